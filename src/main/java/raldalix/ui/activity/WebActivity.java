/*
 * Shows one scanned text result with its date, can record it in the scan history, and opens it in
 * the app that its prefix selects. onCreate reads the intent extras and saves the record. It then
 * fills the views and rolls for a full-screen entry ad, and an ad-state listener sets adOpened
 * when an ad of type 4, 7 or 18 opens. A button click sets clickPending and launches the result.
 * The next onResume, if no such ad has opened, rolls once for a return ad. The handler, the
 * listener and both flags belong to the activity instance, so a recreated screen starts with fresh
 * values.
 */
package raldalix.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;
    private String result;
    /**
     * Set by the listener when an ad of type 4, 7 or 18 opens, and by onResume just before a
     * return-ad roll; once it is true, this instance tries no more return ads.
     */
    private boolean adOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        Window window = getWindow();
        // setStatusBarColor needs API 21, so only from Lollipop does the window draw its own
        // status bar in the app colour; older versions just keep the screen on.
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
        // The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // All extras are optional strings. isInsert must equal exactly "insert", case-sensitive,
        // for a history record to be written, and only on the first creation, not when the screen
        // is recreated.
        String isInsert = intent.getStringExtra("isInsert");
        String format = intent.getStringExtra("format");
        String type = intent.getStringExtra("type");
        result = intent.getStringExtra("result");
        String date = intent.getStringExtra("date");


        if (isInsert != null && isInsert.equals("insert") && savedInstanceState == null) {
            LottoRecord record = new LottoRecord();
            record.setData(date);
            record.setType(type);
            // Concatenation turns a null result into the four-character text "null" instead of
            // storing null.
            record.setResult(result + "");
            record.setFormat(format);
            HistoryStore.getInstance().save(record);
        }
        if (date != null) {
            tvDate.setText(date);
        }
        // finish() only schedules the close, so the rest of onCreate, including the ad code below,
        // still runs when result is null.
        if (result != null) {
            tvResult.setText(result + "");
        } else {
            finish();
        }
        //广告
        try {
            // Math.random() is in [0, 1), so the remote value works as a show probability: the
            // default "1" always passes, "0.25" passes about one time in four, and "0" never does.
            // A value that does not parse throws, and the catch skips the whole block, including
            // the listener.
            if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))) {
                boolean fullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面进入");
                if (fullAdLoaded) {
                    AdAppHelper.getInstance(this).showFullAd();
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面进入");
                } else {
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面进入");
                    // With no ad ready, a load starts and a second show is tried after 5000 ms
                    // whether or not that load has finished; onDestroy cancels this if the screen
                    // closes first.
                    AdAppHelper.getInstance(this).loadNewInterstitial();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.getInstance(WebActivity.this).logEvent("广告_全屏", "加载延迟", "结果界面进入");
                            AdAppHelper.getInstance(WebActivity.this).showFullAd();
                        }
                    }, 5000);
                }
                // The listener is created only when the roll passes, so adStateListener otherwise
                // stays null and every removal call below skips it.
                adStateListener = new AdStateListener() {
                    @Override
                    public void onAdOpen(AdType type, int platform) {
                        super.onAdOpen(type, platform);
                        switch (type.getType()) {
                            case 4:
                            case 7:
                            case 18:
                                adOpened = true;
                                break;
                        }
                    }
                };
                AdAppHelper.getInstance(this).addAdStateListener(adStateListener);
            }
        } catch (Exception e) {

        }
        // The native ad is loaded if needed and placed full width and centred in adProduct;
        // onResume repeats this on every return to the screen.
        if (!AdAppHelper.getInstance(this).isNativeLoaded(0)) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, layoutParams);
        Analytics.getInstance(this).logEvent("扫码结果", "类型", "WEB类型");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Detaches the listener as soon as the user leaves by the up arrow, before
                // onDestroy also runs.
                if (adStateListener != null) {
                    AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Same early detach as the up arrow path, for the back key.
        if (adStateListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed show so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (adStateListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
        }
    }

    @OnClick(R.id.search_gmarket)
    public void onViewClicked() {
        // Set before routing, so even a result that opens nothing makes the next onResume roll for
        // the return ad.
        clickPending = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // "URLTO:[title]:[url]" opens the url: everything after the colon that ends the title.
        // The field is overwritten, so later clicks see the stripped text.
        if (result.startsWith("URLTO:") && result.length() > 7) {
            result = result.substring(result.indexOf(':', 6) + 1);
        }

        // Prefixes are matched case-sensitively and in this order; the first match decides the
        // target.
        if (result.startsWith("https://www.facebook.com/")) {
            startActivity(createFacebookIntent(this.getPackageManager(), result));
        } else if (result.startsWith("https://youtu.be")) {
            try {
                // A disabled app falls back to a generic view intent, and so does one that is not
                // installed (NameNotFoundException, in the catch below).
                ApplicationInfo youtubeInfo = this.getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
                if (youtubeInfo.enabled) {
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                    youtubeIntent.setData(Uri.parse(result));
                    // The explicit class name sends the link to the YouTube app itself instead of
                    // letting the system choose.
                    youtubeIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.UrlActivity");
                    startActivity(youtubeIntent);
                } else {
                    intent.setData(Uri.parse(result));
                    // The resolveActivity check means a URI that no app handles opens nothing and
                    // throws nothing.
                    if (intent.resolveActivity(this.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                intent.setData(Uri.parse(result));
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } else if (result.startsWith("https://play.google.com")) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse(result));
            if (goToMarket.resolveActivity(this.getPackageManager()) != null) {
                startActivity(goToMarket);
            }
        } else if (result.startsWith("GEO:")) {
            // Lowercasing turns the "GEO:" prefix into the "geo:" scheme but lowercases the rest
            // too: "GEO:1.5,2.5?q=Park" becomes "geo:1.5,2.5?q=park".
            Uri location = Uri.parse(result.toLowerCase());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            // Both this branch and the fallback target one fixed activity class in a fixed
            // package; if that package is absent, resolveActivity returns null and nothing opens.
            mapIntent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
            if (mapIntent.resolveActivity(this.getPackageManager()) != null) {
                this.startActivity(mapIntent);
            }
        } else {
            intent.setData(Uri.parse(result));
            intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity");
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                startActivity(intent);
                // The broadcast is sent only after a launch in this fallback branch.
                sendBroadcast(new Intent("click_news_item"));
            }
        }
    }

    //启动facebook APP
    public static Intent createFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);//地址
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {//检测是不是已经安装了fb
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);// 这里是跳转到FaceBook的url

            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The intent names no target, so the system picks a handler for either URI; the method is
        // static and takes a PackageManager, so it needs no activity instance.
        return new Intent(Intent.ACTION_VIEW, uri);
    }


    /**
     * Set by a button click and cleared by the next onResume, which is where control lands after
     * the launched app returns.
     */
    private boolean clickPending = false;
    /**
     * Non-null only after the entry roll has passed; each exit path removes it from the shared
     * AdAppHelper.
     */
    private AdStateListener adStateListener;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onResume() {
        super.onResume();
        if (!AdAppHelper.getInstance(this).isNativeLoaded(0)) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, layoutParams);
        // adOpened is set and clickPending cleared before rolling, so one click gives at most one
        // roll and later resumes skip it; showFullAd is called even just after a load has only
        // been started.
        if (!adOpened && clickPending) {
            adOpened = true;
            clickPending = false;
            // A value that does not parse skips the return ad, as on entry.
            try {
                if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_btn", "1"))) {
                    boolean fullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面返回");
                    if (fullAdLoaded) {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面返回");
                    } else {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面返回");
                        AdAppHelper.getInstance(this).loadNewInterstitial();
                    }
                    AdAppHelper.getInstance(this).showFullAd();

                }
            } catch (NumberFormatException e) {
            }
        }
    }
}
