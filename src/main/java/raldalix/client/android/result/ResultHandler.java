package raldalix.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

/** What a decoded code means, and its default action (a web address opens). */
public class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;

    public ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }

    /** A Wi-Fi code holds a password, which must not land on the clipboard. */
    public boolean areContentsSecure() {
        return getType() == ParsedResultType.WIFI;
    }

    /** Only a web address has a default action (button 0). */
    public Integer getDefaultButtonID() {
        return getType() == ParsedResultType.URI ? 0 : null;
    }

    public void handleButtonPress(int index) {
        if (index == 0 && result instanceof URIParsedResult) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) result).getURI())));
        }
    }
}
