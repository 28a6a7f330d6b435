/*
 * The lucky wheel screen. onCreate sets up the toolbar, gives the wheel its picture and a max of
 * 360, and sends each button tap to spin. spin checks and raises the stored daily spin count,
 * picks a sector and animates the wheel onto it. When the animation ends, it adds that sector's
 * prize to the stored free time, shows the result and re-enables the button. The sector is chosen
 * before the animation starts, and the end listener reads the same value, so the credited prize
 * matches where the wheel stops.
 */
package com.tools.dminibrowser.ui.activity.vpn.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.LuckRotateProgressBar;

import app.lotto.scanner.AppPreferences;
import common.util.ToolbarUtil;

import java.util.Random;

/**
 * The lucky roulette: a spin turns the wheel onto one of its sectors and adds that sector's free
 * time. LUCK_PAN_GET_FREE_DAY counts today's spins (EarnFreeTimeActivity resets it each day).
 */
public class LuckRotateActivity extends AppCompatActivity {
    /** Seconds of free time on the wheel's sectors, clockwise from the top. */
    static final int[] PRIZES = {300, 600, 900, 1800, 3600, 7200};
    static final int SPINS_PER_DAY = 3;

    private LuckRotateProgressBar wheel;
    private Button startButton;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_rotate);
        ToolbarUtil.setupToolbar(getString(R.string.lucky_roulette), (Toolbar) findViewById(R.id.toolbar), this);
        wheel = findViewById(R.id.luck_wheel);
        startButton = findViewById(R.id.luck_start);
        resultText = findViewById(R.id.luck_result);
        // With a max of 360, one unit of progress is one degree of rotation in
        // LuckRotateProgressBar, so the animator's values are plain degrees.
        wheel.setMax(360);
        wheel.setPicture(R.mipmap.type_luck_pan_icon);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
    }

    private void spin() {
        // Once three spins are recorded for the day, nothing is animated or credited; only the
        // message changes.
        if (AppPreferences.getLuckPanGetFreeDay() >= SPINS_PER_DAY) {
            resultText.setText(R.string.luck_no_spins_left);
            return;
        }
        // The count rises when a spin starts, not when its prize is credited.
        AppPreferences.setLuckPanGetFreeDay(AppPreferences.getLuckPanGetFreeDay() + 1);
        final int sector = new Random().nextInt(PRIZES.length);
        int sectorAngle = 360 / PRIZES.length;
        // Disabled until onAnimationEnd, so a second tap cannot start an overlapping animation and
        // a second count.
        startButton.setEnabled(false);
        // Five turns, then the wheel stops with the middle of the sector under the top pointer.
        ValueAnimator animator = ValueAnimator.ofInt(0, 5 * 360 + 360 - sector * sectorAngle - sectorAngle / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheel.setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppPreferences.setUserFreeTime(AppPreferences.getUserFreeTime() + PRIZES[sector]);
                // PRIZES are seconds, so dividing by 60 shows minutes; 1800 shows as 30.
                resultText.setText(getString(R.string.luck_won, PRIZES[sector] / 60));
                startButton.setEnabled(true);
            }
        });
        animator.setDuration(3000).start();
    }
}
