/*
 * Settings screen whose two switches read and write ClearPrefs flags, and whose rows open the
 * clear-cache screen, the password manager and a default-browser flow. In that flow, a non-empty
 * BrowserHelper.getDefaultBrowser value starts ClearDefaultBrowserActivity for request 1000; an
 * empty value shows a guide popup anchored on mainSettingLayout. When request 1000 returns, the
 * popup is shown again unless this package is the default. Closing the popup sets
 * setDefaultPending, and onDestroy reads that flag to decide on a success toast. onResume
 * recomputes the default switch, the password rows and the header colour each time the screen
 * returns.
 */
package com.tools.dminibrowser.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.ui.activity.clear.ClearCacheActivity;
import com.tools.dminibrowser.ui.activity.clear.ClearDefaultBrowserActivity;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.BrowserHelper;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.PopupHelper;
import app.lotto.scanner.ThemeHelper;
import app.lotto.scanner.ToastHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShowAdFilter {

    public static final String TAG = SettingActivity.class.getSimpleName();
    private LinearLayout setDefaultLayout;
    private LinearLayout clearDataLayout;
    private LinearLayout mainSettingLayout;
    private LinearLayout passwordManagementLayout;
    private LinearLayout setPasswordLayout;
    private ImageView backView;
    private SwitchCompat exitSwitch;
    private SwitchCompat preloadSwitch;
    private SwitchCompat setDefaultSwitch;
    /**
     * Set only by onDefaultBrowserSetSuccess and cleared in onDestroy after the toast; it stays
     * false if the popup was never closed.
     */
    private boolean setDefaultPending = false;
    private LinearLayout mLlTop;
    /**
     * Inflated once in initPopView and reused by every popup shown from this activity.
     */
    private View popView;
    private ImageView closeView;
    private PopupWindow mPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // init reads exitSwitch and preloadSwitch, so initViews must already have run; initPopView
        // comes before onNewIntent because the default-browser flow may show popView.
        Analytics.getInstance(this).logEvent("设置默认清理页面", "显示");
        initPopView();
        // The switch shows the inverse of the stored flag: a stored hidden=false displays as
        // checked.
        exitSwitch.setChecked(!ClearPrefs.isExitPopupHidden(this));
        preloadSwitch.setChecked(ClearPrefs.isPreloadEnabled(this));
        // The launch intent goes through the same path as later intents, so a SET_UP_BROWSER extra
        // on first start also opens the default-browser flow.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("SET_UP_BROWSER")) {
                // Removing the extra keeps a later call with the same intent object from starting
                // the flow a second time.
                intent.removeExtra("SET_UP_BROWSER");
                // post runs openDefaultBrowserSetting only after the current init or intent
                // handling returns, via the view's message queue.
                mainSettingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        openDefaultBrowserSetting();
                    }
                });
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDefaultBrowserState();
        if (ClearPrefs.isPasswordEnabled(this)) {
            passwordManagementLayout.setVisibility(View.VISIBLE);
            setPasswordLayout.setVisibility(View.GONE);
        } else {
            passwordManagementLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.VISIBLE);
        }
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    /**
     * TextUtils.isEmpty covers null as well as an empty string. Example: a default of some other
     * package gives unchecked, and a default equal to getPackageName() gives checked.
     */
    private void refreshDefaultBrowserState() {
        if (TextUtils.isEmpty(BrowserHelper.getDefaultBrowser(this)) || !BrowserHelper.getDefaultBrowser(this).equals(getPackageName()))
            setDefaultSwitch.setChecked(false);
        else setDefaultSwitch.setChecked(true);
    }

    private void initPopView() {
        popView = LayoutInflater.from(this)
                .inflate(R.layout.show_set_default_browser_layout, null);
        closeView = (ImageView) popView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }


    @Override
    protected void initViews() {
        super.initViews();

        setDefaultLayout = findViewById(R.id.ll_set_default);

        clearDataLayout = findViewById(R.id.ll_clear_data);

        mainSettingLayout = findViewById(R.id.ll_main_setting);
        passwordManagementLayout = findViewById(R.id.ll_password_management);
        setPasswordLayout = findViewById(R.id.ll_set_password);

        mLlTop = findViewById(R.id.ll_top);

        backView = findViewById(R.id.iv_back);

        exitSwitch = findViewById(R.id.switch_exit);
        preloadSwitch = findViewById(R.id.switch_preload);
        setDefaultSwitch = findViewById(R.id.switch_set_default);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        setDefaultLayout.setOnClickListener(this);
        clearDataLayout.setOnClickListener(this);
        passwordManagementLayout.setOnClickListener(this);
        setPasswordLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

        exitSwitch.setOnCheckedChangeListener(this);
        preloadSwitch.setOnCheckedChangeListener(this);
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in refreshDefaultBrowserState never start the default-browser flow.
        setDefaultSwitch.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "点击返回");
                finish();
                break;
            case R.id.iv_close:
                Analytics.getInstance(this).logEvent("always引导pop", "关闭按钮");
                PopupHelper.dismiss();
                break;
            case R.id.ll_set_default:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "设置默认浏览器");
                openDefaultBrowserSetting();
                break;
            case R.id.switch_set_default:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "设置默认浏览器switch");
                openDefaultBrowserSetting();
                break;
            case R.id.ll_clear_data:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "清理数据");
                // Both flags are set to true before ClearCacheActivity starts.
                ClearPrefs.setCacheCleared(this, true);
                ClearPrefs.setDataCleared(this, true);
                startActivity(new Intent(SettingActivity.this, ClearCacheActivity.class));
                break;
            case R.id.ll_set_password:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "点击设置密码");
                // Both password rows open the same activity; only the extra key, SET_PASSWORD or
                // MANAGE_PASSWORD, tells it which mode to use.
                startActivity(new Intent(this, PasswordManagerActivity.class)
                        .putExtra("SET_PASSWORD", "set_password"));
                break;
            case R.id.ll_password_management:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "点击密码管理");
                startActivity(new Intent(this, PasswordManagerActivity.class)
                        .putExtra("MANAGE_PASSWORD", "manage_password"));
                break;

        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switch_exit:
                Analytics.getInstance(this).logEvent("设置默认清理页面", "点击是否显示退出弹窗");
                // Example: switching the exit switch off stores hidden=true, which init later
                // shows as unchecked.
                ClearPrefs.setExitPopupHidden(this, !isChecked);
                break;
            case R.id.switch_preload:
                if (isChecked) {
                    Analytics.getInstance(this).logEvent("设置默认清理页面", "打开预加载");
                } else {
                    Analytics.getInstance(this).logEvent("设置默认清理页面", "关闭预加载");
                }
                ClearPrefs.setPreloadEnabled(this, isChecked);
                break;
        }
    }

    private void openDefaultBrowserSetting() {

        // A non-empty package name takes the clear-default path. An empty result shows the guide
        // popup instead.
        if (!TextUtils.isEmpty(BrowserHelper.getDefaultBrowser(this))) {
            Analytics.getInstance(this).logEvent("设置默认浏览器", "有默认浏览器");
            Intent intent = new Intent(SettingActivity.this, ClearDefaultBrowserActivity.class);
            startActivityForResult(intent, 1000);
            // This only adds a log event; the activity for request 1000 has already been started
            // for any non-empty default, this package included.
            if (!BrowserHelper.getDefaultBrowser(this).equals(getPackageName())) {
                Analytics.getInstance(this).logEvent("设置默认浏览器", "默认有别的浏览器");
            }

        } else {
            Analytics.getInstance(this).logEvent("设置默认浏览器", "没有默认浏览器");

            if (TextUtils.isEmpty(BrowserHelper.getDefaultBrowser(this))||!BrowserHelper.getDefaultBrowser(this).equals(getPackageName())) {
                // The isFinishing check stops the popup from being attached to an activity that is
                // shutting down.
                if (!isFinishing()){
                     mPopupWindow = PopupHelper.show(this, mainSettingLayout, popView, new PopupHelper.CloseListener() {
                        @Override
                        public void close() {
                            onDefaultBrowserSetSuccess();
                        }
                    });
                }

            }
        }
    }

    /**
     * Runs from the popup's close callback. Besides the BrowserHelper and ClearPrefs calls, it
     * sets the pending flag that onDestroy checks.
     */
    private void onDefaultBrowserSetSuccess() {
        BrowserHelper.clearDefaultBrowser(this);
        Analytics.getInstance(this).logEvent("默认浏览器", "设置成功");
        ClearPrefs.setDefaultBrowserSet(this, true);
        setDefaultPending = true;
    }

    @Override
    protected void onDestroy() {
        // The toast needs all three: the popup was closed, a default browser exists, and that
        // default is this package.
        if (setDefaultPending &&
                !TextUtils.isEmpty(BrowserHelper.getDefaultBrowser(this)) &&
                BrowserHelper.getDefaultBrowser(this).equals(getPackageName())) {
            // The application context is used because this activity is being destroyed.
            ToastHelper.show(getApplicationContext(), R.string.set_as_defalut_browser_succeed);
            setDefaultPending = false;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from request 1000 the guide popup is shown again, unless this package is already the
        // default.
        if (requestCode == 1000) {
            if (!TextUtils.isEmpty(BrowserHelper.getDefaultBrowser(this))&&BrowserHelper.getDefaultBrowser(this).equals(getPackageName()))
                return;
            if (this == null || isFinishing()) return;
            // Same close callback as in openDefaultBrowserSetting, so closing this popup also
            // marks the result as pending.
            mPopupWindow = PopupHelper.show(this, mainSettingLayout, popView, new PopupHelper.CloseListener() {
                @Override
                public void close() {
                    onDefaultBrowserSetSuccess();
                }
            });

        }
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }
}
