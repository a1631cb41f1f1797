/*
 * Routes a tap on one of the create-option buttons to the screen that builds that kind of content,
 * using the host fragment's activity as context. The contact, email, phone and SMS buttons share
 * one picker and tell it which kind to build through a template_type extra. The free-text editor
 * serves both typed text and clipboard text, and clipboard text is passed in extra_note. Those
 * branches, and the text editor, report a named screen view to the analytics tracker first. The
 * remaining buttons open their screen through UiUtils.openActivity by class name, with no
 * tracking.
 */
package tw.com.telvitro;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.telvitro.R;

import com.google.analytics.tracking.android.EasyTracker;

import tw.com.telvitro.create.ApplicationPicker;
import tw.com.telvitro.create.BookmarkPicker;
import tw.com.telvitro.create.ContactsPicker;
import tw.com.telvitro.create.EditContentActivity;
import tw.com.telvitro.create.EditEventActivity;
import tw.com.telvitro.create.EditLocationActivity;
import tw.com.telvitro.create.MyProfile;
import tw.com.telvitro.create.WifiGenerator;
import tw.com.telvitro.ui.UiUtils;

/**
 * Listener for type selection.
 */
final class CreateTypeClickListener implements View.OnClickListener {

    /**
     * Fragment whose activity field is the context for every intent and whose startActivity
     * launches them.
     */
    final CreateOptionsFragment host;

    CreateTypeClickListener(final CreateOptionsFragment host) {
        this.host = host;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View view) {
        // This runs on every click, before the switch, so the tracker has a context for any
        // sendView below. Ids without a case get only this.
        EasyTracker.getInstance().setContext(host.getActivity());
        Intent intent;
        switch (view.getId()) {
        case R.id.ui_apps:
            UiUtils.openActivity(host.activity, ApplicationPicker.class.getName());
            break;
        // The four picker cases differ only in the tracked view name and the template_type value,
        // for example template/contacts here and template/tel for phone numbers.
        case R.id.ui_contacts:
            EasyTracker.getTracker().sendView("Create_ShareContacts");
            intent = new Intent(host.activity, ContactsPicker.class);
            intent.putExtra("template_type", "template/contacts");
            host.startActivity(intent);
            break;
        case R.id.ui_event:
            UiUtils.openActivity(host.activity, EditEventActivity.class.getName());
            break;
        case R.id.ui_links:
            UiUtils.openActivity(host.activity, BookmarkPicker.class.getName());
            break;
        case R.id.ui_email:
            EasyTracker.getTracker().sendView("Create_ShareEmail");
            intent = new Intent(host.activity, ContactsPicker.class);
            intent.putExtra("template_type", "template/email");
            host.startActivity(intent);
            break;
        case R.id.ui_tels:
            EasyTracker.getTracker().sendView("Create_ShareTel");
            intent = new Intent(host.activity, ContactsPicker.class);
            intent.putExtra("template_type", "template/tel");
            host.startActivity(intent);
            break;
        // The clipboard is read at tap time. If it holds text, that text goes to the editor;
        // otherwise a short notice is shown and nothing opens.
        case R.id.ui_clipboard:
            try {
                final ClipboardManager clipboard = (ClipboardManager) host.activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Tracking happens only when text is present, so a tap on an empty clipboard
                // records no screen view.
                if (clipboard.hasText()) {
                    EasyTracker.getTracker().sendView("Create_ShareClipboard");
                    intent = new Intent(host.activity, EditContentActivity.class);
                    intent.putExtra("template_type", "template/freetext");
                    intent.putExtra("extra_note", clipboard.getText().toString());
                    host.startActivity(intent);
                } else {
                    Toast.makeText(
                            host.activity,
                            host.getText(R.string.share_clipboard_empty).toString(),
                            500).show();
                }
            } catch (final Exception e) {
                // clipboard access failures are ignored
            }
            break;

        case R.id.ui_sms:
            EasyTracker.getTracker().sendView("Create_ShareSMS");
            intent = new Intent(host.activity, ContactsPicker.class);
            intent.putExtra("template_type", "template/sms");
            host.startActivity(intent);
            break;
        // Same editor and template as the clipboard case, but no extra_note is set.
        case R.id.ui_texts:
            EasyTracker.getTracker().sendView("Create_ShareText");
            intent = new Intent(host.activity, EditContentActivity.class);
            intent.putExtra("template_type", "template/freetext");
            host.startActivity(intent);
            break;
        case R.id.ui_wifi:
            UiUtils.openActivity(host.activity, WifiGenerator.class.getName());
            break;
        case R.id.ui_locations:
            UiUtils.openActivity(host.activity,
                    EditLocationActivity.class.getName());
            break;
        // Falls into default, which only breaks, so nothing else follows.
        case R.id.ui_mycards:
            UiUtils.openActivity(host.activity, MyProfile.class.getName());
        default:
            break;
        }
    }
}
