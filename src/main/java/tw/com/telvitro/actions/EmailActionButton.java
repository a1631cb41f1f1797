/*
 * Builds an e-mail icon button whose clicks go to an EmailClickListener. The listener sends the
 * stored content, subject and extra text through an ActionService created for the activity, and
 * reads them from the package-private fields. showText is passed on to UiUtils.createIconButton
 * unchanged.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.telvitro.R;

import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.ResultView2;
import tw.com.telvitro.ui.UiUtils;

public final class EmailActionButton {

	private Drawable icon;
	String content, subject, extra;
	ActionService sender;
	private View view;

	private EmailActionButton(ResultView2 resultView, final Activity activity,
			String content, String subject, String extra, boolean showText) {
		this.content = content;
		this.subject = subject;
		this.extra = extra;

		sender = new ActionService(activity);

		icon = activity.getResources().getDrawable(R.drawable.ab_email);

		view = UiUtils.createIconButton(activity, icon, showText);
		view.setOnClickListener(new EmailClickListener(this));
	}

	private View getView() {
		return view;
	}

}
