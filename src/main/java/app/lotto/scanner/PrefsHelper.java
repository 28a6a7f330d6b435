/*
 * Opens the app-private UI_PREFERENCE shared-preferences file for reading or editing.
 */
package app.lotto.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class PrefsHelper {

    public static final SharedPreferences getUiPreferences(@NonNull Context context) {
        return context.getSharedPreferences("UI_PREFERENCE",
                Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, and its changes persist only after commit or apply is called
     * on it.
     */
    public static final SharedPreferences.Editor editPrefs(Context context){
        return getUiPreferences(context).edit();
    }
}
