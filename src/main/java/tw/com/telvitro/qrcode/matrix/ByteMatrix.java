/*
 * Fixed-size two-dimensional byte grid addressed as (x, y), whose cells are written one at a time,
 * filled in bulk, or exposed as the raw row arrays for fast scans.
 */
package tw.com.telvitro.qrcode.matrix;

public final class ByteMatrix {

  private final byte[][] grid;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    // Rows come first, as grid[y][x], so height is the outer length and x indexes within a row;
    // out-of-range coordinates throw ArrayIndexOutOfBoundsException.
    grid = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  private void setByte(int x, int y, byte value) {
    grid[y][x] = value;
  }
  
  public final byte get(int x, int y) {
    return grid[y][x];
  }
  
  public final int getHeight() {
	  return height;
  }

  public final void fill(byte value) {
	  for (int y = 0; y < height; ++y) {
	      for (int x = 0; x < width; ++x) {
		      grid[y][x] = value;
		  }
	  }
  }

  public final void setValue(int x, int y, int value) {
	    grid[y][x] = (byte) value;
  }
  
  public final void setBoolean(int x, int y, boolean value) {
	    grid[y][x] = (byte) (value ? 1 : 0);
  }
  
  public final int getWidth() {
	  return width;
  }

  public final byte[][] getGrid(){
	  return grid;
  }

}
