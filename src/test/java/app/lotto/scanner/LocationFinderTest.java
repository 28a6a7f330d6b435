package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tools.dminibrowser.weather.RemindService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {
    static HttpServer server;

    @BeforeClass
    public static void startWeatherServer() throws Exception {
        server = WeatherServer.start(0, new File("stubs/weatherserver/cities.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopWeatherServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Starts RemindService as NotificationService does and feeds its LocationFinder a fix in Seoul. */
    static SharedPreferences locate(boolean firstEnter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!firstEnter) LocationPrefs.saveLocation(app, 0, 0);
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.57);
        fix.setLongitude(126.98);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences weather = app.getSharedPreferences("weather", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !firstEnter && !weather.contains("description"); i++) Thread.sleep(20);
        return weather;
    }

    static SharedPreferences location() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    @Test
    public void fixStoresTheCityAndItsWeather() throws Exception {
        SharedPreferences weather = locate(false);
        assertEquals("Seoul", location().getString("city_name", null));
        assertEquals(1835848, location().getInt("city_id", 0));
        assertEquals("Seoul", weather.getString("city", null));
        assertEquals(3.5f, weather.getFloat("temp", 0), 0.001);
        assertEquals("light snow", weather.getString("description", null));
    }

    @Test
    public void otherLanguagesTakeTheCityFromTheGeocodeHostWithIdFive() throws Exception {
        Locale.setDefault(Locale.KOREA);
        try {
            SharedPreferences weather = locate(false);
            assertEquals("Seoul", location().getString("city_name", null));
            assertEquals(5, location().getInt("city_id", 0));
            assertEquals("light snow", weather.getString("description", null));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void firstFixOnlySavesThePlaceAndNoProviderShowsLocateFail() throws Exception {
        locate(true);
        assertEquals("37.57", location().getString("latitude", null));
        assertFalse(location().contains("city_name"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).removeProvider(LocationManager.NETWORK_PROVIDER);
        new LocationFinder(app).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(com.tools.dminibrowser.R.string.locate_fail), ShadowToast.getTextOfLatestToast());
    }
}
