/*
 * Holds two byte arrays in final fields and returns the same array references it was built with
 * from each getter.
 */
package tw.com.telvitro.qrcode.matrix;

/**
 * A class that holds two byte arrays.
 */
final class ByteArrayPair {
  private final byte[] first;
  private final byte[] second;

  ByteArrayPair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

  public final byte[] getFirst() {
    return first;
  }

  public final byte[] getSecond() {
    return second;
  }
}
