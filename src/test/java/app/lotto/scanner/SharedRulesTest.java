package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    @Test
    public void typedUrlIsCleanedCompletedAndChecked() {
        String url = NetworkUtils.completeUrl(NetworkUtils.formatUrl("  www.exa mple.com/a?b=1 "));
        assertEquals("http://www.example.com/a?b=1", url);
        assertTrue(NetworkUtils.isHttpUrl(url));
        assertEquals("HTTPS://host.org", NetworkUtils.completeUrl("HTTPS://host.org"));
        assertTrue(NetworkUtils.isHttpUrl("https://10.0.0.2:8080/x"));
        assertFalse(NetworkUtils.isHttpUrl(NetworkUtils.completeUrl("not a url")));
        assertFalse(NetworkUtils.isHttpUrl("ftp://example.com"));
        assertFalse(NetworkUtils.isHttpUrl("http://localhost"));
    }

    @Test
    public void settingsStartFromTheDefaultsTheScreensShow() {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(ClearPrefs.isHistoryCleared(c) && ClearPrefs.isCacheCleared(c));
        assertFalse(ClearPrefs.isLocationCleared(c) || ClearPrefs.isCookiesCleared(c) || ClearPrefs.isNotAsk(c));
        assertFalse(ClearPrefs.isPrivacyMode(c) || ClearPrefs.isExitPopupHidden(c) || ClearPrefs.isPasswordEnabled(c));
        assertEquals(0xFF01396A, ThemeHelper.getThemeColor());
        ClearPrefs.setThemeIndex(c, 2);
        assertEquals(0xFF43A047, ThemeHelper.getThemeColor());
        ClearPrefs.setThemeIndex(c, 9);
        assertEquals(0xFF01396A, ThemeHelper.getThemeColor());
    }
}
