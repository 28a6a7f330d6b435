/*
 * Shows a scanned plain-text result from Intent extras, can record it in the history store, and
 * lets the user open the text as a URI in one fixed browser activity. onCreate reads the extras,
 * runs a random entry-ad chance and registers a listener that marks when a full-screen ad opens.
 * The send button sets buttonClicked, and the next onResume uses it with fullAdShown to decide on
 * one return ad while refreshing the native ad container. Back, home-up and onDestroy remove the
 * listener, and onDestroy also cancels the delayed entry ad.
 */
package raldalix.ui.activity;

import android.content.Intent;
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

public class TextActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;


    /**
     * Raw text to show and to open as a URI; null makes onCreate call finish.
     */
    private String result;
    private boolean buttonClicked = false;
    /**
     * Set by the listener when a full-screen ad of type 4, 7 or 18 opens, or by onResume when it
     * offers the return ad; once true, no return ad follows.
     */
    private boolean fullAdShown;
    /**
     * Null when the random check failed or the ad block threw, hence the null checks before each
     * removal.
     */
    private AdStateListener adStateListener;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.setStatusBarColor(getResources().getColor(R.color.color_01396A));
            }
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setSupportActionBar(toolbarResult);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String operate = intent.getStringExtra("isInsert");
        String format = intent.getStringExtra("format");
        String type = intent.getStringExtra("type");
        result = intent.getStringExtra("result");
        String date = intent.getStringExtra("date");
        // Only the exact value "insert" adds a history record, and only on the first creation, not
        // when the screen is recreated.
        if (operate != null && operate.equals("insert") && savedInstanceState == null) {
            LottoRecord record = new LottoRecord();
            record.setData(date);
            record.setType(type);
            record.setResult(result);
            record.setFormat(format);
            HistoryStore.getInstance().insertRecord(record);
        }
        if (null != date) {
            tvDate.setText(date);
        }
        if (null != result) {
            // Shown whole, colons included; nothing is split out here.
            tvResult.setText("" + result);

        } else {
            // finish does not return from onCreate, so the ad and analytics steps still run.
            finish();
        }
        try {
            // Math.random() is in [0, 1), so the default control value 1 always passes, 0.5 passes
            // about half the time, and 0 never does. An unparseable value throws and the catch
            // skips the block.
            if(Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))){
                boolean isFullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("广告_全屏",
                        "展示机会",
                        "结果界面进入");
                // A loaded ad is shown now; otherwise a new interstitial is requested and shown
                // 5000 ms later, loaded or not.
                if(isFullAdLoaded){
                    AdAppHelper.getInstance(this).showFullAd();
                    Analytics.getInstance(this).logEvent("广告_全屏",
                            "加载成功","结果界面进入");
                }else{
                    Analytics.getInstance(this).logEvent("广告_全屏",
                            "加载失败","结果界面进入");
                    AdAppHelper.getInstance(this).loadNewInterstitial();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.getInstance(TextActivity.this).logEvent("广告_全屏",
                                    "加载延迟","结果界面进入");
                            AdAppHelper.getInstance(TextActivity.this).showFullAd();
                        }
                    }, 5000);
                }
                adStateListener = new AdStateListener(){
                    @Override
                    public void onAdOpen(AdType type, int platform) {
                        super.onAdOpen(type, platform);
                        switch (type.getType()){
                            case 4: case 7: case 18:
                                fullAdShown = true;
                                break;
                            default:break;
                        }
                    }
                };
                // Registered only when the random check passed. It is removed on back, home-up and
                // destroy.
                AdAppHelper.getInstance(this).addAdStateListener(adStateListener);
            }
        } catch (Exception e) {
        }

        // Logged on every creation, since it sits outside the try.
        Analytics.getInstance(this).logEvent("扫码结果", "类型", "Text类型");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                if(adStateListener!=null)AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(!AdAppHelper.getInstance(this).isNativeLoaded(0)){
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, params);
        // fullAdShown is set before the random check, so at most one return ad is offered per
        // instance.
        if(!fullAdShown && buttonClicked){
            fullAdShown = true;
            buttonClicked = false;
            // A value that does not parse skips the return ad, as on entry.
            try {
                if(Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_btn","1"))){
                    boolean isFullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏","展示机会","结果界面返回");
                    if(isFullAdLoaded){
                        Analytics.getInstance(this).logEvent("广告_全屏","加载成功","结果界面返回");
                    }else{
                        Analytics.getInstance(this).logEvent("广告_全屏","加载失败","结果界面返回");
                        AdAppHelper.getInstance(this).loadNewInterstitial();
                    }
                    // Called in both branches, so it also runs straight after requesting a new
                    // interstitial.
                    AdAppHelper.getInstance(this).showFullAd();
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if(adStateListener!=null)AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed entry ad along with any other callbacks.
        handler.removeCallbacksAndMessages(null);
        if(adStateListener!=null)AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
    }

    @OnClick(R.id.messenger_send_button)
    public void onViewClicked() {
        // Set first, so the next onResume may offer the return ad even if nothing starts.
        buttonClicked = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW); //Action 选择ACTION_VIEW
            // Uri.parse accepts any string, so text that is not a link still builds an intent. The
            // explicit class name then limits it to one activity in a fixed package.
            intent.setData(Uri.parse(result));
            intent.setClassName("com.es.private.browser", "com.tools.dminibrowser.ui.activity.MainActivity"); //指定要启动的应用
            // When that activity is not installed, nothing starts and no broadcast is sent.
            if (intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent);
                sendBroadcast(new Intent("click_news_item"));
            }
        }catch (Exception e){}

    }
}
