/*
 * Abstract base for editor panels that fill themselves from a DataSource according to an
 * EditorModel; subclasses implement bindData and set the shared inflater once their layout
 * finishes inflating.
 */
package tw.com.telvitro.create.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorModel;

public abstract class BaseEditorView extends LinearLayout {
	
    protected LayoutInflater inflater;
    
    public BaseEditorView(Context context) {
        super(context);
    }

    public BaseEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public abstract void bindData(DataSource source, EditorModel editor);
    
}
