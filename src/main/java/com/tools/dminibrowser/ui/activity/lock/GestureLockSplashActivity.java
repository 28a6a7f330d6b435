/*
 * Shows a guide screen for the gesture lock. Opening it stores false for the gesture-lock guide
 * preference and, when the intent asks for it, shows a full-screen ad. The try and enter buttons
 * open GestureLockActivity, the close button reports result 96, and each of the three clicks
 * finishes the screen. The back key is swallowed, so these buttons are the way out.
 */
package com.tools.dminibrowser.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.base.BaseActivity;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.Analytics;

public class GestureLockSplashActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView enterButton;
    private TextView tryButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_lock_splash_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.getInstance(this).logEvent("手势锁引导页面", "显示");
        ClearPrefs.setShowGestureLockGuide(this, false);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The ad appears only when the SHOWAD extra is present and true; without the extra nothing
        // is shown.
        if (intent != null && intent.hasExtra("SHOWAD")) {
            boolean showAd = intent.getBooleanExtra("SHOWAD", true);
            if (showAd) {
                AdsCustomCtrlUtils.showFullAd(this, "full_ad_switch",
                        "huanyingye", "facebook_inner_ad_switch", 0, 0);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tryButton = (TextView) findViewById(R.id.tv_try_it);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        enterButton = (ImageView) findViewById(R.id.iv_enter);
        enterButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_try_it:
            case R.id.iv_enter:
                Analytics.getInstance(this).logEvent("手势锁引导页面", "点击yes");
                Intent intent = new Intent(this, GestureLockActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_close:
                Analytics.getInstance(this).logEvent("手势锁引导页面", "点击叉号");
                setResult(96, new Intent());
                break;
        }
        // Runs after every branch, so any click on the three buttons closes the guide. The
        // try/enter path starts GestureLockActivity first and sets no result.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the user leaving without pressing one of the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean allowShowAd() {
        return true;
    }
}
