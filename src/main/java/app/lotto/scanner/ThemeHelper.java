package app.lotto.scanner;

import com.tools.dminibrowser.DMiniBrowserApp;

public class ThemeHelper {
    /** The colours of the swatches color_1..color_5, by theme index. */
    private static final int[] COLORS = {0xFF01396A, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA};

    public static int getThemeColor() {
        int index = ClearPrefs.getThemeIndex(DMiniBrowserApp.appContext);
        return COLORS[index >= 0 && index < COLORS.length ? index : 0];
    }
}
