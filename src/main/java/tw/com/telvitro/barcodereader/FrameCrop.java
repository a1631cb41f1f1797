/*
 * Cuts a rectangle out of a frame buffer holding one byte per pixel in rows dataWidth bytes apart,
 * for the Kernel decoder. The constructor trims the width and height so the rectangle ends inside
 * the frame, and getCroppedData copies rows out, or returns the original array when the crop
 * covers the whole frame.
 */
package tw.com.telvitro.barcodereader;

/*
 * 處理CameraPreview影像解碼資料
 */

public final class FrameCrop {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final int cropWidth;
    private final int cropHeight;

    public FrameCrop(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
            int width, int height) {

        int right = left + width;
        int bottom = top + height;

        // Only the right and bottom edges are trimmed: with dataWidth 640, left 500 and width 200,
        // right is 700 and the width becomes 200 - 60 = 140.
        if (right > dataWidth) {
            width = width - (right - dataWidth);
        }
            if (bottom > dataHeight) {
                height = height - (bottom - dataHeight);
            }

        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    /**
     * 若裁切範圍與原始影像大小不同
     * 就使用arrayCopy複製byte[]資料
     * 輸出byte[] 供Kernel解碼使用
     * 
     * @return byte[] data
     */

    public byte[] getCroppedData() {

        byte[] newData;

        // A full-frame crop returns the same array without copying, so changes to it reach the
        // caller's frame.
        if (cropWidth == dataWidth && cropHeight == dataHeight) {
            newData = data;
        } else {

            newData = new byte[cropWidth * cropHeight];
            // Start of the crop in the source; for dataWidth 640, top 10 and left 20 this is 6420.
            int offset = (top * dataWidth + left);

            // Full-width rows are contiguous, so one copy suffices; otherwise each row is copied
            // and the offset advances by one source row.
            if (cropWidth == dataWidth) {
                System.arraycopy(data, offset, newData, 0, cropWidth * cropHeight);
            } else {
                byte[] yuv = data;
                for (int y = 0; y < cropHeight; y++) {
                    System.arraycopy(yuv, offset, newData, cropWidth * y, cropWidth);
                    offset += dataWidth;
                }
            }
        }
        return newData;
    }

    /**
     * return 裁切後影像大小 width
     */
    public int getCropWidth() {
        return this.cropWidth;
    }

    /**
     * return 裁切後影像大小 height
     */
    public int getCropHeight() {
        return this.cropHeight;
    }
}
