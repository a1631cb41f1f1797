/*
 * Stands the standard SeekBar on its side: measuring and size changes swap width and height,
 * drawing rotates the canvas by -90 degrees, and touches map the finger's height to progress so
 * that the top is the maximum.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Vertical seek bar
 *
 */
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public VerticalSeekBar(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by minus the height puts the start of the horizontal
        // bar at the bottom edge.
        canvas.rotate(-90F);
        canvas.translate(-getHeight(), 0.0F);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int i, int j) {
        // Measures with the width and height specs swapped, then reports the result swapped back.
        super.onMeasure(j, i);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(j, i, l, k);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (!isEnabled()) {
            return false;
        }
        switch (motionevent.getAction()) {
        default:
            break;
        // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        case 0:
        case 1:
        case 2:
            // Y is inverted: with max 100 on a view 200 pixels high, a touch at y = 50 gives 100 -
            // 25 = 75.
            setProgress(getMax() - (int)((float)getMax() * motionevent.getY() / (float)getHeight()));
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int i) {
        super.setProgress(i);
        // Runs onSizeChanged with the current size after every progress change, as the touch
        // handler also does.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
