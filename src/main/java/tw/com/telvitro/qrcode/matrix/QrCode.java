/*
 * Mutable record of one encoded symbol's parameters and module matrix, using the zxing Mode and
 * ErrorCorrectionLevel types. Numeric fields start at -1 and object fields start at null to mean
 * unset. Callers fill them in through the setters in any order, then call isValid to check that
 * everything has been set and agrees with everything else. MaskUtil relies on isValidMaskPattern
 * to bound its mask switch.
 */
package tw.com.telvitro.qrcode.matrix;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;

/**
 * This is a class to facilitate the handling of the QRcode and module objects.
 */
public final class QrCode {

  private Mode mode = null;
  private ErrorCorrectionLevel ecLevel = null;
  private int version = -1;
  private int width = -1;
  private int maskPattern = -1;
  private int totalBytes = -1;
  private int dataBytes = -1;
  private int ecBytes = -1;
  private int numRsBlocks = -1;
  /**
   * The matrix is set separately from width; only isValid checks that the two agree.
   */
  private ByteMatrix matrix = null;
  /**
   * Return true if the input value is a valid mask pattern.
   * @param maskPattern the input value
   * @return a boolean
   */
  public static boolean isValidMaskPattern(int maskPattern) {
    // Patterns 0 through MASK_PATTERN_COUNT - 1, that is 0 to 7, are accepted.
    return maskPattern >= 0 && maskPattern < MASK_PATTERN_COUNT;
  }
  /**
   * Get the error correction level.
   * @return the error correction level
   */
  public final ErrorCorrectionLevel getEcLevel() {
    return ecLevel;
  }

  public static final int MASK_PATTERN_COUNT = 8;
  
  public final void setVersion(int versionNo) {
    version = versionNo;
  }
  
  public final void setEcLevel(ErrorCorrectionLevel ecLevel2) {
    this.ecLevel = ecLevel2;
  }
  
  public final void setMode(Mode mode) {
    this.mode = mode;
  }
  
  public final void setMatrix(ByteMatrix matrix) {
    this.matrix = matrix;
  }
  
  public final int getVersion() {
    return version;
  }
  
  public final void setWidth(int width) {
	  this.width = width;
  }
  
  public final int getWidth() {
	  return width;
  }

  
  public final void setMaskPattern(int mask_pattern) {
	  this.maskPattern = mask_pattern;
  }
  
  public final int getMaskPattern() {
	  return maskPattern;
  }
  
  public final void setTotalBytes(int total_Bytes) {
	  this.totalBytes = total_Bytes;
  }
  
  public final int getTotalBytes() {
	  return totalBytes;
  }
  
  public final void setDataBytes(int data_Bytes) {
	  this.dataBytes = data_Bytes;
  }
  
  public final int getDataBytes() {
	  return dataBytes;
  }
  
  public final void setEcBytes(int ec_Byte) {
	  this.ecBytes = ec_Byte;
  }
  
  public final int getNumRsBlocks() {
	  return numRsBlocks;
  }

  public final void setNumRsBlocks(int num_block) {
	  this.numRsBlocks = num_block;
  }
  
  public final ByteMatrix getMatrix() {
	  return matrix;
  }
  
  /**
   * True only when every field has moved off its initial -1 or null, the mask pattern is between 0
   * and 7, totalBytes equals dataBytes plus ecBytes (for example 26 = 19 + 7), and the matrix is
   * square with a side equal to width. Setting a numeric field back to -1 makes the object invalid
   * again.
   */
  public final boolean isValid() {
    return mode != null && 
       ecLevel != null && 
       version != -1 && 
       width != -1 && 
       maskPattern != -1 && 
       totalBytes != -1 && 
       dataBytes != -1 && 
       ecBytes != -1 && 
       numRsBlocks != -1 &&
       isValidMaskPattern(maskPattern) && 
       totalBytes == dataBytes + ecBytes && 
       matrix != null && 
       width == matrix.getWidth()  && 
       (matrix.getWidth() == matrix.getHeight()); 
  }
}
