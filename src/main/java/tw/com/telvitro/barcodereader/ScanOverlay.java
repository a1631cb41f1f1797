/*
 * Holds a bitmap decoded from a resource id together with a position, a size and a scale value for
 * drawing over the scan preview. The bitmap is decoded once in the constructor; position and size
 * start at zero and change only through the package-private setters, since nothing here derives
 * them from the bitmap.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/*
 * 掃描遮蔽畫面Class
 */

public final class ScanOverlay {
    private int x;
    private int y;
    private int scale;
    private int width;
    private int height;
    private Bitmap bitmap;

    public ScanOverlay(final Context context, final int id, final int scale) {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        this.scale = scale;
    }

    /**
     * Same as the public constructor but starts at the given point's coordinates.
     */
    private ScanOverlay(final Context context, final int id, final int scale, final Point point) {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        this.scale = scale;
        x = point.x;
        y = point.y;
    }

    public int getX() {
        return x;
    }

    void setX(final int x1) {
        x = x1;
    }

    public int getY() {
        return y;
    }

    void setY(final int y1) {
        y = y1;
    }

    /**
     * Stored as given; nothing in this class applies it to the bitmap.
     */
    public int getScale() {
        return scale;
    }

    void setWidth(final int width1) {
        width = width1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    void setHeight(final int height1) {
        height = height1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
