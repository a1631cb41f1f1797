package tw.com.telvitro.create;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.actionbarsherlock.app.SherlockActivity;

import tw.com.telvitro.services.ContactAccessor;

/**
 * My card: the contact form filled from the device owner's own profile, encoded as a MECARD.
 */
public class MyProfile extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ContactAccessor.getInstance().importContact(this, getContentResolver(),
					ContactsContract.Profile.CONTENT_URI);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
