/*
 * Renders one data node as a column of EditText fields, one per item of a FieldSection, and writes
 * every edit straight back into the node. bindData stores the section, node and source, then
 * rebuilds the field list, while onFieldChanged receives edits through FieldTextWatcher. onClick
 * handles the delete and more buttons; the more button flips expanded and rebuilds through
 * refresh. onFinishInflate must run before bindData, because it supplies the inflater, the field
 * container and both buttons.
 */
package tw.com.telvitro.create.widget;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.telvitro.R;

import java.util.List;

import tw.com.telvitro.create.template.DataNode;
import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorListener;
import tw.com.telvitro.create.template.EditorView;
import tw.com.telvitro.create.template.FieldItem;
import tw.com.telvitro.create.template.FieldSection;

public class GenericEditorView extends RelativeLayout implements View.OnClickListener, EditorView {
    protected static final int FIELD_LAYOUT = R.layout.create_editor_field;
    protected static final int BORDERLINE_LAYOUT = R.layout.create_borderline;
    
    protected LayoutInflater inflater;
    protected ViewGroup fieldContainer;
    protected View moreButton;
    protected View deleteButton;
    
    protected FieldSection section;
    protected DataNode value;
    protected DataSource source; 
    protected EditorListener listener;
    
    // while true, optional fields are hidden
    protected boolean expanded = true;

    public GenericEditorView(Context context) {
        super(context);
    }

    public GenericEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebinds with the stored section, node and source, so the fields show the node's current
     * values, which already hold every typed edit.
     */
    private void refresh() {
        bindData(section, value, source);
    }
    
    @Override
    public final void onFieldChanged(String pKey, String pValue) {
    	value.put(pKey, pValue);
        if (listener != null) {
        }
    }

    @Override
    public final void setListener(EditorListener pListener) {
        listener = pListener;
    }

    @Override
    public final void bindData(FieldSection pSection, DataNode pValue, DataSource pSource) {
        // Stored before the null check so a later refresh reuses them even when this call returned
        // early.
        section = pSection;
        value = pValue;
        source = pSource;
        
        if (value == null) {
            return;
        }
        if (!value.isVisible()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        
        // Old fields are dropped together with their watchers before new ones are built.
        fieldContainer.removeAllViews();
        
        final int count = section.items.size();
        boolean prevValue = false;
        int index = 0;
        for (FieldItem item : (List<FieldItem>) section.items) {
            ++index;
            
            EditText field = (EditText) inflater.inflate(FIELD_LAYOUT, fieldContainer, false);
            View borderline = inflater.inflate(BORDERLINE_LAYOUT, fieldContainer, false);
            
            // bind values
          
            if (item.titleRes > 0) {
            	field.setHint(item.titleRes);
            }
            
            int inputType = item.inputType;
            field.setInputType(inputType);
            // Phone input types also get the platform's phone-number formatting watcher.
            if (inputType == InputType.TYPE_CLASS_PHONE) {
            	field.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            }
            
            // A positive minLines makes the field multi-line and left-aligned; zero or less keeps
            // the layout's defaults.
            if (item.minLines > 0) {
            	field.setMinLines(item.minLines);
            	field.setSingleLine(false);
                field.setGravity(Gravity.LEFT);
            }
            
            String fieldName = item.column;
            // Text is set before the FieldTextWatcher is attached, so loading the stored value
            // does not call onFieldChanged.
            field.setText(value.getAsString(fieldName));
            field.addTextChangedListener(new FieldTextWatcher(this, fieldName));
            
            boolean optional = item.optional;
            field.setVisibility((expanded && optional ? View.GONE : View.VISIBLE));
            field.setEnabled(true);
            // prevValue becomes true as soon as any item is optional and stays true for the rest
            // of the loop.
            prevValue = prevValue || optional;
            
            fieldContainer.addView(field);
            // Separators go only between fields: with three items, separators follow the first and
            // second field but not the third.
            if (index != count) {
                fieldContainer.addView(borderline);
            }
        }
        
        // The more button appears only when at least one item is optional, since only then does
        // toggling expanded change what is shown.
        moreButton.setVisibility(prevValue ? View.VISIBLE : View.GONE);
        moreButton.setEnabled(true);
        
    }

    public final void hideDeleteButton(boolean pEnabled) {
    	// INVISIBLE hides the button but keeps its space in the layout.
    	deleteButton.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
        case R.id.edit_delete:
        	// The node's values are cleared before the view detaches itself, and the listener is
        	// told afterwards, so it sees this editor already gone from its parent.
        	value.clearValues();
        	
            final ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);

            if (listener != null) {
                listener.onEditorRemoved(this);
            }
            break;
        case R.id.edit_more:
            expanded = !expanded;
            refresh();
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        fieldContainer = (ViewGroup) findViewById(R.id.edit_fields);

        deleteButton = findViewById(R.id.edit_delete);
        deleteButton.setOnClickListener(this);

        moreButton = findViewById(R.id.edit_more);
        moreButton.setOnClickListener(this);
    }

	@Override
	public void setEnabled(boolean enabled) {
        // Applies the flag to every child of the field container, separators included, and to the
        // more button; the delete button is left as it is.
        final int count = fieldContainer.getChildCount();
        for (int i = 0; i < count; i++) {
        	fieldContainer.getChildAt(i).setEnabled(enabled);
        }
        
        moreButton.setEnabled(enabled);
    }
    
}
