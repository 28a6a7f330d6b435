/*
 * Screen offering two ways to earn free time, a rewarded video and a lucky roulette, shown as a
 * three-row list ending in a native ad row. On create it binds views, resets the daily counters in
 * AppPreferences when the stored open time is zero or not from today, builds the list and asks
 * AdAppHelper for a full-screen ad. On each resume a Handler polls every 2 seconds until the
 * rewarded video reports ready, then refreshes the list so the video row switches from loading to
 * go. Row taps come back from the adapter by position, and a granted reward raises the stored
 * free-time counters and refreshes the list again.
 */
package com.tools.dminibrowser.ui.activity.vpn.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.listener.RewardedListener;
import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.EarnFreeTimeBean;

import app.lotto.scanner.AppPreferences;
import app.lotto.scanner.Analytics;
import common.util.DialogUtil;
import common.util.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

public class EarnFreeTimeActivity extends AppCompatActivity {
    /**
     * Used as the analytics category for click events.
     */
    private String TAG = "EarnFreeTimeActivity";

    @BindView(R.id.rl_earn_free_time_list)
    RecyclerView mRlEarnFreeTime;

    EarnFreeTimeAdapter adapter;

    private List<EarnFreeTimeBean> beanList = new ArrayList<>();

    /**
     * Open time read from preferences in init; 0 means the stored value was never set.
     */
    private long lastResetTime;


    /**
     * Polling loop for message 0: while the video is not ready it re-posts itself 2000 ms later,
     * and once ready it refreshes the adapter once and stops re-posting.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                //判断视频广告是否设置成功了不断的更新这个列表
                if (!AdAppHelper.getInstance(EarnFreeTimeActivity.this).isVideoReady()) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_free_monry_layout);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Message message = new Message();
        message.what = 0;
        // Each resume starts a new poll, and the refresh below redraws the rows at once, for
        // example after coming back from the roulette screen.
        handler.sendMessageDelayed(message, 2000);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    protected void init() {
        lastResetTime = AppPreferences.getLuckPanOpenStartTime();
        Analytics.getInstance(getApplicationContext()).logEvent("EarnFreeTimeAcvity", "进入");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarUtil.setupToolbar(getString(R.string.earn_free_time), toolbar, this);
        initAdapter();
        // A zero stamp and a stamp from an earlier day both set the roulette and video counters to
        // 0, while a stamp from today only moves the stamp to now. Example: last open yesterday
        // evening, open now at noon, so isToday is false, the counters go to 0 and the stamp
        // becomes noon, which lets later opens today keep their counts.
        if (lastResetTime == 0) {
            AppPreferences.setLuckPanOpenStartTime(System.currentTimeMillis());
            AppPreferences.setLuckPanGetFreeDay(0);
            AppPreferences.setVideoFreeToday(0);
        } else {
            if (!DateUtils.isToday(lastResetTime)) {
                AppPreferences.setLuckPanOpenStartTime(System.currentTimeMillis());
                AppPreferences.setLuckPanGetFreeDay(0);
                AppPreferences.setVideoFreeToday(0);
            } else {
                AppPreferences.setLuckPanOpenStartTime(System.currentTimeMillis());
            }
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd(0, "EarnFreeTimeActivity");
    }


    private void initAdapter() {
        // Type codes are shared with EarnFreeTimeAdapter: 101 is the video row, 102 the roulette
        // row and 103 the ad row, which gets no title or description because the adapter never
        // reads them for it.
        EarnFreeTimeBean videoItem = new EarnFreeTimeBean();
        videoItem.setType(101);
        videoItem.setTitle(getResources().getString(R.string.watch_video_ads));
        videoItem.setDesc(getResources().getString(R.string.earn_1_hour));
        EarnFreeTimeBean rouletteItem = new EarnFreeTimeBean();
        rouletteItem.setType(102);
        rouletteItem.setTitle(getResources().getString(R.string.lucky_roulette));
        rouletteItem.setDesc(getResources().getString(R.string.not_as_possible));
        EarnFreeTimeBean adItem = new EarnFreeTimeBean();
        adItem.setType(103);
        // List order is roulette, video, ad; click positions from the adapter index into this same
        // list.
        beanList.add(rouletteItem);
        beanList.add(videoItem);
        beanList.add(adItem);
        adapter = new EarnFreeTimeAdapter(this, beanList);
        adapter.setData(beanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlEarnFreeTime.setLayoutManager(linearLayoutManager);
        mRlEarnFreeTime.setAdapter(adapter);
        adapter.setClickListener(itemClickListener);
    }

    EarnFreeTimeAdapter.ItemClickListener itemClickListener = new EarnFreeTimeAdapter.ItemClickListener() {
        @Override
        public void onItemClick(boolean isVideoReady, int postion) {
            // A type 103 row matches neither branch below, so a click on it does nothing.
            EarnFreeTimeBean bean = beanList.get(postion);
            if (bean.getType() == 101) {
                Analytics.getInstance(EarnFreeTimeActivity.this).logEvent(TAG, "onItemClick");
                // isVideoReady is the ad state when the adapter last bound this row, not a fresh
                // check at click time.
                if (isVideoReady) {
                    showRewardVideo();
                    Analytics.getInstance(EarnFreeTimeActivity.this).logEvent(TAG, "onItemClick", "rewardVideoLoaded");
                } else {
                    Toast.makeText(EarnFreeTimeActivity.this, "Loading,Please wait...", Toast.LENGTH_SHORT).show();
                    Analytics.getInstance(EarnFreeTimeActivity.this).logEvent(TAG, "onItemClick", "rewardVideoLoadFailed");
                }
            } else if (bean.getType() == 102) {
                //幸运转盘
                openLuckRotate();
                Analytics.getInstance(EarnFreeTimeActivity.this).logEvent(TAG, "onItemClick", "LuckPan");
            }
        }
    };

    private void openLuckRotate() {
        Intent intent = new Intent(EarnFreeTimeActivity.this, LuckRotateActivity.class);
        startActivity(intent);
    }


    private void showRewardVideo() {
        AdAppHelper.getInstance(getApplicationContext()).showVideoAd();
        AdAppHelper.getInstance(getApplicationContext()).setRewardedListener(new RewardedListener() {
            @Override
            public void onReward() {
                Log.d("reward", "onReward");
                Analytics.getInstance(EarnFreeTimeActivity.this).logEvent("RewardVideo","onReward");
                // Each reward adds 1 to the reward-hour count and to today's video count, adds 60
                // × 60 = 3600 to the stored user free time, then shows the reward dialog with the
                // value "1".
                AppPreferences.setRewardVideoAdHours(AppPreferences.getRewardVideoAdHours()+1);
                AppPreferences.setVideoFreeToday(AppPreferences.getVideoFreeToday() + 1);
                AppPreferences.setUserFreeTime(AppPreferences.getUserFreeTime() + 60 * 60);
                DialogUtil.showRewardDialog(EarnFreeTimeActivity.this, "1", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                // Requests the next rewarded video, then rebinds the list so the video row is
                // redrawn from the current readiness state.
                AdAppHelper.getInstance(DMiniBrowserApp.getContext()).loadNewRewardedVideoAd();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending poll message so the loop above stops once the activity is
            // destroyed.
            handler.removeMessages(0);
            handler.removeCallbacks(null);
        }
    }
}
