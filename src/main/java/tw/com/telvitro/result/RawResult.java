package tw.com.telvitro.result;

/**
 * <p>This class encapsulates the result of decoding a barcode within an image.</p>
 */
public final class RawResult {

  private final String sourceData;
  private final BarcodeFormat barcodeFormat;

  public RawResult(String sourceData, BarcodeFormat barcodeFormat) {

    // The text must not be null. The format is not checked here, but toString and the fallback in
    // ResultParser.parse call methods on it.
    if (sourceData == null)
    {
      throw new IllegalArgumentException("SourceData is null");
    }
    this.sourceData = sourceData;
    this.barcodeFormat = barcodeFormat;
  }

  /**
   * @return raw text obtained directly from barcode
   */
  public final String getText() {
    return sourceData;
  }

  public final BarcodeFormat getFormat() {
    return barcodeFormat;
  }

  @Override
  public final String toString() {
      return "[" + this.barcodeFormat.toString() + "] " + this.sourceData;
  }

}
