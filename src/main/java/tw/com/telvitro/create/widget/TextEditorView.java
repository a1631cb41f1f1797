/*
 * Single-field text editor that binds the model's enabled text section, if there is one, into the
 * single GenericEditorView found in its layout, using the text node from the source. Unlike the
 * contact editor, it creates no section views and has nothing to clear. onFinishInflate must run
 * before bindData so that the editor reference exists.
 */
package tw.com.telvitro.create.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.telvitro.R;

import java.util.ArrayList;

import tw.com.telvitro.create.template.DataNode;
import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorBinder;
import tw.com.telvitro.create.template.EditorModel;
import tw.com.telvitro.create.template.FieldSection;

public class TextEditorView extends BaseEditorView {
	
	private GenericEditorView mEditor;
	
	public TextEditorView(Context pContext) {
    	super(pContext);
	}
	
	public TextEditorView(Context pContext, AttributeSet pAttrs) {
    	super(pContext, pAttrs);
	}
    
	@Override
    public final void bindData(DataSource pSource, EditorModel pEditor) {
        if (pSource == null || pEditor == null) {
            return;
        }

        // Runs before the loop, which then reads the text node with getNode; a null source or
        // model returns before this point.
        EditorBinder.ensureNode(pSource, pEditor, "mimetype/text");

        for (FieldSection sectionEditor : (ArrayList<FieldSection>) pEditor.getSections()) {
            if (sectionEditor.enabled) {
                final String mimetype = sectionEditor.mimeType;
                // Sections of any other type are ignored.
                if ("mimetype/text".equals(mimetype)) {
                    DataNode local = pSource.getNode(mimetype);
                    mEditor.bindData(sectionEditor, 
                                     (DataNode) local, 
                                     pSource);
                }
            }
        }

    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

		// The editor is looked up once here and rebound on every bindData call.
		mEditor = (GenericEditorView) findViewById(R.id.edit_txt);
		mEditor.hideDeleteButton(false);
	}
}
