package tw.com.telvitro.result;

/**
 * Encapsulates the result of decoding a barcode within an image.
 */
public abstract class Result {

  /** Separates the label/value entries of the encoded text. */
  public static final String SEPARATOR = "##########";
  
  private final ResultType type;

  protected Result(ResultType type) {
    this.type = type;
  }

  public final ResultType getType() {
    return type;
  }

  /**
   * Subclasses build this from label and value entries. toString delegates here, so an override
   * must not call toString.
   */
  public abstract String encode();

  public abstract int getTitleResId();

  public abstract String getText();

  @Override
  public final String toString() {
    return encode();
  }

}
