package app.lotto.scanner;

import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    private static String complete(String typed) {
        return NetworkUtils.completeUrl(NetworkUtils.formatUrl(typed));
    }

    @Test
    public void typedUrlIsTrimmedCompletedAndValidated() {
        assertEquals("http://example.org/a", complete("  example.org/ a "));
        assertEquals("HTTPS://Example.org", complete("HTTPS://Example.org"));
        assertEquals("", complete(null));
        assertTrue(NetworkUtils.isHttpUrl(complete("192.168.0.1:8080/x")));
        assertTrue(NetworkUtils.isHttpUrl("https://m.example.co.uk/?q=1"));
        assertFalse(NetworkUtils.isHttpUrl(complete("localhost")));
        assertFalse(NetworkUtils.isHttpUrl("ftp://example.org"));
        assertFalse(NetworkUtils.isHttpUrl(complete("not-a-host-")));
    }
}
