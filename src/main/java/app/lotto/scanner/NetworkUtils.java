package app.lotto.scanner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class NetworkUtils {
    private static final Pattern HTTP_URL = Pattern.compile(
            "^https?://([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(:\\d{1,5})?([/?#]\\S*)?$"
                    + "|^https?://(\\d{1,3}\\.){3}\\d{1,3}(:\\d{1,5})?([/?#]\\S*)?$");

    /** Trims the typed text and drops inner white space. */
    public static String formatUrl(String url) {
        // A null input gives an empty string, so the result is never null.
        return url == null ? "" : url.trim().replaceAll("\\s+", "");
    }

    /** Adds http:// when the text has no scheme. */
    public static String completeUrl(String url) {
        if (url == null || url.isEmpty()) return url;
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) return url;
        return "http://" + url;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
