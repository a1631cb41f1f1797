/*
 * Combines an ActionBarSherlock fragment activity with the SlidingMenu library by delegating each
 * SlidingActivityBase method to a SlidingActivityHelper. The helper is created in onCreate after
 * the super call. It then receives onPostCreate, each content view set through setContentView and
 * the behind (menu) view. Subclasses must therefore set content and behind views only after
 * super.onCreate. The int and View overloads funnel into the three-argument forms with
 * MATCH_PARENT layout params.
 */
package tw.com.telvitro.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * 
 * SlidingSherlockFragmentActivity <br/>
 * Template class for using SlidingMenu with ActionBarSherlock
 * 
 * @see SlidingActivityBase
 *  
 */
public class SlidingSherlockFragmentActivity extends SherlockFragmentActivity
implements SlidingActivityBase {

	/**
	 * Created in onCreate; every delegating method dereferences it, so none of them may be called
	 * before onCreate.
	 */
	private SlidingActivityHelper slidingHelper;

	@Override
	public View findViewById(int id) {
		// Searches the activity's own hierarchy first and falls back to the helper, so views it
		// holds, such as the behind menu, can also be found by id.
		View view = super.findViewById(id);
		if(view!=null)
			return view;
		return slidingHelper.findViewById(id);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingActivityHelper(this);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Forwarded after super, so the helper's step follows the activity's own post-create work.
		slidingHelper.onPostCreate(savedInstanceState);
	}


	@Override
	public void setBehindContentView(int id) {
		// Inflated with a null parent, so the layout root's own params are not applied; the
		// two-argument overload supplies MATCH_PARENT instead.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		slidingHelper.setBehindContentView(v, params);
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// The content goes to the activity as usual and is also registered with the helper, which
		// gives the sliding menu the view that sits above the menu.
		super.setContentView(v, params);
		slidingHelper.registerAboveContentView(v, params);
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		slidingHelper.setSlidingActionBarEnabled(slidingActionBarEnabled);
	}

	@Override
	public void showContent() {
		slidingHelper.showContent();
	}

	@Override
	public void showMenu() {
		slidingHelper.showMenu();
	}
	
	@Override
	public void showSecondaryMenu() {
		slidingHelper.showSecondaryMenu();
	}

	@Override
	public void toggle() {
		slidingHelper.toggle();
	}

}
