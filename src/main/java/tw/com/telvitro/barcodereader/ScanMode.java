package tw.com.telvitro.barcodereader;

/** Camera scan type */
enum ScanMode {
	/** Started by a scan intent; the result goes back to the caller */
	NATIVE_APP_INTENT,
	/** Started from a product search link */
	PRODUCT_SEARCH_LINK,
	/** Started from a scan link that may carry a return URL */
	ZXING_LINK,
	/** Normal scanning */
	NONE
}
