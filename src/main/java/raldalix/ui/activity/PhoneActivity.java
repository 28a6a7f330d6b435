/*
 * Shows a scanned phone-number result, may save it to history, and opens the dialer with it, with
 * full-screen and native ads around these steps. onCreate reads the result and its metadata from
 * intent extras, may write a history record, strips the tel scheme for display, then may show or
 * schedule an entry full-screen ad and register an ad listener. A button click sets searchClicked
 * and opens the dialer, and the next onResume reads that flag. Unless an ad has already opened,
 * that onResume may show one return full-screen ad. Leaving the screen unregisters the listener,
 * and onDestroy also drops the delayed entry ad.
 */
package raldalix.ui.activity;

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

public class PhoneActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;
    private String resultText;
    /**
     * Stays null unless the entry-ad draw passed, which is why every removal checks for null.
     */
    private AdStateListener adListener;
    /**
     * Becomes true when the listener sees a matching ad open or when onResume tries the return ad;
     * once true, this screen tries no further return ad.
     */
    private boolean adShown;

    /**
     * Set by the button click and cleared only when onResume tries the return ad.
     */
    private boolean searchClicked=false;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        // On API 21 and up the window draws the status bar in a fixed colour; older versions
        // instead keep the screen on.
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
        // The toolbar becomes the action bar first so getSupportActionBar has one to return; its
        // up arrow then reaches onOptionsItemSelected as android.R.id.home.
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

        if (date != null) {
            tvDate.setText(date);
        }
        if (resultText != null) {
            // Removes every "tel:", in any case, so the field shows the bare number, and onViewClicked
            // adds the scheme back once. For example, "TEL:555" displays "555" and dials "tel:555".
            resultText = resultText.replaceAll("(?i)tel:", "");
            tvResult.setText(resultText);
        } else {
            // finish only schedules the close, so the ad steps below still run in this onCreate.
            finish();
        }
        // Any exception, such as a control value that does not parse as a float, skips the entry
        // ad and the listener without failing onCreate.
        try {
            // The control value works as a show probability against Math.random(), which lies in
            // [0, 1): 1 always passes, 0.25 passes about one time in four, and 0 never passes.
            if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))) {
                boolean isLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面进入");
                if (isLoaded) {
                    AdAppHelper.getInstance(this).showFullAd();
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面进入");
                } else {
                    Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面进入");
                    // With no ad ready, one more show is tried after 5000 ms, without a new load
                    // request.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.getInstance(PhoneActivity.this).logEvent("广告_全屏", "加载延迟", "结果界面进入");
                            AdAppHelper.getInstance(PhoneActivity.this).showFullAd();
                        }
                    }, 5000);
                }
                // Only opens of type 4, 7 or 18 set adShown; other types leave it as it was.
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
        Analytics.getInstance(this).logEvent("扫码结果", "类型", "Phone类型");
    }

    @OnClick(R.id.search_gmarket)
    public void onViewClicked() {
        searchClicked=true;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + resultText));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen and unregisters the listener at once; onDestroy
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
        // A null token clears every pending callback on this handler, which here is only the
        // delayed entry ad.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen: loads native ad 0 if it is not loaded, then asks the
        // helper to place it, full width and centered, in adProduct.
        boolean isNativeLoaded = AdAppHelper.getInstance(this).isNativeLoaded(0);
        if (!isNativeLoaded) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, layoutParams);

        // adShown is set before the draw whether or not an ad appears, so at most one return
        // attempt follows a click per screen instance.
        if (!adShown && searchClicked) {
            adShown = true;
            searchClicked=false;
            // A value that does not parse skips the return ad, as on entry.
            try {
                if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_btn", "1"))) {
                    boolean isLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面返回");
                    if (isLoaded) {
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
