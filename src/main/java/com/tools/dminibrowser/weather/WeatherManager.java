package com.tools.dminibrowser.weather;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tools.dminibrowser.model.CityANDIdBean;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Fetches the current weather of a place from the weather host and stores it (prefs "weather"). */
public class WeatherManager {
    private static WeatherManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized WeatherManager getInstance() {
        if (instance == null) instance = new WeatherManager();
        return instance;
    }

    /**
     * Synchronous: LocationFinder calls it from OkHttp's callback thread. The flag and the count
     * (its callers pass false and 5) do not change this current-weather lookup.
     */
    public void requestWeather(double latitude, double longitude, Context context, boolean flag, int count, String cityName) {
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude
                + "&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            CityANDIdBean bean = new Gson().fromJson(response.body().string(), CityANDIdBean.class);
            context.getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
                    .putString("city", cityName)
                    .putFloat("temp", (float) bean.getMain().getTemp())
                    .putString("description", bean.getWeather().get(0).getDescription())
                    .putLong("time", System.currentTimeMillis())
                    .apply();
        } catch (IOException | RuntimeException e) {
            Log.e("WeatherManager", "requestWeather: " + e);
        }
    }
}
