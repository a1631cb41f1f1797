/*
 * Shows an on-screen keypad for typing either a barcode or a password. onCreate reads the launch
 * extras and picks the mode: when ENinfo is present it is password mode 4, with a Kernel and a
 * shake animation, and otherwise it is barcode entry. onCreateView inflates the keypad, stores its
 * buttons and EditText in package fields, and wires them all to one KeyinClickListener. In barcode
 * mode, an action-bar spinner with a NavigationListener sets the input type and length. Both
 * listeners read and write this fragment's fields directly.
 */
package tw.com.telvitro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.slidingmenu.SlidingSherlockFragmentActivity;
import tw.com.telvitro.ui.PanelSwitcher;

public final class ManualKeyinFragment extends SherlockFragment implements View.OnClickListener {

	static final int MODE_ZERO = 0;

	static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;
	private static final int BASE_WIDTH = 320;
	private static final int NAV_ZERO = 0;
	private static final int NAV_ONE = 1;

	/**
	 * Indexed 0 to 9 by digit value.
	 */
	private Button[] digitButtons;
	/**
	 * Index 0 holds A through index 25 for Z; KeyinClickListener and NavigationListener walk all
	 * 26 to flip their case or enable them.
	 */
	Button[] letterButtons;
	Button shiftButton;
	private Button digit978Button;
	EditText codeInput;

	/**
	 * Host activity, set in onCreate and used by readExtras, text scaling and both listeners.
	 */
	FragmentActivity activity = null;
	Animation shakeAnimation;

	// for barcode decode
	Kernel kernel;
	ActionService service;
	/**
	 * Non-null only when the launching intent carries ENinfo, which switches the fragment to mode
	 * 4; KeyinClickListener parses entries 0 and 1 as integers.
	 */
	String[] enInfo;
	/**
	 * Defaults used when the activity was started without extras; readExtras replaces them when
	 * extras exist.
	 */
	String showText = "";
	String encodeText = "";
	String barcodeType = "";
	String codeType = "";

	/**
	 * One-element arrays ready for EditText.setFilters, capping input at 8, 13, 1024 and 16
	 * characters; NavigationListener picks among the first three.
	 */
	InputFilter[] filtersLen8 = new InputFilter[1];
	InputFilter[] filtersLen13 = new InputFilter[1];
	InputFilter[] filtersLen1024 = new InputFilter[1];
	InputFilter[] filtersLen16 = new InputFilter[1];

	/**
	 * One listener serves every keypad button wired in onCreateView.
	 */
	View.OnClickListener clickListener = new KeyinClickListener(this);

	PanelSwitcher panelSwitcher;

	/**
	 * MODE_ONE means barcode entry until onCreate finds ENinfo and sets MODE_FOUR.
	 */
	int mode = MODE_ONE;
	/**
	 * Starts at 1, the same spinner position that onCreateView selects, which KeyinClickListener
	 * maps to the 4# type.
	 */
	int navIndex = NAV_ONE;

