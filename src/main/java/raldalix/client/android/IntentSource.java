package raldalix.client.android;

/** Who started the scan: nobody (the app itself), another app's intent, or a web page's link. */
public enum IntentSource {
    NONE,
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK
}
