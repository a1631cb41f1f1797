/*
 * Handles the keypad buttons of ManualKeyinFragment, reading and changing the fragment's fields
 * directly. Clear, delete and character keys edit codeInput. In mode 4, OK checks a password
 * through Kernel and opens ResultView; otherwise it prefixes the text with a type code and hands
 * it to ScanResults. After the switch, only shift goes on to flip the case of the letter buttons.
 */
package tw.com.telvitro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.barcodereader.ScanResults;
import tw.com.telvitro.ui.UiUtils;

final class KeyinClickListener implements android.view.View.OnClickListener {

	final ManualKeyinFragment owner;

	KeyinClickListener(ManualKeyinFragment manualkeyinfragment) {
		owner = manualkeyinfragment;
	}

	public final void onClick(View view) {
		int viewId = view.getId();
		Bundle welcome;
		switch (viewId) {
		case R.id.btnEngClear:
		case R.id.btnClear:
			owner.codeInput.setText("");
			// In password mode, clearing also restores the title hint, which a wrong password
			// replaces with an error hint.
			if (owner.mode == 4) {
				owner.codeInput.setHint(R.string.manualKeyin_title);
			}
			break;
		case R.id.btnEngDel:
		case R.id.btnDel:
			KeyEvent args = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			owner.codeInput.dispatchKeyEvent(args);
			break;
		case R.id.btnOK:
		case R.id.btnEngOK:
			if (owner.mode == 4) {
				if (Kernel.isLoaded) {
					// check password
					String pw = owner.codeInput.getText()
							.toString();
					// enInfo[1] and enInfo[0] must parse as integers, otherwise parseInt throws
					// NumberFormatException.
					String decodeString = owner.kernel.decode(
							null, Integer.parseInt(owner.enInfo[1]),
							Integer.parseInt(owner.enInfo[0]), 0, 0, 0, 1, pw,
							owner.encodeText);
					// Any non-empty decode result is taken as the correct password; it is shown in
					// ResultView, after showText and a newline when showText is non-empty.
					if (!decodeString.equals(null)
							&& !decodeString.equals("")) {
						welcome = new Bundle();
						welcome.putString("BARCODE_TYPE",
								owner.barcodeType);
						welcome.putString("CODE_TYPE",
								owner.codeType);
						if (!owner.showText.equals(""))
							welcome.putString("DECODE_STRING",
									owner.showText + "\n" + decodeString);
						else
							welcome.putString("DECODE_STRING",
									decodeString);
						welcome.putBoolean("FROM_HISTORY", true);
						UiUtils.openActivityWithExtras(
								owner.activity,
								tw.com.telvitro.ResultView.class.getName(),
								welcome);
						// Finishing the host activity keeps the password screen out of the back
						// stack.
						owner.activity.finish();
					} else { // wrong password
						owner.codeInput .startAnimation(owner.shakeAnimation);
						owner.codeInput.setText("");
						owner.codeInput
								.setHint(R.string.manualKeyin_pwd_err);
					}
				} else { // kernel not loaded
					Toast.makeText(owner.activity,
							R.string.viewfinder_loadkernel_failed, 700)
							.show();
				}
			} else {
				// navIndex is the spinner position stored by NavigationListener; for example,
				// position 0 with input 1234567 sends "5#1#1234567", and an unlisted position
				// keeps "4#".
				String typeCode = "4#";
				if (owner.navIndex == 0) {
					typeCode = "5#"; // EAN8
				} else if (owner.navIndex == 1) {
					typeCode = "4#"; // EAN13
				} else if (owner.navIndex == 2) {
					typeCode = "7#";
				} else if (owner.navIndex == 3) {
					typeCode = "8#";
				}
				String barcodeContent = typeCode + "1#"
						+ owner.codeInput.getText().toString();
				ScanResults.handleResult(owner.activity,
						barcodeContent);
			}

			break;
		case R.id.btnShift:
			// letter case is toggled below
			break;
		// In mode 4 this key only moves a panel switcher that is showing panel 0 to its other
		// panel, and it inserts nothing.
		case R.id.digit978: // switch panel while entering a password
			if (owner.mode == 4) {
				if (owner.panelSwitcher != null) {
					if (owner.panelSwitcher.getCurrentPanel() == 0) {
						owner.panelSwitcher.switchPanel();
					}
				}
				break;
			}
			// otherwise inserted like any other key
		default:
			// The button label is inserted at the selection start, so a letter keeps whatever case
			// shift last gave it.
			if (view instanceof Button) {
				Button btnView = (Button) view;
				String s = btnView.getText().toString();
				int selectionStart = owner.codeInput.getSelectionStart();
				owner.codeInput.getText().insert(selectionStart, s);
			}
			break;
		}

		if (view.getId() != R.id.btnShift) // only shift toggles letter case
			return;

		for (int i = 0; i < 26; i++) {
			if (owner.letterButtons[i] != null) {
				String str = owner.letterButtons[i].getText()
						.toString();
				// A label equal to its upper-case form is lowered and any other is raised, so each
				// press flips every non-null letter button.
				if (str.equals(str.toUpperCase())) {
					owner.letterButtons[i].setText(str.toLowerCase());
				} else {
					owner.letterButtons[i].setText(str.toUpperCase());
				}
			}
		}
	}
}
