/*
 * Static Facebook settings: an application id string and a read-permission list whose only entry
 * is email.
 */
package tw.com.telvitro.facebook;

import java.util.Arrays;
import java.util.List;

public final class FacebookConstants {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final List READ_PERMISSIONS = Arrays.asList(new String[] { "email" });
}
