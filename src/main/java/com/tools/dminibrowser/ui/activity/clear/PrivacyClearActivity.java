/*
 * Wipes whichever data the ClearPrefs flags select, then plays a short animation and closes. init
 * binds the views and runs the clearing straight away. onResume then starts a chain of animations.
 * A fan spins while a 2200 ms delay runs. After that the cleaning frame fades out and the privacy
 * panel fades in. When the fade-in ends, the finish broadcast is sent and the activity closes one
 * second later.
 */
package com.tools.dminibrowser.ui.activity.clear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.library.AgentWebConfig;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ads.FullAdvUtils;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.ui.views.ConfettiView;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.BrowserData;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.ThemeHelper;
import app.lotto.scanner.WebDataCleaner;

import java.util.Timer;
import java.util.TimerTask;

public class PrivacyClearActivity extends BaseActivity {

    @BindView(R.id.iv_scan_fan)
    ImageView mIvScanFan;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.ll_privacy)
    LinearLayout mLlPrivacy;
    @BindView(R.id.iv_carbager)
    ImageView mIvCarbager;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.confet_view)
    ConfettiView mConfettiView;

    private String sizeNumber = "1000";
    private String sizeUnit = "KB";
    private float sizeValue = 1 * 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exit_clear_layout;
    }

    @Override
    public void init(@Nullable Bundle saveInstanceState) {
        // The binding must run first. clearSelectedData and onResume's mFlTop both use bound
        // fields.
        ButterKnife.bind(this);

        Analytics.getInstance(this).logEvent("退出动画界面","显示");

        // The clearing runs on the calling thread inside init, so it is done before onResume
        // starts the animation.
        clearSelectedData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The quit full-screen ad check, tagged "MainActivity", runs only when the not-ask flag is
        // set.
        if (ClearPrefs.isNotAsk(this)){
            FullAdvUtils.isShowQuitFull("MainActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlTop.setBackgroundColor(ThemeHelper.getThemeColor());
        // Called from onResume, so every resume restarts the whole animation chain.
        playAnimations();
    }

    private void playAnimations() {

        // No duration is set on the fade-in, so it uses Animation's default duration.
        final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLlPrivacy.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sends the same finish broadcast that the dialog sends, then closes this screen
                // 1000 ms later.
                Intent finishActivity = new Intent("com.tools.dminibrowser.finish.main");
                sendBroadcast(finishActivity);

                // 退出动画页
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer cancels itself inside run, so its thread stops after this one
                        // task.
                        timer.cancel();
                        finish();
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the cleaning frame once it has faded out. Starting fadeIn then triggers
                // onAnimationStart, which shows the privacy panel.
                mFlClean.setVisibility(View.GONE);
                mLlPrivacy.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //扇叶旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms, repeating forever at a steady speed. It stops only when
        // clearAnimation is called at the end of the delay.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mIvScanFan.startAnimation(rotateAnimation);

        // Animating 0 to 0 changes no value. The animator serves only as a delay, and its end
        // fires about 200 + 2000 = 2200 ms after start.
        ValueAnimator va = ValueAnimator.ofInt(0, 0);
        va.setStartDelay(200L);
        va.setDuration(2000L);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // clearAnimation is needed here, because the rotation has an infinite repeat
                // count.
                mIvScanFan.clearAnimation();
                mIvScanFan.setVisibility(View.GONE);
                mIvCarbager.setVisibility(View.GONE);
                mConfettiView.setVisibility(View.GONE);

                mFlClean.startAnimation(fadeOut);
            }
        });
        va.start();
    }

    private void clearSelectedData(){
        // Each kind of data is cleared only if its saved flag is set and the activity is not
        // already finishing.
        if (ClearPrefs.isHistoryCleared(this)) {
            if (!PrivacyClearActivity.this.isFinishing()) {
                BrowserData.clearData(getContentResolver(), true, false);
            }
        }

        if (ClearPrefs.isCacheCleared(this)) {
            if (!PrivacyClearActivity.this.isFinishing()) {
                WebDataCleaner.clearCache(this);
            }
        }

        if (ClearPrefs.isLocationCleared(this)) {
            if (!PrivacyClearActivity.this.isFinishing()) {
                WebDataCleaner.clearLocation(this);
                // Clearing location also sets the saved location info to an empty string.
                ClearPrefs.setLocationInfo(this, "");
            }
        }

        if (ClearPrefs.isCookiesCleared(this)) {
            if (!PrivacyClearActivity.this.isFinishing()) {
                // Removes all cookies with a null callback, so nothing is notified when it
                // finishes.
                AgentWebConfig.removeAllCookies(null);
            }
        }
    }
    @Override
    protected void setupWindow() {
        // Full-screen flags are added after the base setup, so the exit animation covers the
        // status bar.
        super.setupWindow();
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
