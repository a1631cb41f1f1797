/*
 * Marks the row being dragged. On start it hides the row, saves its drawing-cache background
 * colour, paints a fixed highlight colour and hides the ImageView01 arrow; on end it reverses each
 * of these steps.
 */
package tw.com.telvitro.export;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.telvitro.R;

final class DragHighlightListener implements DragCallback {
    int savedBackgroundColor;
    int highlightColor;
    final DataFormat dataFormat;

    DragHighlightListener(DataFormat dF) {
        this.dataFormat = dF;
        highlightColor = -520118206;
    }

    @Override
    public final void onDragStart(View itemView) {
        itemView.setVisibility(View.INVISIBLE);
        // A single saved colour means every onDragStart must be matched by an onDragEnd before the
        // next start, or the colour to restore is overwritten.
        savedBackgroundColor = itemView.getDrawingCacheBackgroundColor();
        itemView.setBackgroundColor(highlightColor);
        ImageView rightArrow = (ImageView) itemView.findViewById(R.id.ImageView01);
        if (rightArrow != null) {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDrop(int dragIndex, int y, ListView parentListView) {
    }

    @Override
    public final void onDragEnd(View itemView) {
        itemView.setVisibility(View.VISIBLE);
        itemView.setBackgroundColor(savedBackgroundColor);
        ImageView rightArrow = (ImageView) itemView.findViewById(R.id.ImageView01);
        if (rightArrow != null) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
