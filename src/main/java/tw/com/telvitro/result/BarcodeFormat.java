/*
 * Turns a short lowercase code into a BarcodeFormat whose toString gives a fixed uppercase name,
 * such as qr to QR_CODE. fromCode builds a new instance on each call and returns null for any code
 * it does not know.
 */
package tw.com.telvitro.result;

/**
 * Maps short barcode format codes to barcode format names.
 * 
 */
public final class BarcodeFormat {

  private final String value;

  /**
   * Private, so instances come only from fromCode.
   */
  private BarcodeFormat(String value) {
    this.value = value;
  }
  
  /**
   * Codes are compared with equals, so matching is exact and case-sensitive: QR, or qr with a
   * trailing space, yields null. A null code throws NullPointerException at the first test.
   */
  public static final BarcodeFormat fromCode(String code){
    
    if(code.equals("qr")){
      return new BarcodeFormat("QR_CODE");
    }else if(code.equals("qm")){
      return new BarcodeFormat("QUICK_CODE");
    }else if(code.equals("dm")){
      return new BarcodeFormat("DATAMATRIX");
    }else if(code.equals("ean13")){
      return new BarcodeFormat("EAN_13");
    }else if(code.equals("ean8")){
      return new BarcodeFormat("EAN_8");
    }else if(code.equals("upce")){
      return new BarcodeFormat("UPC_E");
    }else if(code.equals("code39")){
      return new BarcodeFormat("CODE_39");
    }else if(code.equals("code128")){
      return new BarcodeFormat("CODE_128");
    }else if(code.equals("upca")){
      return new BarcodeFormat("UPC_A");
    }else if(code.equals("i25")){
      return new BarcodeFormat("Interleaved_2-of-5");
    }else if(code.equals("ean2")){
      return new BarcodeFormat("EAN2");
    }else if(code.equals("ean5")){
      return new BarcodeFormat("EAN5");
    }else{
      return null;
      
    }
    
  }

  @Override
  public final String toString() {
    return value;
  }
}
