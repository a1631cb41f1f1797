/*
 * Forwards each finished text edit of one field to its GenericEditorView, tagged with the field's
 * column name; only afterTextChanged acts, and it passes the whole current text, not the changed
 * span.
 */
package tw.com.telvitro.create.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldTextWatcher implements TextWatcher {
    
    final GenericEditorView view;
    final String fieldName;

    FieldTextWatcher(GenericEditorView pView, String pName) {
        view = pView;
        fieldName = pName;
    }
    
    @Override
    public final void afterTextChanged(Editable pEditable) {
        view.onFieldChanged(fieldName, pEditable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence pS, int pStart, 
            int pCount, int pAfter) {
    }

    @Override
    public final void onTextChanged(CharSequence pS, int pStart, 
    		int pBefore, int pCount) {
    }
    
}
