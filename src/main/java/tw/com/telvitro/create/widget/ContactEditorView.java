/*
 * Builds the contact editor from a fixed name editor plus one KindSectionView for each other
 * enabled section of the model. bindData walks the model's sections in order. It routes the name
 * section to the name editor and inflates a section view for each remaining section that has
 * items. onFinishInflate must have run first, because it looks up both child views and sets the
 * inflater.
 */
package tw.com.telvitro.create.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.telvitro.R;

import java.util.ArrayList;

import tw.com.telvitro.create.template.DataNode;
import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorBinder;
import tw.com.telvitro.create.template.EditorModel;
import tw.com.telvitro.create.template.FieldSection;

public class ContactEditorView extends BaseEditorView {

    private GenericEditorView mNameEditor;
    private ViewGroup mSectionView;

    public ContactEditorView(Context pContext) {
        super(pContext);
    }

    public ContactEditorView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    public final void bindData(DataSource pSource, EditorModel pEditor) {
        // Cleared before the null check, so a call with a null source or model still leaves no
        // stale section views; the name editor is rebound rather than removed.
        mSectionView.removeAllViews();
        if (pSource == null || pEditor == null) {
            return;
        }

        // Runs before the loop, which reads the name node back from the source with getNode.
        EditorBinder.ensureNode(pSource, pEditor, "mimetype/name");

        for (FieldSection sectionEditor : (ArrayList<FieldSection>) pEditor.getSections()) {
            if (sectionEditor.enabled) {
                final String mimetype = sectionEditor.mimeType;
                // The name section never gets a section view of its own; it reuses the single name
                // editor found in the layout.
                if ("mimetype/name".equals(mimetype)) {
                    DataNode local = pSource.getNode(mimetype);
                    mNameEditor.bindData(sectionEditor, 
                                         (DataNode) local, 
                                         pSource);
                } else {
                    // Sections with a null item list are skipped. Each kept section gets its
                    // viewId as the view's id and is added in model order, so two such sections
                    // yield two section views in that order.
                    if (sectionEditor.items != null) {
                        KindSectionView sectionView = (KindSectionView) inflater
                                .inflate(R.layout.create_kind_section,
                                         mSectionView, false);
                        sectionView.bindSection(sectionEditor, pSource);
                        sectionView.setId(sectionEditor.viewId);
                        mSectionView.addView(sectionView);
                    }
                }
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mNameEditor = (GenericEditorView) findViewById(R.id.edit_name);
        mNameEditor.hideDeleteButton(false);

        mSectionView = (ViewGroup) findViewById(R.id.sect_general);
    }
}
