/*
 * Contract for a sync call: the endpoint URL and the name-value pairs to send.
 */
package tw.com.telvitro.sync2;

import java.util.List;

public interface SyncRequest {

	public List toPairs();
	public String getUrl();
	
}
