/*
 * Draws its drawable rotated about the view's centre and animates towards a new angle at 360
 * degrees per second. setTargetAngle normalises the target, picks the shorter direction and sets
 * the end time. onDraw then advances currentAngle from the elapsed time and keeps invalidating
 * until the end time passes, then snaps to the target.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Simple image view which rotates the displayed image every time when
 * the setTargetAngle() method is called.
 *
 */
public class RotateImageView extends ImageView {
    private static final int FULL_CIRCLE = 360;
    private int currentAngle = 0;
    private int targetAngle = 0;
    private int startAngle = 0;
    private boolean clockwise = false;
    private long animStartTime = 0;
    private long animEndTime = 0;

    public RotateImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public final void setTargetAngle(int target) {
        // Negative and large angles are folded into a single turn: 450 becomes 90 and -90 becomes
        // 270.
        int newTarget = target;
        if (target >= 0) {
            newTarget = target % FULL_CIRCLE;
        } else {
            newTarget = FULL_CIRCLE + target % FULL_CIRCLE;
        }

        if (newTarget == targetAngle) {
            return;
        }

        targetAngle = newTarget;
        startAngle = currentAngle;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        // The difference is folded so the turn never exceeds half a circle: from 350 to 10 gives
        // -340, plus 360 is 20, clockwise; from 10 to 350 gives 340, minus 360 is -20,
        // counter-clockwise.
        int int1 = targetAngle - currentAngle;
        if (int1 < 0) {
            int1 += FULL_CIRCLE;
        }
        if (int1 > FULL_CIRCLE / 2) {
            int1 -= FULL_CIRCLE;
        }
        clockwise = int1 >= 0;

        int j = Math.abs(int1);
        // A full turn takes 1000 ms, so a 180-degree turn lasts 500 ms and a 20-degree turn lasts
        // 55 ms.
        animEndTime = animStartTime + ((1000 * j) / FULL_CIRCLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable img = getDrawable();
        if (img == null) {
            return;
        }
        Rect rect = img.getBounds();
        int w = rect.right - rect.left;
        int h = rect.bottom - rect.top;
        if (w == 0 || h == 0) {
            return;
        }

        if (currentAngle != targetAngle) {
            long t = AnimationUtils.currentAnimationTimeMillis();
            if (t < animEndTime) {
                int dt = (int) (t - animStartTime);
                // Elapsed milliseconds times 360/1000 give degrees: 250 ms into a clockwise turn
                // from 0 gives 90, then the result is wrapped into 0..359.
                int a = startAngle + (clockwise ? dt : -dt) * FULL_CIRCLE / 1000;
                if (a < 0) {
                    a %= FULL_CIRCLE;
                    a += FULL_CIRCLE;
                } else {
                    a %= FULL_CIRCLE;
                }
                currentAngle = a;
                invalidate();
            } else {
                currentAngle = targetAngle;
            }
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int innerWidth = getWidth() - left - right;
        int innerHeight = getHeight() - top - bottom;

        int saveCount = canvas.getSaveCount();
        // Moves the origin to the centre of the padded area, rotates by the negated angle, then
        // shifts back by half the drawable's size so its middle lands on that centre.
        canvas.translate(left + innerWidth / 2, top + innerHeight / 2);
        canvas.rotate(-currentAngle);
        canvas.translate(-w / 2, -h / 2);

        img.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
