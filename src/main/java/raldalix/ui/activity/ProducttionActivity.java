/*
 * Shows a scanned product result, may save it to history, and lets the user search for it in a
 * shop, search it on the web or share it, with full-screen and native ads around these steps.
 * onCreate reads the result from intent extras, may record it, may show or schedule an entry
 * full-screen ad, and picks a region code from the default locale's country. onViewClicked uses
 * that region code to choose a URL prefix for openSearch, which hands the encoded result to a
 * fixed browser component. Each click sets searchClicked, and the next onResume may then show one
 * return full-screen ad.
 */
package raldalix.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdType;
import com.bestgo.adsplugin.ads.listener.AdStateListener;
import com.tools.dminibrowser.R;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;

import java.util.Locale;

public class ProducttionActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Besides taking clicks, this button is relabelled in onCreate according to the locale's
     * country.
     */
    @BindView(R.id.search_gmarket)
    Button searchGmarket;
    /**
     * In each region's array, index 0 is the shop search prefix and index 1 is the web search
     * prefix. openSearch appends the URL-encoded result text to the chosen prefix.
     */
    private String[] defaultSearchUrls = {
            "https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=",
            "https://www.google.com/search?safe=strict&q="
    };
    /**
     * Same two-entry layout as defaultSearchUrls; the web prefix at index 1 is the same string in
     * all three arrays, and only the shop prefix differs.
     */
    private String[] koreaSearchUrls = {
            "http://gsearch.gmarket.co.kr/Listview/Search?keyword=",
            "https://www.google.com/search?safe=strict&q=",
    };
    private String[] spainSearchUrls = {
            "https://www.amazon.es/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=",
            "https://www.google.com/search?safe=strict&q=",
    };

    private String resultText;
    private AdStateListener adListener;
    private boolean adShown;
    /**
     * Always one of the three region constants after onCreate, since the locale check ends in a
     * default branch.
     */
    private int regionCode;

    private boolean searchClicked = false;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These are constant variables, which lets onViewClicked use them as switch case labels; their
     * numbers only need to differ from each other.
     */
    private final int spainRegionCode = 11;
    private final int koreaRegionCode = 22;
    private final int defaultRegionCode = 33;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producttion);
        ButterKnife.bind(this);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.color_01396A));
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setSupportActionBar(toolbarResult);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();

        String insert = intent.getStringExtra("isInsert");
        String format = intent.getStringExtra("format");
        String type = intent.getStringExtra("type");
        resultText = intent.getStringExtra("result");
        String date = intent.getStringExtra("date");
        // Only an "isInsert" extra equal to "insert" writes a history record, and only on the first
        // creation, not when the screen is recreated. A missing extra or any other value just
        // displays the result.
        if (insert != null && savedInstanceState == null) {
            if (insert.equals("insert")) {
                LottoRecord model = new LottoRecord();
                model.setData(date);
                model.setType(type);
                model.setResult(resultText);
                model.setFormat(format);
                HistoryStore.getInstance().insert(model);
            }
        }
        // A null result leaves the layout's text in place and, unlike the phone result screen,
        // does not close the screen; openSearch then does nothing.
        if (resultText != null)
            tvResult.setText("" + resultText);
        if (date != null)
            tvDate.setText(date);

        // Any exception, including a control value that does not parse, skips the entry ad and
        // listener registration without failing onCreate.
        try {
            // The control value is a show probability against Math.random(), which lies in [0, 1):
            // 0.5 shows the entry ad about half the time, and 1 or more always does.
            if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))) {
                boolean isLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面进入");
                if (isLoaded) {
                    AdAppHelper.getInstance(this).showFullAd();
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面进入");
                } else {
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面进入");
                    // Unlike the ready case, a new interstitial load is requested first and the
                    // show is retried 5000 ms later; onDestroy cancels the retry if the screen
                    // goes first.
                    AdAppHelper.getInstance(this).loadNewInterstitial();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.getInstance(ProducttionActivity.this).logEvent("广告_全屏", "加载延迟", "结果界面进入");
                            AdAppHelper.getInstance(ProducttionActivity.this).showFullAd();
                        }
                    },5000);
                }
                // Opens of type 4, 7 or 18 set adShown, which blocks the return ad in onResume;
                // other types change nothing.
                adListener = new AdStateListener() {
                    @Override
                    public void onAdOpen(AdType adType, int id) {
                        super.onAdOpen(adType, id);
                        switch (adType.getType()) {
                            case 4:
                            case 7:
                            case 18:
                                adShown = true;
                                break;
                        }
                    }

                };

                AdAppHelper.getInstance(this).addAdStateListener(adListener);
            }
        } catch (Exception e) {
        }

        // The country is upper-cased before comparing, so ES and KR match in either case; any
        // other country gets the default region.
        String country = Locale.getDefault().getCountry().toUpperCase();
        // ES and the default region share one button label; only KR gets the other label.
        if (country.equals("ES")) {
            if (searchGmarket != null) {
                searchGmarket.setText(R.string.amzon_search);
            }
            regionCode = spainRegionCode;
        } else if (country.equals("KR")) {
            if (searchGmarket != null) {
                searchGmarket.setText(R.string.search_gmark_button);
            }
            regionCode = koreaRegionCode;
        } else {
            if (searchGmarket != null) {
                searchGmarket.setText(R.string.amzon_search);
            }
            regionCode = defaultRegionCode;
        }
        Analytics.getInstance(this).logEvent("扫码结果", "类型", "商品类型");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the native ad is loaded if missing and then placed, full width and
        // centered, into adProduct.
        boolean isLoaded = AdAppHelper.getInstance(this).isNativeLoaded(0);
        if (!isLoaded) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, params);
        // adShown is set before the draw, so at most one return attempt happens per screen
        // instance, and only after a click.
        if (!adShown&&searchClicked) {
            adShown = true;
            searchClicked=false;
            // A value that does not parse skips the return ad, as on entry.
            try {
                if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_btn", "1"))) {
                    boolean isFull = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面返回");
                    if (isFull) {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面返回");
                    } else {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面返回");
                        AdAppHelper.getInstance(this).loadNewInterstitial();
                    }
                    // The show call follows both branches, including right after a fresh load
                    // request.
                    AdAppHelper.getInstance(this).showFullAd();
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen and drops the ad listener at once; onDestroy
                // repeats the removal.
                finish();
                if (adListener != null) {
                    AdAppHelper.getInstance(this).removeAdStateListener(adListener);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; the listener is dropped here as
        // on the up arrow.
        super.onBackPressed();
        finish();
        if (adListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops a pending delayed ad show from running after the screen is
        // gone; the listener is then unregistered if one was added.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adListener);
        }
    }

    @OnClick({R.id.search_gmarket, R.id.search_google, R.id.share})
    public void onViewClicked(View view) {
        // Set for every button, share included, so returning from the share chooser can also
        // trigger the return ad.
        searchClicked=true;
        switch (view.getId()) {
            case R.id.search_gmarket:
                // regionCode picks the array and index 0 its shop prefix, so a KR locale searches
                // with koreaSearchUrls[0].
                switch (regionCode) {
                    case koreaRegionCode:
                        openSearch(koreaSearchUrls[0]);
                        break;
                    case spainRegionCode:
                        openSearch(spainSearchUrls[0]);
                        break;
                    case defaultRegionCode:
                        openSearch(defaultSearchUrls[0]);
                        break;
                }
                break;
            case R.id.search_google:
                // Index 1 is the same web prefix in all three arrays, so this branch builds the
                // same URL for every region.
                switch (regionCode) {
                    case koreaRegionCode:
                        openSearch(koreaSearchUrls[1]);
                        break;
                    case spainRegionCode:
                        openSearch(spainSearchUrls[1]);
                        break;
                    case defaultRegionCode:
                        openSearch(defaultSearchUrls[1]);
                        break;
                }
                break;
            case R.id.share:
                // Sends the raw result text through a system chooser whose title and subject are
                // the app name; any failure is printed as a stack trace and nothing else happens.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.just.library.R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, resultText);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(com.just.library.R.string.app_name)));
                    Analytics.getInstance(ProducttionActivity.this).logEvent("扫描结果", "点击", "分享");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens a search for resultText. A null argument or result does nothing. The literal "search"
     * uses the system web-search intent, and any other string is treated as a URL prefix.
     */
    public void openSearch(String urlPrefix) {
        if (urlPrefix == null || resultText == null) {
            return;
        }
        if (urlPrefix.equals("search")) {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra("query", resultText);
            // resolveActivity returns null when no app handles the intent, and then nothing
            // starts, so startActivity cannot throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is explicit and names one browser package and activity class; if that app
            // is not installed, resolveActivity returns null and nothing happens.
            ComponentName componentName = new ComponentName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
            intent.setClassName(componentName.getPackageName(), componentName.getClassName());
            // The result is URL-encoded: a prefix ending in "q=" and a result of "a&b 1" give a URL
            // ending in "q=a%26b%201".
            intent.setData(Uri.parse(urlPrefix + Uri.encode(resultText)));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                // The broadcast goes out only after the browser activity has been started.
                sendBroadcast(new Intent("click_news_item"));
            }
        }
    }
}
