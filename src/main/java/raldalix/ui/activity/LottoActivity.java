/*
 * Shows the lottery numbers for one ticket. The ticket comes either as a freshly scanned link in
 * the "result" extra or as a saved "item" with a "stage". A fresh scan is first stored in
 * HistoryStore with a title hashed from the link after its query prefix, then passed to
 * LottoQrChecker. The checker answers through ResultCallback: onTickets fills the list adapter,
 * while onNoTickets or an empty list shows a toast and closes. On entry a full-screen ad may be
 * shown, with a probability read from AdAppHelper.
 */
package raldalix.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.tools.dminibrowser.R;

import raldalix.adapter.MyNumberAdapter;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.LottoQrChecker;
import app.lotto.scanner.LottoNumber;
import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;
import app.lotto.scanner.StatusBarHelper;
import app.lotto.scanner.HashUtil;

import java.util.ArrayList;

public class LottoActivity extends AppCompatActivity implements LottoQrChecker.ResultCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.rv_numbers_history)
    RecyclerView rvNumbersHistory;
    @BindView(R.id.loading_number)
    RelativeLayout loadingNumber;


    //接收解析的信息
    private String resultText;
    /**
     * Format, type and date extras from the decoder. They are set only on the fresh-scan path and
     * copied into the stored record.
     */
    private String resultFormat;
    private String resultType;
    private String resultDate;

    /**
     * Receives the ticket list in onTickets. It is created before any checker call so callbacks
     * always find it.
     */
    private MyNumberAdapter numberAdapter;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto);
        ButterKnife.bind(this);
        //设置状态栏颜色
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.color_01396A));
            }
        } else {
            // Below Lollipop the status-bar colour calls are not used, and only the keep-screen-on
            // flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        tvTitle.setText(R.string.my_number);
        setSupportActionBar(toolbarResult);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // This replaces the title set earlier, so the result label is what the user sees.
        if (tvTitle != null) {
            tvTitle.setText(R.string.result);
        }

        numberAdapter = new MyNumberAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvNumbersHistory.setLayoutManager(layoutManager);
        rvNumbersHistory.setAdapter(numberAdapter);


        resultText = intent.getStringExtra("result");
        // No "result" extra means the screen was opened for a saved ticket. "item" and "stage"
        // (default 0) go to checkSavedTicket. If "item" is empty no check is started, so no
        // callback arrives and the loading overlay stays.
        if (resultText == null || resultText.equals("")) {
            String item = intent.getStringExtra("item");
            int stage = intent.getIntExtra("stage", 0);
            if (item == null || item.equals("")) {
            } else {
                LottoQrChecker.getInstance().checkSavedTicket(item, stage, this);
            }
        } else {
            resultFormat = intent.getStringExtra("format");
            resultType = intent.getStringExtra("type");
            resultDate = intent.getStringExtra("date");
            // 从解析结果进入时先保存记录
            String isInsert = intent.getStringExtra("isInsert");
            // Only entries from a fresh scan are stored, and only on the first creation, so
            // reopening a saved one or recreating the screen does not add a duplicate.
            if (isInsert != null && isInsert.equals("insert") && savedInstanceState == null) {
                // Each setter runs only for a non-null extra, leaving the record's own defaults
                // for the rest.
                LottoRecord lottoRecord = new LottoRecord();
                if (resultText != null) {
                    lottoRecord.setContent(resultText);
                }
                if (resultFormat != null) {
                    lottoRecord.setFormat(resultFormat);
                }
                if (resultType != null) {
                    lottoRecord.setType(resultType);
                }
                if (resultDate != null) {
                    lottoRecord.setData(resultDate);
                }
                if (resultText != null) {
                    // The title is the MD5 of the link with the prefix removed, e.g. the prefix
                    // followed by "abc" hashes "abc". Links on any other host leave the title
                    // unset.
                    if (resultText.contains("http://qr.645lotto.net/?v=")) {
                        String title = HashUtil.md5(resultText.replace("http://qr.645lotto.net/?v=", ""));
                        lottoRecord.setTitle(title);
                    } else if (resultText.contains("http://qr.nlotto.co.kr/?v=")) {
                        String title = HashUtil.md5(resultText.replace("http://qr.nlotto.co.kr/?v=", ""));

                        lottoRecord.setTitle(title);
                    }

                }
                HistoryStore.getInstance().save(lottoRecord);
            }
            // The check runs for every non-empty result, whether or not a record was just stored.
            if(resultText != null && !resultText.equals("")){
                Log.e("AAA", "onCreate: LottoActivity--------------->getNumberByString" + resultText);
                LottoQrChecker.getInstance().checkQrTicket(resultText, this);
            }


        }


        // 按配置的概率展示全屏广告
        try {
            // The chance is parsed from a string and defaults to "1". Math.random() is in [0, 1),
            // so 1 always passes and 0 never does. A parse failure or any exception from the ad
            // code is caught and ignored, so the screen still opens.
            float adChance = Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"));
            if (Math.random() < adChance) {
                boolean full = AdAppHelper.getInstance(this).isFullAdLoaded();
                Analytics.getInstance(this).logEvent("\u5e7f\u544a_\u5168\u5c4f", "\u5c55\u793a\u673a\u4f1a", "\u7ed3\u679c\u754c\u9762\u8fdb\u5165");
                if (full) {
                    AdAppHelper.getInstance(this).showFullAd();
                    Analytics.getInstance(this).logEvent("\u5e7f\u544a_\u5168\u5c4f", "\u52a0\u8f7d\u6210\u529f", "\u7ed3\u679c\u754c\u9762\u8fdb\u5165");
                } else {
                    // If the ad is not loaded yet, a new one is requested and shown after 5000 ms.
                    // That delayed call goes through the handler, so onDestroy can cancel it.
                    AdAppHelper.getInstance(this).loadNewInterstitial();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.getInstance(LottoActivity.this).logEvent("\u5e7f\u544a_\u5168\u5c4f", "\u52a0\u8f7d\u5ef6\u8fdf", "\u7ed3\u679c\u754c\u9762\u8fdb\u5165");
                            AdAppHelper.getInstance(LottoActivity.this).showFullAd();
                        }
                    }, 5000);
                    Analytics.getInstance(this).logEvent("\u5e7f\u544a_\u5168\u5c4f", "\u52a0\u8f7d\u5931\u8d25", "\u7ed3\u679c\u754c\u9762\u8fdb\u5165");

                }

            }
        }catch (Exception e){

        }
        // Logged on every entry, whether or not an ad was considered.
        Analytics.getInstance(this).logEvent("LottoActivity", "\u8fdb\u5165");
        StatusBarHelper.apply(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen with no result set.
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed ad so it cannot show after this screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTickets(ArrayList<LottoNumber> tickets) {
        // The view is null-checked before use, so the callback does not touch a cleared view.
        if (loadingNumber != null) {
            loadingNumber.setVisibility(View.GONE);
        }
        Analytics.getInstance(this).logEvent("LottoActivity", "\u52a0\u8f7d\u6570\u636e", "\u6210\u529f");
        // A null or empty list is handled like onNoTickets: a toast, then the screen closes.
        if (tickets == null || tickets.isEmpty()) {
            Toast.makeText(LottoActivity.this, "failure", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.e("AAA", "LottoActivity onCreate: number------->" + tickets.size());
            if (numberAdapter != null) {
                // The adapter takes the whole list at once; each entry becomes a row in
                // rvNumbersHistory.
                numberAdapter.setNumbers(tickets);
            }
        }
    }

    @Override
    public void onNoTickets() {
        if (loadingNumber != null) {
            loadingNumber.setVisibility(View.GONE);
        }
        Analytics.getInstance(this).logEvent("LottoActivity", "\u52a0\u8f7d\u6570\u636e", "\u5931\u8d25");
        Toast.makeText(LottoActivity.this, "failure", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onScore(int score) {
        Log.e("AAA", " LottoActivity showResult: -------------->" + score);
    }

}
