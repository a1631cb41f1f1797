/*
 * Shows one kind of data, chosen by the section's mime type, as a titled header above a list of
 * GenericEditorView editors, one for each visible node of that type in the source. bindSection
 * sets the title and builds the list. A header click creates a new node through EditorBinder and
 * rebuilds the whole list. The view listens to its editors, so a deleted editor updates the list's
 * visibility. bindSection needs onFinishInflate to have run.
 */
package tw.com.telvitro.create.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvitro.R;

import java.util.ArrayList;

import tw.com.telvitro.create.template.DataNode;
import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorBinder;
import tw.com.telvitro.create.template.EditorListener;
import tw.com.telvitro.create.template.EditorView;
import tw.com.telvitro.create.template.FieldSection;

public class KindSectionView extends LinearLayout implements 
            View.OnClickListener, EditorListener {
    private LayoutInflater inflater;

    private ViewGroup editorContainer;
    private View header;
    private TextView title;

    private FieldSection section;
    private DataSource source;

    public KindSectionView(Context pContext) {
        super(pContext);
    }

    public KindSectionView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    public final void onIndexChanged(int pIndex) {
    }

    @Override
    public final void onEditorRemoved(EditorView pView) {
        // Called after the editor has already removed itself from the container, so the child
        // count checked by updateVisibility no longer includes it.
        enableHeader();
        updateVisibility();
    }

    public final void bindSection(FieldSection sectionEditor, DataSource pSource) {
        section = sectionEditor;
        source = pSource;

        title.setText(sectionEditor.titleRes);

        rebuildEditors();

        enableHeader();
        updateVisibility();
    }

    private void rebuildEditors() {
        editorContainer.removeAllViews();

        final String mimetype = section.mimeType;
        // When the source has no nodes of this type the container stays empty; hidden nodes get no
        // editor.
        if (source.containsMimeType(mimetype)) {
            for (DataNode local : (ArrayList<DataNode>) source.getNodes(mimetype)) {
                if (local.isVisible()) {
                    GenericEditorView editor = (GenericEditorView) inflater
                            .inflate(R.layout.create_generic_editor,
                                     editorContainer, false);
                    editor.bindData(section, local, source);
                    editor.setListener(this);
                    // Each editor takes its node's id and this view as its listener, so deletions
                    // come back to onEditorRemoved.
                    editor.setId(local.getId());
                    editorContainer.addView(editor);
                }
            }
        }

    }

    @Override
    public void onClick(View pView) {
        // The new node is shown only after the full rebuild, which recreates every editor from the
        // source.
        EditorBinder.createNode(source, section);
        rebuildEditors();
        enableHeader();
        updateVisibility();
    }

    private void updateVisibility() {
        final boolean hasChildren = editorContainer.getChildCount() > 0;
        // GONE when empty, so a section without entries shows only its header.
        editorContainer.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
    }

    private void enableHeader() {
        header.setEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        this.setDrawingCacheEnabled(true);
        this.setAlwaysDrawnWithCacheEnabled(true);

        editorContainer = (ViewGroup) findViewById(R.id.kind_editors);

        header = findViewById(R.id.kind_header);
        header.setOnClickListener(this);

        title = (TextView) findViewById(R.id.kind_title);
    }
}
