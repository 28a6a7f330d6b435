/*
 * Listens for network-provider location fixes and turns a fix into a saved city and a weather
 * request. start registers this listener only if the network provider exists and a location
 * permission is granted; otherwise it queues a failure toast. Each fix is saved through
 * LocationPrefs. On first enter, updates stop right after saving. Otherwise, a usable fix with a
 * network connection starts an asynchronous city lookup. English locales use the OpenWeatherMap
 * endpoint and store its name and id; other languages use the Google geocode endpoint and store a
 * fixed id. Either lookup then asks WeatherManager for weather. The handler, the location manager
 * and the context are shared between the listener callbacks and start and stop.
 */
package app.lotto.scanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.CityANDIdBean;
import com.tools.dminibrowser.model.CityNameBean;
import com.tools.dminibrowser.weather.WeatherManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LocationFinder implements LocationListener {

    /**
     * Assigned in start and set back to null in stop. While it is null, no updates are registered
     * and stop does nothing.
     */
    private LocationManager locationManager;
    private Context context;

    public LocationFinder(Context context) {
        this.context = context;
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this object, so that thread needs one. Only message 0 has a case: it shows the
     * locate-failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, R.string.locate_fail, Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is only logged here. The null checks below then skip saving, so only the
        // first-enter branch still reaches stop.
        if (location == null) {
            Analytics.log("自动定位失败new", "location==null");
            Analytics.getInstance(context).logEvent("自动定位失败new", "location==null");
        }

        // On first enter, the fix is saved and updates stop at once. No city lookup runs and the
        // last-locate time is not written.
        if (LocationPrefs.isFirstEnter(context)) {
            if (location != null) {
                double longitude = location.getLongitude(); //经度
                double latitude = location.getLatitude(); //纬度
                Log.e("longtitude", "" + longitude);
                Log.e("latitude", "" + latitude);
                LocationPrefs.saveLocation(context, latitude, longitude);
            }
            stop();
        } else {
            if (location != null) {
                double longitude = location.getLongitude(); //经度
                double latitude = location.getLatitude(); //纬度
                Log.e("longtitude", "" + longitude);
                Log.e("latitude", "" + latitude);
                LocationPrefs.saveLocation(context, latitude, longitude);

                // Double.MIN_VALUE marks a location that could not be resolved
                if (latitude == Double.MIN_VALUE) {
                    // Updates stay registered on this path, so a later fix with a usable latitude
                    // can still go through the city lookup.
                    LocationPrefs.setLocateSucceeded(context, false);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    Analytics.log("自动定位失败new", "4.9E-324");
                    Analytics.getInstance(context).logEvent("自动定位失败new", "4.9E-324");
                } else {
                    // With no connection this branch only logs. Updates stay registered, and the
                    // last-locate time is not written.
                    if (!NetworkUtils.isConnected(context)) {
                        Analytics.log("自动定位失败new", "没有网");
                    } else {
                        // The default locale's language picks the lookup service. Only the exact
                        // code "en" uses OpenWeatherMap, and the code is also passed to the
                        // geocode request as its language.
                        String language = Locale.getDefault().getLanguage();
                        if ("en".equals(language)) {
                            String weatherUrl = "http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";
                            // In %1s and %2s the digits are minimum widths, not argument indexes.
                            // The arguments fill in order, so latitude 51.5 and longitude -0.12
                            // give lat=51.5&lon=-0.12.
                            weatherUrl = String.format(weatherUrl, latitude, longitude);
                            weatherUrl = weatherUrl.replaceAll(" ", "");
                            OkHttpClient client = new OkHttpClient();

                            Request request = new Request.Builder()
                                    .url(weatherUrl)
                                    .build();
                            Call call = client.newCall(request);
                            // enqueue returns at once and runs the callback on an OkHttp thread.
                            // onFailure ignores the error, so a failed request leaves the stored
                            // city unchanged.
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body can be read as a string only once, and it is logged
                                    // before parsing.
                                    String body = response.body().string();
                                    Log.e("current_location", body);
                                    Gson gson = new Gson();
                                    CityANDIdBean cityANDIdBean = null;
                                    try {
                                        // Malformed JSON throws JsonSyntaxException, which the
                                        // empty catch below swallows without saving anything.
                                        cityANDIdBean = gson.fromJson(body, CityANDIdBean.class);
                                        if (cityANDIdBean != null) {
                                            String currentCityName = cityANDIdBean.getName();
                                            Analytics.log("定位的城市", currentCityName);
                                            int currentCityId = cityANDIdBean.getId();
                                            LocationPrefs.setCityName(context, currentCityName);
                                            LocationPrefs.setCityId(context, currentCityId);

                                            // Weather is requested only after the city name and id
                                            // from the response have been saved.
                                            WeatherManager.getInstance().requestWeather(latitude, longitude, context, false, 5, currentCityName);

                                            Analytics.log("自动定位请求天气new", "成功");
                                            Analytics.getInstance(context).logEvent("自动定位请求天气new", "成功");

                                            if (LocationPrefs.isFirstEnter(context)) {
                                                Analytics.log("第一次进入new", "所有数据加载成功");
                                                Analytics.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                                            }
                                        } else {
                                            Analytics.log("自动定位请求天气new", "cityANDIdBean==null");
                                        }

                                    } catch (JsonSyntaxException e) {
                                    }
                                }
                            });

                        } else {
                            // The coordinates are joined by plain concatenation. For example, 51.5
                            // and -0.12 with language "de" give
                            // latlng=51.5,-0.12&sensor=false&language=de.
                            String geocodeUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude +
                                    "&sensor=false&language=" + language;
                            Log.v("weather_url", "weather_url:" + geocodeUrl);
                            OkHttpClient client = new OkHttpClient();
                            Request request = new Request.Builder()
                                    .url(geocodeUrl)
                                    .build();
                            Call call = client.newCall(request);
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Gson gson = new Gson();
                                    CityNameBean cityNameBean = null;
                                    try {
                                        cityNameBean = gson.fromJson(response.body().string(), CityNameBean.class);

                                        // Only the first result is used. The city is taken as the
                                        // short name of its third address component, and nothing
                                        // is saved when that result has two components or fewer.
                                        if(cityNameBean!= null && cityNameBean.getResults().size()>0) {
                                            List<CityNameBean.ResultsBean> resultsBeans = cityNameBean.getResults();
                                            CityNameBean.ResultsBean resultsBean = resultsBeans.get(0);
                                            List<CityNameBean.ResultsBean.AddressComponentsBean> addressComponentsBeans = resultsBean.getAddress_components();
                                            if (addressComponentsBeans.size() > 2) {
                                                CityNameBean.ResultsBean.AddressComponentsBean addressComponentBean = addressComponentsBeans.get(2);
                                                String currentCityName = addressComponentBean.getShort_name();
                                                // Every geocoded city is stored with id 5, unlike
                                                // the English path, which saves the id from the
                                                // response.
                                                int cityId = 5;
                                                LocationPrefs.setCityName(context, currentCityName);
                                                LocationPrefs.setCityId(context, cityId);
                                                WeatherManager.getInstance().requestWeather(latitude, longitude, context, false, 5, currentCityName);

                                                Analytics.log("自动定位请求天气new", "成功");
                                                Analytics.getInstance(context).logEvent("自动定位请求天气new", "成功");

                                                if (LocationPrefs.isFirstEnter(context)) {
                                                    Analytics.log("第一次进入new", "所有数据加载成功");
                                                    Analytics.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                                                }
                                            }
                                        }
                                    } catch (IllegalStateException | JsonSyntaxException e) {

                                    }
                                }
                            });
                        }

                        // These run right after the request is queued, before any response
                        // arrives. The saved time therefore marks when the lookup started, not
                        // whether it succeeded.
                        stop();
                        LocationPrefs.setLastLocateTime(context, System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Registers for network-provider updates at most every 1000 ms and 10 m apart, delivered on
     * the calling thread's Looper. If no location permission is granted, nothing registers and no
     * toast is queued.
     */
    public void start() {

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            //如果是Network

            Log.i("正在定位", "正在定位");

            if (ActivityCompat.checkSelfPermission(DMiniBrowserApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(DMiniBrowserApp.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
            }
        } else {
            // The provider is missing here, so the failure toast shows after 3 seconds. Message 1
            // has no case in the handler.
            handler.sendEmptyMessageDelayed(0, 3000);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * removeUpdates followed by nulling the manager makes repeated stop calls harmless. A later
     * start fetches the manager again.
     */
    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }
}
