/*
 * Draws a ring filled with a sweep gradient and a center disc in the current color. Touching the
 * ring sets the disc to the color at that angle. A press that starts on the disc and is released
 * on it reports the color to the listener. The wheel's size comes from the screen at construction
 * and is written into ColorPickerDialog's static fields. Drawing, measuring and touch handling all
 * read those fields.
 */
package tw.com.telvitro.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * View used for picking colors.
 */
final class ColorWheelView extends View {

    /**
     * Stops of the sweep gradient and of colorAt; the first and last are equal, so the ring closes
     * without a seam.
     */
    private final int[] colors;
    private Paint centerPaint;
    private Paint wheelPaint;
    /**
     * Set when the current gesture began on the disc; moves then only toggle the highlight instead
     * of changing the color.
     */
    private boolean pressedInside;
    private boolean centerHighlighted;
    private static final float PI = 3.1415925f;
    private ColorPickerListener listener;

    ColorWheelView(Context context, ColorPickerListener listener,
            int initialColor) {
        super(context);

        // Sizes are taken from the display of the dialog's Activity.
        WindowManager widowmanager = ((Activity)ColorPickerDialog.appContext)
                .getWindow().getWindowManager();
        int width = widowmanager.getDefaultDisplay().getWidth();
        int height = widowmanager.getDefaultDisplay().getHeight();

        // Landscape 1280x720 gives wheelWidth 720*4/10 = 288 and radius 108; portrait 720x1280
        // gives 720*9/20 = 324 and radius 108.
        if (width >= height) {
            ColorPickerDialog.wheelWidth = height * 4 / 10;
            ColorPickerDialog.wheelHeight = height * 4 / 10;
            ColorPickerDialog.selectorRadius = height * 3 / 20;
        } else {
            ColorPickerDialog.wheelWidth = width * 9 / 20;
            ColorPickerDialog.wheelHeight = width * 9 / 20;
            ColorPickerDialog.selectorRadius = width * 3 / 20;
        }

        this.listener = listener;

        colors = new int[] { 0xFFFF0000, 0xFFB600BD, 0xFF551A8B, 0xFF8B4513,
                0xFF006400, 0xFFEE7600, 0xFF0000FF, 0xFFFF0000 };
        // Centered at the origin, which onDraw moves to the view's center.
        Shader s = new SweepGradient(0, 0, colors, null);

        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelPaint.setShader(s);
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(ColorPickerDialog.selectorRadius);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(initialColor);
        centerPaint.setStrokeWidth(5);
    }

    /**
     * Example: a=0, b=255, p=0.5 gives 0 + round(127.5) = 128.
     */
    private static int interpolateChannel(int a, int b, float p) {
        return a + Math.round(p * (b - a));
    }

    /**
     * Maps a unit position in [0,1] to a color between adjacent stops. With 8 stops, unit 0.5
     * gives p=3.5, so it is halfway between colors[3] and colors[4]. The bounds checks keep i+1
     * inside the array.
     */
    private static int colorAt(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = interpolateChannel(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolateChannel(Color.red(c0), Color.red(c1), p);
        int g = interpolateChannel(Color.green(c0), Color.green(c1), p);
        int b = interpolateChannel(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Insets the ring so its outer edge sits 20 px inside the view; width 288 with stroke 108
        // gives r = 288 - 54 - 20 = 214.
        float r = ColorPickerDialog.wheelWidth - wheelPaint.getStrokeWidth() * 0.5f - 20;

        // Both axes use wheelWidth, which equals wheelHeight, so this is the center of the
        // measured area.
        canvas.translate(ColorPickerDialog.wheelWidth, ColorPickerDialog.wheelWidth);

        canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
        canvas.drawCircle(0, 0, ColorPickerDialog.selectorRadius, centerPaint);

        if (pressedInside) {
            int c = centerPaint.getColor();
            // setAlpha changes the paint's color, so the saved color is put back afterwards.
            centerPaint.setStyle(Paint.Style.STROKE);
            if (centerHighlighted) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, ColorPickerDialog.selectorRadius
                    + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints; the view is always twice the wheel size on each axis.
        setMeasuredDimension(ColorPickerDialog.wheelWidth * 2, ColorPickerDialog.wheelHeight * 2);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Coordinates relative to the wheel's center.
        float x = event.getX() - ColorPickerDialog.wheelWidth;
        float y = event.getY() - ColorPickerDialog.wheelHeight;

        double c = (Math.sqrt(x * x + y * y));
        boolean inCenter = c <= ColorPickerDialog.selectorRadius;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pressedInside = inCenter;
            if (pressedInside) {
                centerHighlighted = true;
                invalidate();
                break;
            }
            // a press on the wheel picks its color right away
        case MotionEvent.ACTION_MOVE:
            if (pressedInside) {
                if (centerHighlighted != inCenter) {
                    centerHighlighted = inCenter;
                    invalidate();
                }
            } else {
                // atan2 over 2*PI lies in [-0.5, 0.5]; adding 1 to negatives gives [0,1). A touch
                // straight below center yields 0.25, i.e. 1.75 stops along.
                float f = (float) Math.atan2(y, x) / (PI * 2);
                if (f < 0) {
                    f += 1;
                }

                centerPaint.setColor(colorAt(colors, f));
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pressedInside) {
                if (inCenter) {
                    // Reports only when the release is still on the disc.
                    listener.onColorSelected(centerPaint.getColor());
                }
                pressedInside = false;
                invalidate();
            }
            break;
        }
        // Consumes every event so the later moves and the release keep arriving.
        return true;
    }

}
