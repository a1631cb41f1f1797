package tw.com.telvitro.decoder.common;

/**
 * A two-dimensional matrix of bits: bit (x, y) is bit (x & 31) of bits[y * rowSize + (x >> 5)],
 * each row starting a new int.
 */
public final class BitMatrix {

	public final int width;
	public final int height;
	public final int rowSize;
	public final int[] bits;

	public BitMatrix(int width, int height) {
		this.width = width;
		this.height = height;
		this.rowSize = (width + 31) >> 5;
		this.bits = new int[rowSize * height];
	}

	public boolean get(int x, int y) {
		return ((bits[y * rowSize + (x >> 5)] >>> (x & 0x1f)) & 1) != 0;
	}

	public void set(int x, int y) {
		bits[y * rowSize + (x >> 5)] |= 1 << (x & 0x1f);
	}
}
