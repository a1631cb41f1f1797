/*
 * Builds an icon button that sends stored text through an ActionService created for the activity.
 * The icon is chosen once from the type, and clicks go to an ActionClickListener that reads this
 * object's package-private fields, so the fields must stay visible within the package.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class ActionButton {

	/**
	 * 0 sends an MMS, 1 an e-mail, and any other value an SMS. ActionClickListener reads it on
	 * each click rather than copying it.
	 */
	int type;
	private Drawable icon;
	String content, subject, extra;
	ActionService sender;
	private View view;

	public ActionButton(ResultView2 resultView, final Activity activity,
			String content, String subject, String extra, int type,
			boolean showText) {
		this.content = content;
		this.subject = subject;
		this.extra = extra;
		this.type = type;

		sender = new ActionService(activity);

		// type 1 sends an e-mail, every other type a message
		if (this.type == 1) {
			icon = activity.getResources().getDrawable(R.drawable.ab_email);
		} else {
			icon = activity.getResources().getDrawable(R.drawable.ab_sms);
		}

		view = UiUtils.createIconButton(activity, icon, true);
		view.setOnClickListener(new ActionClickListener(this));
	}

	public final View getView() {
		return view;
	}
}
