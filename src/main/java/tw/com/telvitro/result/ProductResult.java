/*
 * Result for retail product barcodes that keeps the decoded text; getText returns it and encode
 * returns null.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

public final class ProductResult extends Result {

  private String text;

  protected ProductResult(String text) {
    super(ResultType.PRODUCT);
    this.text = text;
  }


  @Override
  public final String encode() {
    return null;
  }

  @Override
  public final int getTitleResId() {
      return R.string.msg_Title_Product;
  }
  
  @Override
  public final String getText() {
    return text;
  }

}
