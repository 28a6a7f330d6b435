/*
 * Shows the exit dialog where the user picks which browser data (history, cache, location,
 * cookies) to wipe and whether to skip this prompt, saving each choice to ClearPrefs as soon as a
 * row is tapped. findViews and bindListeners must run before init, because init uses the check
 * boxes to show the saved flags. Tapping EXIT either sends the finish broadcast on its own or
 * first starts PrivacyClearActivity, which reads the same ClearPrefs flags to decide what to
 * clear. Cancel only closes the dialog.
 */
package com.tools.dminibrowser.ui.activity.clear;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.base.BaseActivity;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.ThemeHelper;

/**
 * As a ShowAdFilter, the dialog answers allowShowAd with false.
 */
public class ClearDialogActivity extends BaseActivity implements View.OnClickListener,ShowAdFilter {

    private LinearLayout historyLayout;
    private LinearLayout cacheLayout;
    private LinearLayout locationLayout;
    private LinearLayout cookiesLayout;
    private AppCompatCheckBox historyCheck;
    private AppCompatCheckBox cacheCheck;
    private AppCompatCheckBox locationCheck;
    private AppCompatCheckBox cookiesCheck;
    private ImageView topBar;

    private LinearLayout notAskLayout;
    private AppCompatCheckBox notAskCheck;

    private TextView mTvCancel;
    private TextView exitText;

    /**
     * Keeps the last mActivityTag extra. An intent without that extra leaves the earlier value in
     * place.
     */
    private String activityTag;


    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_dialog_layout;
    }

    @Override
    public void init(@Nullable Bundle saveInstanceState) {
        // Logs a display event on each init, so each time the dialog is created.
        Analytics.getInstance(this).logEvent("退出弹窗","显示");

        // The four boxes copy the saved flags, so the dialog reopens with the user's last choices.
        if (ClearPrefs.isHistoryCleared(this)){
            historyCheck.setChecked(true);
        }else {
            historyCheck.setChecked(false);
        }

        if (ClearPrefs.isCacheCleared(this)) {
            cacheCheck.setChecked(true);
        } else {
            cacheCheck.setChecked(false);
        }

        if (ClearPrefs.isLocationCleared(this)) {
            locationCheck.setChecked(true);
        }else {
            locationCheck.setChecked(false);
        }

        if (ClearPrefs.isCookiesCleared(this)) {
            cookiesCheck.setChecked(true);
        }else{
            cookiesCheck.setChecked(false);
        }

        // Sends the launch intent through onNewIntent, so the first launch and later intents read
        // the tag the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent, or one without the extra, changes nothing.
        if (intent != null){
            if (intent.hasExtra("mActivityTag")){
                activityTag = intent.getStringExtra("mActivityTag");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme color is applied again on every resume, so a theme change made on another
        // screen shows up when the user comes back.
        topBar.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    @Override
    protected void findViews() {
        super.findViews();
        historyLayout = findViewById(R.id.ll_his);
        cacheLayout = findViewById(R.id.ll_cache);
        locationLayout = findViewById(R.id.ll_location);
        cookiesLayout = findViewById(R.id.ll_cookies);
        notAskLayout = findViewById(R.id.ll_not_ask);

        topBar = findViewById(R.id.ll_top);

        historyCheck = findViewById(R.id.iv_his_check);
        cacheCheck = findViewById(R.id.iv_cache_check);
        // The location box uses the id iv_location_info, unlike the other boxes, which end in
        // _check.
        locationCheck = findViewById(R.id.iv_location_info);
        cookiesCheck = findViewById(R.id.iv_cookies_check);
        notAskCheck = findViewById(R.id.iv_not_ask_check);

        mTvCancel = findViewById(R.id.tv_cancel);
        exitText = findViewById(R.id.tv_exit);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The listeners go on the whole rows, not on their check boxes, so tapping anywhere on a
        // row toggles it.
        historyLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        cookiesLayout.setOnClickListener(this);
        notAskLayout.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        exitText.setOnClickListener(this);

        // The not-ask box gets its own listener as well, and onClick sends both ids to the same
        // case.
        notAskCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each toggle case reads the saved flag, sets the box to the opposite, then saves the
        // opposite. For example, if history is false, the box becomes checked and the flag becomes
        // true, so the box and the saved flag stay in step.
        switch (v.getId()){
            case R.id.ll_his:
                Analytics.getInstance(this).logEvent("退出弹窗","点击清空历史");

                if (ClearPrefs.isHistoryCleared(this)){
                    historyCheck.setChecked(false);
                }else {
                    historyCheck.setChecked(true);
                }

                // The negation is taken from the flag's value before this write, matching the box
                // state set just above.
                ClearPrefs.setHistoryCleared(this, !ClearPrefs.isHistoryCleared(this));
                break;
            case R.id.ll_cache:
                Analytics.getInstance(this).logEvent("退出弹窗","点击清空缓存");

                if (ClearPrefs.isCacheCleared(this)){
                    cacheCheck.setChecked(false);
                }else {
                    cacheCheck.setChecked(true);
                }

                ClearPrefs.setCacheCleared(this, !ClearPrefs.isCacheCleared(this));

                break;
            case R.id.ll_location:
                Analytics.getInstance(this).logEvent("退出弹窗","点击清空位置信息");

                if (ClearPrefs.isLocationCleared(this)){
                    locationCheck.setChecked(false);
                }else{
                    locationCheck.setChecked(true);
                }

                ClearPrefs.setLocationCleared(this, !ClearPrefs.isLocationCleared(this));
                break;
            case R.id.ll_cookies:
                Analytics.getInstance(this).logEvent("退出弹窗","点击清理Cookies");

                if (ClearPrefs.isCookiesCleared(this)){
                    cookiesCheck.setChecked(false);
                }else{
                    cookiesCheck.setChecked(true);
                }

                ClearPrefs.setCookiesCleared(this, !ClearPrefs.isCookiesCleared(this));

                break;
            case R.id.ll_not_ask:
            // The row and its check box share this case, so either tap flips the flag once.
            case R.id.iv_not_ask_check:
                Analytics.getInstance(this).logEvent("退出弹窗","点击不再询问");

                if (ClearPrefs.isNotAsk(this)){
                    notAskCheck.setChecked(false);
                }else {
                    notAskCheck.setChecked(true);
                }

                ClearPrefs.setNotAsk(this,!ClearPrefs.isNotAsk(this));

                break;
            case R.id.tv_cancel:
                Analytics.getInstance(this).logEvent("退出弹窗","点击取消");

                finish();

                break;
            case R.id.tv_exit:
                Analytics.getInstance(this).logEvent("退出弹窗","点击EXIT");

                // If isAnyDataCleared returns false, only the finish broadcast is sent. Otherwise
                // the clearing screen is started first, then the same broadcast is sent.
                if (!ClearPrefs.isAnyDataCleared(this)){
                    Intent finishActivity = new Intent("com.tools.dminibrowser.finish.main");
                    sendBroadcast(finishActivity);
                }else{
                    Intent intent = new Intent(ClearDialogActivity.this, PrivacyClearActivity.class);
                    startActivity(intent);

                    Intent finishActivity = new Intent("com.tools.dminibrowser.finish.main");
                    sendBroadcast(finishActivity);
                }
                // The dialog finishes itself in both branches.
                finish();

                break;
        }
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }
}
