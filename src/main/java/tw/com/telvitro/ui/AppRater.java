/*
 * Decides on each call whether to offer a rating prompt, and builds the prompt dialogs.
 * showRatingIfDue stops early when the application has rating turned off or the "apprater"
 * preferences hold "dontshowagain". Otherwise it raises a launch counter and saves the
 * first-launch time once. After seven launches and three days it shows the rating dialog on a
 * random roll. The preference editor lives in a static field and is handed to the button
 * listeners, so the counter and the prompt choices go through one editor.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvitro.R;

import java.util.Random;

import tw.com.telvitro.TelviTroApplication;

public final class AppRater {
	private static final String	PACKAGE_NAME = "tw.com.telvitro";	
	private static final int	SAMPLE_COUNT = 3;
	/**
	 * Compared with >=, so the seventh counted call is the first one that can show the dialog.
	 */
	private static final int	LAUNCH_THRESHOLD = 7;
    /**
     * Shared by showRatingIfDue and the listeners it creates; each call that gets past both early
     * returns replaces it with a new editor.
     */
    static Editor editor;
	
	// Returns a value from 1 to 13; the bounds passed in are not used.
	private static int randomRoll(int min, int max) {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) { }
		
	    Random m = new Random(System.currentTimeMillis());
	    int ii = m.nextInt(13)+1;
	    return ii;
	}
	
	public static void showRatingIfDue(Context mContext) {
		boolean run = TelviTroApplication.getInstance().isRatingEnabled();
		if(!run) { return; }
		
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		boolean hideRating = prefs.getBoolean("dontshowagain", false);
		if(hideRating) { return; }
		
		editor = prefs.edit();
		
		
        // Stored as a long and raised by one on every call that passes the two early returns, even
        // when no dialog appears; the first such call stores 1.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time has been saved yet, so the current time is written only
        // once.
        if (date_firstLaunch == 0) {
            date_firstLaunch = Long.valueOf(System.currentTimeMillis());
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        
        if (launch_count >= LAUNCH_THRESHOLD) {
            // Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which still fits in an
            // int before it is added to the long start time.
            if (System.currentTimeMillis() >= (date_firstLaunch + 3 * 24 * 60 * 60 * 1000)) {
            	int roll = randomRoll(1,13);
            	// Two of the thirteen possible values pass, so an eligible call shows the dialog
            	// about 15% of the time.
            	if(roll == 5 || roll == 1) {
            		 showRatingDialog(mContext, editor);
            	}
            }
        }
        
        // Commits the counter and first-launch time even when the dialog is shown; the dialog's
        // listeners keep the same editor for their own edits.
        editor.commit();
    
		
	}
	
	/**
	 * Stacks three buttons under a 240-pixel-wide message: rate, remind later (which only
	 * dismisses the dialog) and no thanks.
	 */
	private static void showRatingDialog(Context mContext, final Editor editor)
	{
	    final Dialog dialog = new Dialog(mContext);
	    dialog.setTitle(mContext.getText(R.string.rating_title));
	    LinearLayout ll = new LinearLayout(mContext);
	    ll.setOrientation(LinearLayout.VERTICAL);

	    TextView tv = new TextView(mContext);
	    tv.setText(mContext.getText(R.string.rating_content));
	    tv.setWidth(240);
	    tv.setPadding(4, 0, 4, 10);
	    tv.setTextColor(Color.BLACK);
	    ll.addView(tv);

	    Button b1 = new Button(mContext);
	    b1.setText(mContext.getText(R.string.rating_title));
	    b1.setOnClickListener(new SettingsClickListener(editor, mContext));
	    ll.addView(b1);

	    Button b2 = new Button(mContext);
	    b2.setText(mContext.getText(R.string.rating_remindlater));
	    b2.setOnClickListener(new DismissListener(dialog));
	    ll.addView(b2);

	    Button b3 = new Button(mContext);
	    b3.setText(mContext.getText(R.string.rating_nothanks));
	    b3.setOnClickListener(new DontShowAgainListener(editor,dialog));
	    ll.addView(b3);

	    dialog.setContentView(ll);        
	    dialog.show();        
	}
	
	/**
	 * Offers three choices: good rating, needs improvement (handled with the given activity) and
	 * cancel; each listener receives the dialog so it can close it.
	 */
	public static void showFeedbackDialog(Context mContext,  final Editor editor, Activity mActivity) {
		final Dialog dialog = new Dialog(mContext);
	    dialog.setTitle(mContext.getText(R.string.rating_title));
	    LinearLayout ll = new LinearLayout(mContext);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    
	    Button b1 = new Button(mContext);
	    b1.setText(mContext.getText(R.string.rating_good));
	    b1.setOnClickListener(new MarketLinkListener(editor, mContext, dialog));
	    ll.addView(b1);
	    
	    Button b2 = new Button(mContext);
	    b2.setText(mContext.getText(R.string.rating_need_improve));
	    b2.setOnClickListener(new RatingFeedbackListener(mActivity, dialog));
	    ll.addView(b2);
	    
	    Button b3 = new Button(mContext);
	    b3.setText(mContext.getText(R.string.btn_cancel));
	    b3.setOnClickListener(new DismissClickListener(dialog));
	    ll.addView(b3);
	    
		dialog.setContentView(ll);        
		dialog.show();
	}
		
}
