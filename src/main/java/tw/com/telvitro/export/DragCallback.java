/*
 * Hooks for a row drag: onDragStart and onDragEnd receive the row view, and onDrop receives a drop
 * point.
 */
package tw.com.telvitro.export;

import android.view.View;
import android.widget.ListView;

public interface DragCallback {
    public abstract void onDragStart(View itemView);

    public abstract void onDrop(int dragIndex, int y, ListView parentListView);

    public abstract void onDragEnd(View itemView);
}