	/**
	 * Requires activity to be set; with no extras, the fields keep their earlier values.
	 */
	private void readExtras() {
		// request extra information about ENencode barcode
		Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			enInfo = extras.getStringArray("ENinfo");
			showText = extras.getString("showtxt");
			encodeText = extras.getString("encodetxt");
			barcodeType = extras.getString("barcode_type");
			codeType = extras.getString("code_type");
		}
	}

	// scales the text size relative to a 320 pixel wide screen
	private void scaleTextSize(TextView view) {
		// Example: a 20 px size on a 480 x 800 display becomes 20 * 480 / 320 = 30 px; unit 0
		// means the new value is applied in raw pixels.
		float textSize = view.getTextSize();
		Display display = activity.getWindowManager().getDefaultDisplay();
		view.setTextSize(0, textSize
				* (Math.min(display.getWidth(), display.getHeight()) / 320.0F));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();

		readExtras();
		service = new ActionService(activity);

		// Allocated here so that onCreateView, which runs after onCreate, can fill them.
		letterButtons = new Button[26];
		digitButtons = new Button[10];
		if (enInfo != null) {
			mode = MODE_FOUR;
			// init data structure
			kernel = new Kernel();
		}

		// The shake animation is loaded only for password mode, where a wrong password plays it on
		// codeInput.
		if (mode == MODE_FOUR) {
			shakeAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.shake);
		}

		filtersLen8[0] = new InputFilter.LengthFilter(8);
		filtersLen13[0] = new InputFilter.LengthFilter(13);
		filtersLen1024[0] = new InputFilter.LengthFilter(1024);
		filtersLen16[0] = new InputFilter.LengthFilter(16);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The empty body writes nothing to outState and does not call the superclass.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lets the host's options menu call this fragment's onCreateOptionsMenu, which only defers
		// to the superclass.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.manual_keyin, container, false);
		codeInput = (EditText) v.findViewById(R.id.txtCode);
		panelSwitcher = (PanelSwitcher) v.findViewById(R.id.panelswitch);
		TextView msgTextView = (TextView) v.findViewById(R.id.inputpsd);

		letterButtons[0] = (Button) v.findViewById(R.id.btnA);
		letterButtons[1] = (Button) v.findViewById(R.id.btnB);
		letterButtons[2] = (Button) v.findViewById(R.id.btnC);
		letterButtons[3] = (Button) v.findViewById(R.id.btnD);
		letterButtons[4] = (Button) v.findViewById(R.id.btnE);
		letterButtons[5] = (Button) v.findViewById(R.id.btnF);
		letterButtons[6] = (Button) v.findViewById(R.id.btnG);
		letterButtons[7] = (Button) v.findViewById(R.id.btnH);
		letterButtons[8] = (Button) v.findViewById(R.id.btnI);
		letterButtons[9] = (Button) v.findViewById(R.id.btnJ);
		letterButtons[10] = (Button) v.findViewById(R.id.btnK);
		letterButtons[11] = (Button) v.findViewById(R.id.btnL);
		letterButtons[12] = (Button) v.findViewById(R.id.btnM);
		letterButtons[13] = (Button) v.findViewById(R.id.btnN);
		letterButtons[14] = (Button) v.findViewById(R.id.btnO);
		letterButtons[15] = (Button) v.findViewById(R.id.btnP);
		letterButtons[16] = (Button) v.findViewById(R.id.btnQ);
		letterButtons[17] = (Button) v.findViewById(R.id.btnR);
		letterButtons[18] = (Button) v.findViewById(R.id.btnS);
		letterButtons[19] = (Button) v.findViewById(R.id.btnT);
		letterButtons[20] = (Button) v.findViewById(R.id.btnU);
		letterButtons[21] = (Button) v.findViewById(R.id.btnV);
		letterButtons[22] = (Button) v.findViewById(R.id.btnW);
		letterButtons[23] = (Button) v.findViewById(R.id.btnX);
		letterButtons[24] = (Button) v.findViewById(R.id.btnY);
		letterButtons[25] = (Button) v.findViewById(R.id.btnZ);

		Button clearEngButton = (Button) v.findViewById(R.id.btnEngClear);
		Button delEngButton = (Button) v.findViewById(R.id.btnEngDel);
		Button doneEngButton = (Button) v.findViewById(R.id.btnEngOK);
		doneEngButton.setBackgroundColor(Color.rgb(100, 170, 222));

		digitButtons[0] = (Button) v.findViewById(R.id.digit0);
		digitButtons[1] = (Button) v.findViewById(R.id.digit1);
		digitButtons[2] = (Button) v.findViewById(R.id.digit2);
		digitButtons[3] = (Button) v.findViewById(R.id.digit3);
		digitButtons[4] = (Button) v.findViewById(R.id.digit4);
		digitButtons[5] = (Button) v.findViewById(R.id.digit5);
		digitButtons[6] = (Button) v.findViewById(R.id.digit6);
		digitButtons[7] = (Button) v.findViewById(R.id.digit7);
		digitButtons[8] = (Button) v.findViewById(R.id.digit8);
		digitButtons[9] = (Button) v.findViewById(R.id.digit9);
		shiftButton = (Button) v.findViewById(R.id.btnShift);
		digit978Button = (Button) v.findViewById(R.id.digit978);

		Button clearButton = (Button) v.findViewById(R.id.btnClear);
		Button delButton = (Button) v.findViewById(R.id.btnDel);
		Button doneButton = (Button) v.findViewById(R.id.btnOK);

		// The layout must contain every button looked up above, since these calls make no null
		// check.
		for (int i = 0; i < 26; i++) {
			letterButtons[i].setOnClickListener(clickListener);
		}
		shiftButton.setOnClickListener(clickListener);
		clearEngButton.setOnClickListener(clickListener);
		delEngButton.setOnClickListener(clickListener);
		doneEngButton.setOnClickListener(clickListener);

		for (int i = 0; i < 10; i++) {
			digitButtons[i].setOnClickListener(clickListener);
		}

		digit978Button.setOnClickListener(clickListener);
		delButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);

		ActionBar actionBar;
		// Barcode mode needs the host to be a SlidingSherlockFragmentActivity for this cast; the
		// spinner entries come from R.array.manualtype, and selections go to NavigationListener.
		if (mode != MODE_FOUR) {
			actionBar = ((SlidingSherlockFragmentActivity) activity)
					.getSupportActionBar();
			// set action bar mode to navigation mode (tabs or spinner)
			ArrayAdapter<CharSequence> mSpinnerAdapter = ArrayAdapter
					.createFromResource(actionBar.getThemedContext(),
							R.array.manualtype,
							R.layout.sherlock_spinner_item);
			mSpinnerAdapter
					.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

			actionBar.setListNavigationCallbacks(mSpinnerAdapter,
					new NavigationListener(this));
			actionBar.setSelectedNavigationItem(1);
		} else {
			msgTextView.setText(R.string.manualKeyin_pwd_tip);
			for (int i = 0; i < 26; i++) {
				if (letterButtons[i] != null) {
					letterButtons[i].setEnabled(true);
					letterButtons[i].setTextColor(Color.rgb(75, 155, 215));
				}
			}
		}

		return v;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
