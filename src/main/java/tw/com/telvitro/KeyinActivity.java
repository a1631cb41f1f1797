/*
 * Hosts a ManualKeyinFragment in the main layout's fragment container under the tag "keyin", and
 * opens and closes a UiUtils analytics session in onStart and onStop.
 */
package tw.com.telvitro;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import tw.com.telvitro.ui.UiUtils;

public class KeyinActivity extends SherlockFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace leaves only this fragment in the container, even when the activity is recreated.
		ft.replace(R.id.fragment_container, new ManualKeyinFragment(), "keyin");
		ft.commit(); 
	}
	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
