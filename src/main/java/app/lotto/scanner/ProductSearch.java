package app.lotto.scanner;

import android.net.Uri;

import com.google.zxing.Result;

import raldalix.client.android.result.ResultHandler;

/** A web page that asked for a scan names in its "ret" parameter the URL to send the code back to. */
public class ProductSearch {
    private final String returnUrlTemplate;

    public ProductSearch(Uri inputUri) {
        returnUrlTemplate = inputUri.getQueryParameter("ret");
    }

    public boolean isEnabled() {
        return returnUrlTemplate != null;
    }

    /** Fills {CODE}, {RAWCODE}, {FORMAT} and {TYPE} of the return URL. */
    public String buildQueryUrl(Result rawResult, ResultHandler resultHandler) {
        return returnUrlTemplate.replace("{CODE}", Uri.encode(resultHandler.getDisplayContents().toString()))
                .replace("{RAWCODE}", Uri.encode(rawResult.getText()))
                .replace("{FORMAT}", rawResult.getBarcodeFormat().toString())
                .replace("{TYPE}", resultHandler.getType().toString());
    }
}
