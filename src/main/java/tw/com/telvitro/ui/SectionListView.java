package tw.com.telvitro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the title of the section at the top pinned over the list. The section
 * adapter binds the pinned header and, as the list's scroll listener, moves it on every scroll.
 */
public class SectionListView extends ListView {
	private View sectionHeader;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private AbstractSectionAdapter sectionAdapter;

	public SectionListView(Context context) {
		super(context);
	}

	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addSectionHeader(View view) {
		sectionHeader = view;
		if (sectionHeader != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/**
	 * Shows the header for the first visible position: pinned at the top inside a section, pushed
	 * up and faded by the next section's first row on the last row of a section.
	 */
	public void updateHeader(int position) {
		if (sectionHeader == null || sectionAdapter == null) {
			return;
		}
		switch (sectionAdapter.getItemType(position)) {
		case AbstractSectionAdapter.TYPE_ITEM:
			sectionAdapter.bindItemView(sectionHeader, position, 255);
			if (sectionHeader.getTop() != 0) {
				sectionHeader.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;

		case AbstractSectionAdapter.TYPE_SECTION:
			View first = getChildAt(0);
			if (first == null) {
				headerVisible = false;
				break;
			}
			int bottom = first.getBottom();
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			int alpha = headerHeight > 0 ? 255 * (headerHeight + y) / headerHeight : 255;
			sectionAdapter.bindItemView(sectionHeader, position, alpha);
			if (sectionHeader.getTop() != y) {
				sectionHeader.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;

		default:
			headerVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof AbstractSectionAdapter) {
			sectionAdapter = (AbstractSectionAdapter) adapter;
			setOnScrollListener(sectionAdapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (sectionHeader != null) {
			measureChild(sectionHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = sectionHeader.getMeasuredWidth();
			headerHeight = sectionHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (sectionHeader != null) {
			sectionHeader.layout(0, 0, headerWidth, headerHeight);
			updateHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, sectionHeader, getDrawingTime());
		}
	}
}
