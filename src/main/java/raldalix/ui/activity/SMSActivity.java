/*
 * Shows a scanned SMS-style result passed in through Intent extras, can save it to the history
 * store, and lets the user open a messaging app addressed to the parsed number. onCreate reads the
 * extras and splits the result on colons into number and message. It then may show or schedule a
 * full-screen ad and registers a listener that marks when such an ad opens. The send button sets
 * buttonClicked, and the next onResume checks that flag with fullAdShown to decide on one return
 * ad; every onResume also fills the native ad container.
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

public class SMSActivity extends AppCompatActivity {


    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.sms_to)
    TextView smsTo;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;
    /**
     * Raw result extra; when it is null, onCreate calls finish and resultParts is never set.
     */
    private String result;
    /**
     * Set by the send button; onResume reads it to offer the return ad and then clears it.
     */
    private boolean buttonClicked = false;
    /**
     * Becomes true when a full-screen ad of type 4, 7 or 18 opens, or when onResume offers the
     * return ad; after that no return ad is offered.
     */
    private boolean fullAdShown;
    /**
     * Stays null when the entry random check fails or the ad block throws, which is why every
     * removal site checks it first.
     */
    private AdStateListener adStateListener;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] resultParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        // Must follow setContentView, because the binding looks each view up in the inflated
        // layout and throws if a required one is missing.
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
        // 依然是根据activity中的bundle数据展示数据
        Intent intent = getIntent();
        // Only the exact value "insert" adds a history record, and only on the first creation, not
        // when the screen is recreated; a missing or different value only displays the data.
        String operate = intent.getStringExtra("isInsert");
        String format = intent.getStringExtra("format");
        String type = intent.getStringExtra("type");
        result = intent.getStringExtra("result");
        String date = intent.getStringExtra("date");
        // 如果需要插入数据，就去插入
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

        // 截取电话号码,展示出来给用户
        if (null != result) {
            // Example: "SMSTO:12345:see you at 10:30" splits into five parts, so the number shown
            // is 12345 and the loop rejoins "see you at 10:30". A result with no colon gives one
            // part and goes to the else branch, which shows it whole.
            resultParts = result.split(":");
            if (null != resultParts && resultParts.length >= 2) {
                smsTo.setText(" " + resultParts[1]);
                StringBuffer msg = new StringBuffer();
                // Starting at 2 skips the prefix and the number; split drops trailing empty
                // pieces, so "SMSTO:12345:" yields two parts and an empty message.
                for (int index = 2; index < resultParts.length; index++) {
                    // 短信内容本身可能含有冒号
                    if (index > 2) {
                        msg.append(":");
                    }
                    msg.append(resultParts[index]);
                }
                tvResult.setText(msg.toString());
            } else {
                tvResult.setText("" + result);
            }

        } else {
            // finish does not end onCreate, so the ad and analytics steps below still run for this
            // instance.
            finish();
        }
        // 试探性的展示广告
        try {
            // Math.random() is in [0, 1), so a control value of 1, the default passed here, always
            // passes, 0.25 passes about one time in four, and 0 never passes. An unparseable value
            // throws, and the catch skips the whole block, listener included.
            if(Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))){
                boolean isFullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("广告_全屏",
                        "展示机会",
                        "结果界面进入");
                // A ready ad is shown at once; otherwise a new interstitial is requested and
                // showFullAd is tried again after 5000 ms, whether or not that load has finished.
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
                            Analytics.getInstance(SMSActivity.this).logEvent("广告_全屏",
                                    "加载延迟","结果界面进入");
                            AdAppHelper.getInstance(SMSActivity.this).showFullAd();
                        }
                    }, 5000);
                }
                // 这几类广告打开时，记录全屏广告已经展示过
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
                // The listener is registered only when the random check passed. It is removed on
                // back, home-up and destroy.
                AdAppHelper.getInstance(this).addAdStateListener(adStateListener);
            }
        } catch (Exception e) {
        }
        // Outside the try, so this event is logged on every creation, even when the ad block threw
        // or result was null.
        Analytics.getInstance(this).logEvent("扫码结果", "类型", "SMS类型");
    }

    // 打开系统中默认短信类型的应用程序，展示结果
    @OnClick(R.id.messenger_send_button)
    public void onViewClicked() {
        // Set before any check, so the next onResume may offer the return ad even when no
        // messaging app is found or the launch fails.
        buttonClicked = true;
        if (resultParts.length >= 2) {
            // For "SMSTO:12345:hi" this opens a composer addressed to 12345 with "hi" as the body,
            // taken from the text already on screen.
            Uri smsToUri = Uri.parse("smsto:" + resultParts[1]);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", tvResult.getText().toString());
            sendIntent.putExtra("compose_mode", true);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(sendIntent);
                }catch (Exception e){}
            }
        }
    }


    // 加载原生广告
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included: a native ad is requested when none is
        // loaded, then placed in adProduct at full width, centered.
        if(!AdAppHelper.getInstance(this).isNativeLoaded(0)){
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, params);

        // 这里试探性的展示了一个大广告界面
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
                    AdAppHelper.getInstance(this).showFullAd();
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback on this handler, which here is only the
        // delayed entry ad.
        handler.removeCallbacksAndMessages(null);
        if(adStateListener!=null)AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
    }

    // 返回按钮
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if(adStateListener!=null)AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
    }
}
