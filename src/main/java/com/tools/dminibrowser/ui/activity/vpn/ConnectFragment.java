/*
 * Drives the VPN connection screen: status icon and text, a rotating loading image, a stepped
 * connecting progress, the remaining free time, a looping rocket button and a reminder view. The
 * host activity pushes states through setVpnState and receives clicks through ConnectListener.
 * refreshState maps each VpnState to one show method, and these methods share and overwrite the
 * same view fields. refreshCountdown redraws the free time from AppPreferences when the view is
 * created, on each broadcast the registered TimeTickReceiver gets while visible, and from several
 * show methods. A Handler runs two delayed loops, one restarting the rocket animation and one
 * hiding the VIP text.
 */
package com.tools.dminibrowser.ui.activity.vpn;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.vpn.game.EarnFreeTimeActivity;
import com.tools.dminibrowser.ui.views.LuckRotateProgressBar;
import com.tools.dminibrowser.vm.config.VpnState;
import com.tools.dminibrowser.vm.shadowsocks.core.LocalVpnService;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.AppPreferences;
import app.lotto.scanner.PrefsHelper;

import java.lang.ref.WeakReference;

public class ConnectFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Host activity, set in onAttach; onClick does nothing while this is null.
     */
    private ConnectListener listener;

    //main ui
    private TextView messageText;
    private Button connectButton;

    private LuckRotateProgressBar progressBar;
    private ImageView loadingImage;
    private ImageView statusImage;
    private TextView statusText;
    private VpnState vpnState;

    /**
     * Six messages stepped through while connecting; the array length also sets the progress bar
     * maximum and the 6 × 400 = 2400 ms duration of the connecting animator.
     */
    private int[] connectingMessages = new int[]{R.string.building_tls, R.string.waiting_server_reply, R.string.requesting_connecting_configure
            , R.string.verifying, R.string.taking_a_coffee_break, R.string.building_configuration};
    /**
     * Guards startLoadingAnimation so the rotation is not restarted while it is already running;
     * clearAnimation resets it.
     */
    private boolean loadingRunning;
    private TimeTickReceiver timeReceiver;
    private TextView freeTimeText;
    private SharedPreferences preferences;
    private TextView vipStartText;
    private ImageView vipStartImage;
    private LinearLayout remindLayout;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * fragment, so messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 5000 ms after the rocket animation ends, so the rocket replays with a pause
                // between runs.
                case 100:
                    vipStartImage.startAnimation(rocketAnimation);
                    break;
                case 110:
                    // The message can arrive after the view is gone, so the hide animation is
                    // skipped unless the fragment is still visible and attached.
                    if (!isVisible() || !isAdded() || getContext() == null) return;
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_main_vip_recommend_hide);
                    vipStartText.setAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The text is hidden only once the hide animation has finished, so the
                            // fade plays out before the view leaves the layout.
                            vipStartText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;

            }
        }
    };
    private AnimationSet rocketAnimation;
    private ImageView timeIcon;
    private TextView clickText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the views; all behaviour is wired in onViewCreated once the views exist.
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        messageText = view.findViewById(R.id.message);
        connectButton = view.findViewById(R.id.connect_button);
        preferences = PrefsHelper.getUiPreferences(getContext());
        loadingImage = view.findViewById(R.id.loading);
        statusImage = view.findViewById(R.id.connect_status);
        vipStartImage = view.findViewById(R.id.vip_start_image);
        statusText = view.findViewById(R.id.connect_status_text);
        freeTimeText = view.findViewById(R.id.free_used_time);
        vipStartText = view.findViewById(R.id.vip_start_view);
        remindLayout = view.findViewById(R.id.connect_main_remind_view);
        progressBar = view.findViewById(R.id.connect_rp);
        clickText = view.findViewById(R.id.click_button);
        timeIcon = view.findViewById(R.id.time_icon);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each created view registers its own receiver, and onDestroyView unregisters it.
        registerTimeReceiver();
        connectButton.setOnClickListener(this);
        vipStartImage.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        clickText.setOnClickListener(this);
        progressBar.setMax(connectingMessages.length);
        progressBar.setPicture(R.drawable.translate);
        // Runs before refreshCountdown, so a daily free-time grant made here is already shown in
        // the first countdown.
        checkFreeTime();

        startRocketAnimation();
        refreshCountdown();
        // The first state comes from the running service; onResume then replaces it with the
        // stored state ordinal.
        if (LocalVpnService.IsRunning) {
            vpnState = VpnState.Connected;
            showConnected();
        } else {
            vpnState = VpnState.Init;
            showStopped();
        }

    }

    private void registerTimeReceiver() {
        // This is a plain Context registration, not LocalBroadcastManager, and onDestroyView
        // undoes it.
        IntentFilter timeFilter = new IntentFilter("com.es.private.browser.ACTION_ONE_SECOND");
        timeReceiver = new TimeTickReceiver(this);
        getContext().registerReceiver(timeReceiver, timeFilter);
    }

    private void unregisterTimeReceiver() {
        // The receiver must still be registered, because unregistering one that is not registered
        // throws; onDestroyView calls this once per view.
        getContext().unregisterReceiver(timeReceiver);
    }

    private void startRocketAnimation() {
        vipStartImage.setImageResource(R.drawable.main_vip_pao);
        rocketAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.rocket_anim);
        rocketAnimation.setAnimationListener(this);
        // Only the first child of the set is configured: a repeat count of 5 makes it play 6
        // times, and REVERSE runs every other pass backwards.
        rocketAnimation.getAnimations().get(0).setRepeatCount(6 - 1);
        rocketAnimation.getAnimations().get(0).setRepeatMode(Animation.REVERSE);
        rocketAnimation.getAnimations().get(0).setFillAfter(true);
        // When the set ends, onAnimationEnd posts message 100, which starts it again, so the loop
        // runs until the handler's messages are removed.
        vipStartImage.startAnimation(rocketAnimation);
    }

    /**
     * Shows the VIP text with an entry animation; 4000 ms after it ends, message 110 hides it
     * again.
     */
    public void showVipRecommend() {
        vipStartText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_main_vip_recommend_show);
        vipStartText.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendEmptyMessageDelayed(110, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        clearAnimation();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.connect_button:
                    // A free time of zero or less opens the earn-time screen instead of
                    // connecting.
                    if (AppPreferences.getUserFreeTime() > 0)
                        listener.onStartVpn();
                    else
                        getActivity().startActivity(new Intent(getContext(), EarnFreeTimeActivity.class));
                    break;
                case R.id.click_button:
                    Analytics.log("ConnectFragment", "click_button");
                    if (AppPreferences.getUserFreeTime() > 0)
                        listener.onStartVpn();
                    else
                        getActivity().startActivity(new Intent(getContext(), EarnFreeTimeActivity.class));
                    break;
                case R.id.connect_main_remind_view:
                    listener.onRemindClick();
                    break;
                case R.id.vip_start_image:
                    listener.onVipStart();
                    break;
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only rocketAnimation uses this fragment as its listener, so this end callback schedules
        // the next rocket run.
        mHandler.sendEmptyMessageDelayed(100, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The host activity must implement this interface; both onAttach overloads throw
     * ClassCastException otherwise.
     */
    public interface ConnectListener {
        void onStartVpn();

        void onVipStart();

        void onRemindClick();
    }

    @Override
    public void onAttach(Context context) {
        // The support Fragment's onAttach(Context) calls onAttach(Activity) when the fragment is
        // hosted by an activity, so both checks run on the same host.
        super.onAttach(context);
        if (!(context instanceof ConnectListener))
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + ConnectListener.class.getSimpleName());
        listener = (ConnectListener) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ConnectListener))
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement " + ConnectListener.class.getSimpleName());
        listener = (ConnectListener) activity;
    }

    @Override
    public void onDetach() {
        // The listener stays set after detach, so it still points at the old host.
        super.onDetach();
    }


    /**
     * Handles the Init state: it refreshes the free time and resets the button label, but leaves
     * the other views as they were.
     */
    private void init() {
        refreshCountdown();
        clickText.setText(getString(R.string.connect_vpn));
    }


    /**
     * Picks one of three displays. When isSupported is true, getUserFreeTime, for example 3725
     * seconds, is shown as "1:02:05". Otherwise, any lucky-draw days take priority, and after that
     * comes the remaining new-user free time.
     */
    private void refreshCountdown() {
        long luckPanDays = AppPreferences.getLuckPanGetDayToRecord();
        if (!AppPreferences.isSupported()) {
            if (luckPanDays > 0) {
                String text = String.format(getString(R.string.removing_time_days), String.valueOf(luckPanDays));
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.YELLOW);
                // The yellow span covers the first place where the day count's digits appear in
                // the formatted text; with 3 days that is the first "3".
                spannableString.setSpan(foregroundColorSpan, text.indexOf(String.valueOf(luckPanDays)), text.indexOf(String.valueOf(luckPanDays)) + String.valueOf(luckPanDays).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                freeTimeText.setText(spannableString);
            } else {
                long freeUseTime = AppPreferences.getNewUserFreeUserTime();
                // With no time left, formatElapsedTime(0) shows a plain white "00:00".
                if (freeUseTime == 0L) {
                    freeTimeText.setTextColor(Color.WHITE);
                    String time = DateUtils.formatElapsedTime(freeUseTime);
                    freeTimeText.setText(time);
                } else {
                    String time = DateUtils.formatElapsedTime(freeUseTime);
                    String hourMinuteString = String.format(getString(R.string.removing_time), time);
                    SpannableString spannableString = new SpannableString(hourMinuteString);
                    ForegroundColorSpan currentSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                    // The white span covers the last time.length() characters, so it matches the
                    // time only when the resource string ends with its placeholder.
                    spannableString.setSpan(currentSpan, hourMinuteString.length() - time.length(), hourMinuteString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    freeTimeText.setText(spannableString);
                }
            }
        } else {
            long freeTime = AppPreferences.getUserFreeTime();
            Log.d("countDown", "coutn fra:" + freeTime);
            String time = DateUtils.formatElapsedTime(freeTime);
            freeTimeText.setTextColor(Color.WHITE);
            freeTimeText.setText(time);
        }
    }

    /**
     * Index of the last connecting message shown; -1 means none yet. It is not reset between
     * connects.
     */
    private int shownMessageIndex = -1;

    /**
     * Switches the screen to connecting and starts both the loading rotation and the stepped
     * message progress.
     */
    public void showConnecting() {
        startLoadingAnimation();
        statusImage.setImageResource(R.mipmap.connect_normal_icon);
        messageText.setVisibility(View.GONE);
        timeIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.connecting);
        clickText.setText(R.string.connect_vpn_ing);
        progressBar.setVisibility(View.VISIBLE);
        freeTimeText.setVisibility(View.GONE);
        loadingImage.setImageLevel(0);
        startConnectingProgress();

    }

    private void startConnectingProgress() {
        // The values run from 0 to 5 through the animator's default accelerate-decelerate
        // interpolator, so the steps are not evenly spaced in time.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, connectingMessages.length - 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (int) animation.getAnimatedValue();
                // only while still connecting, so that a quick connect keeps its Connected text
                if (index != shownMessageIndex && vpnState == VpnState.Connecting) {
                    shownMessageIndex = index;
                    statusText.setText(connectingMessages[shownMessageIndex]);
                    // The progress equals the message index, so it ranges from 0 to 5 against the
                    // maximum set in onViewCreated.
                    progressBar.setProgress(index);
                }
            }
        });
        valueAnimator.setDuration(connectingMessages.length * 400).start();
    }

    private void startLoadingAnimation() {
        if (!loadingRunning) {
            // The null check avoids replacing a rotation already attached to the image.
            if (loadingImage.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                loadingImage.startAnimation(animation);
            }
            loadingRunning = true;
        }
    }

    private void stopLoadingAnimation() {
        clearAnimation();
    }

    private void clearAnimation() {
        // Resetting the flag lets the next startLoadingAnimation start the rotation again.
        loadingRunning = false;
        loadingImage.clearAnimation();
    }

    /**
     * Keeps the loading rotation running and shows the stopping text both in the message and in
     * the status.
     */
    public void showStopping() {
        startLoadingAnimation();
        statusImage.setImageResource(R.mipmap.connect_normal_icon);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.stopping);
        timeIcon.setVisibility(View.GONE);
        statusText.setText(R.string.stopping);
        progressBar.setVisibility(View.GONE);
        freeTimeText.setVisibility(View.GONE);
        loadingImage.setImageLevel(0);

    }


    private void showConnected() {
        // Stops the rotation and shows the success icon and the disconnect label together with the
        // free time.
        stopLoadingAnimation();
        statusImage.setImageResource(R.mipmap.connect_success_icon);
        statusText.setText(getResources().getString(R.string.connected));
        messageText.setVisibility(View.GONE);
        timeIcon.setVisibility(View.VISIBLE);
        clickText.setText(getResources().getString(R.string.connect_vpn_dis));
        progressBar.setVisibility(View.GONE);
        freeTimeText.setVisibility(View.VISIBLE);
        loadingImage.setImageLevel(0);
    }

    /**
     * Hides the status text and recomputes the countdown, so the remaining time is current after a
     * stop.
     */
    private void showStopped() {
        stopLoadingAnimation();
        statusImage.setImageResource(R.mipmap.connect_normal_icon);
        messageText.setVisibility(View.GONE);
        timeIcon.setVisibility(View.VISIBLE);
        clickText.setText(getResources().getString(R.string.connect_vpn));
        statusText.setVisibility(View.GONE);
        freeTimeText.setVisibility(View.VISIBLE);
        refreshCountdown();
    }

    private void error() {
        stopLoadingAnimation();
        freeTimeText.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        timeIcon.setVisibility(View.GONE);
        // The message shows the used time when isSupported is true, and the remaining new-user
        // free time otherwise.
        long useTime = AppPreferences.isSupported() ? AppPreferences.getUseTime() : AppPreferences.getNewUserFreeUserTime();
        messageText.setText(DateUtils.formatElapsedTime(useTime));
        // Level 1 selects a different drawable level for the loading image than the 0 set by the
        // other states.
        loadingImage.setImageLevel(1);
        statusText.setVisibility(View.GONE);
        clickText.setText(getString(R.string.connect_vpn));
        progressBar.setVisibility(View.GONE);
        statusImage.setImageResource(R.mipmap.connect_normal_icon);
    }


    /**
     * When the last recorded open time is not today and the user has neither lucky-draw days nor
     * new-user time left, it grants the remote-config value times 60; a value of 30 becomes 1800,
     * which formatElapsedTime treats as seconds. It then hides the reminder if any source of time
     * exists.
     */
    private void checkFreeTime() {
        long newUserFreeUserTime = AppPreferences.getNewUserFreeUserTime();
        long luckPanDays = AppPreferences.getLuckPanGetDayToRecord();
        long defaultFreeTime = FirebaseRemoteConfig.getInstance().getLong("new_user_free_use_time");//新用户免费时间
        if (!DateUtils.isToday(AppPreferences.getOpenAppTimeToDecideInactiveUser())) {//过一天进入的
            if (luckPanDays <= 0 && newUserFreeUserTime == 0L)
                AppPreferences.setNewUserFreeUserTime(defaultFreeTime * 60);
        }
        // The preferences are read again here, so a grant made just above already hides the
        // reminder.
        if (AppPreferences.getLuckPanGetDayToRecord() > 0 || AppPreferences.getNewUserFreeUserTime() > 0 || AppPreferences.isSupported()) {
            setRemindVisibility(View.GONE);
        } else {
            setRemindVisibility(View.VISIBLE);
        }
    }

    public void setRemindVisibility(int visibility) {
        remindLayout.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        int vpnStateOrdinal = AppPreferences.getVpnState();
        // Restores the state from its stored ordinal, so the stored value must be a valid index
        // into VpnState.values(); any state set while the fragment was hidden is replaced here.
        vpnState = VpnState.values()[vpnStateOrdinal];
        // The rocket image is shown only when isSupported is false.
        vipStartImage.setVisibility(AppPreferences.isSupported() ? View.GONE : View.VISIBLE);
        if (!AppPreferences.isSupported()) {
            if (LocalVpnService.IsRunning)
                showVipRecommend();
        }
        checkFreeTime();
        refreshState();
    }


    @Override
    public void onDestroyView() {
        // Each new view registers a receiver and restarts the rocket, so this view's go here.
        // onDestroyView runs before onDetach, so getContext() still returns the host.
        unregisterTimeReceiver();
        // Drops pending messages 100 and 110 so that neither starts an animation on views from a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Holds the fragment through a WeakReference, so the registered receiver does not keep the
     * fragment alive, and it only redraws while the fragment is visible.
     */
    static class TimeTickReceiver extends BroadcastReceiver {
        private WeakReference<ConnectFragment> mReference;

        TimeTickReceiver(ConnectFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectFragment fragment = mReference.get();
            if (fragment != null && fragment.isVisible()) {
                fragment.refreshCountdown();
            }
        }
    }

    /**
     * Applies the current state only while visible. The check below runs even when the fragment is
     * hidden: if the service is running and the status text is hidden, as after showStopped, the
     * text reappears showing "connecting".
     */
    public void refreshState() {
        if (isVisible()) {
            switch (vpnState) {
                case Init:
                    init();
                    break;
                case Connecting:
                    showConnecting();
                    break;
                case Connected:
                    showConnected();
                    break;
                case Stopping:
                    showStopping();
                    break;
                case Stopped:
                    showStopped();
                    break;
                case Error:
                    error();
                    break;
            }
        }
        if (LocalVpnService.IsRunning && statusText.getVisibility() == View.GONE) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.connecting);
        }
    }

    /**
     * The state is always stored, but it is drawn only while the fragment is visible.
     */
    public void setVpnState(VpnState vpnState) {
        this.vpnState = vpnState;
        if (isVisible()) {
            refreshState();
        }
    }
}
