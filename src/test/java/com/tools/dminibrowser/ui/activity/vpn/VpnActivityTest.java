/*
 * End-to-end tests of the VPN screen against a relay server on the loopback address. connect
 * points the app at the relay, taps Connect, grants the VPN consent and starts LocalVpnService
 * through a ServiceController. It then sleeps in wall-clock time and idles the main looper until
 * the state stored in AppPreferences leaves Connecting, or until 10000 ms pass. Tests read the
 * state as VpnState ordinals and also read the static LocalVpnService.IsRunning flag. tearDown
 * destroys the service and closes the relay so that neither outlives its test.
 */
package com.tools.dminibrowser.ui.activity.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;
import com.tools.dminibrowser.ui.activity.vpn.game.EarnFreeTimeActivity;
import com.tools.dminibrowser.vm.config.VpnState;
import com.tools.dminibrowser.vm.shadowsocks.core.LocalVpnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import app.lotto.scanner.AppPreferences;
import app.lotto.scanner.ProxyTarget;
import relay.RelayServer;

@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {
    /**
     * The relay each test opens; it is closed in tearDown.
     */
    private ServerSocket relay;
    private ServiceController<LocalVpnService> service;

    /** The app starts its notification service on its own; only what the VPN screen starts counts here. */
    @Before
    public void forgetAppStartServices() {
        // After clearing, getNextStartedService returns the service that the VPN screen started,
        // not one started by the app itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        // Either field stays null in tests that start no service or no relay.
        if (service != null) service.destroy();
        if (relay != null) relay.close();
    }

    /** Clicks Connect and runs the service that the screen started, until it leaves Connecting. */
    private VpnActivity connect(int relayPort) throws Exception {
        // The relay listens on the loopback address, so the VPN connects to this machine.
        AppPreferences.setConnectingVpnServer("127.0.0.1");
        AppPreferences.setConnectingVpnPort(relayPort);
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        activity.findViewById(R.id.connect_button).performClick();
        // The service gets startCommand with flags 0 and start id 1, as a first start would.
        service = Robolectric.buildService(LocalVpnService.class, startedAfterConsent(activity)).create().startCommand(0, 1);
        // The connection works on real sockets, so the deadline is wall-clock time. Idling the
        // looper after each 50 ms sleep delivers whatever the connection posted to the main
        // thread. If the deadline passes, the caller's assertions report the state reached.
        long end = System.currentTimeMillis() + 10000;
        while (AppPreferences.getVpnState() == VpnState.Connecting.ordinal() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Gives the VPN consent that VpnService.prepare asked for and returns the service started. */
    private static Intent startedAfterConsent(VpnActivity activity) {
        Intent consent = shadowOf(activity).getNextStartedActivity();
        // When no consent screen was started, no consent is given and the service is expected to
        // have started directly.
        if (consent != null) shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The started service must be LocalVpnService, or the test fails here before it is run.
        assertEquals(LocalVpnService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void connectWithFreeTimeReachesConnectedAndShowsResult() throws Exception {
        // 600 seconds of free time let Connect go ahead instead of sending the user off to earn
        // time.
        AppPreferences.setUserFreeTime(600);
        // Port 0 makes the relay take any free port, which connect reads back.
        relay = RelayServer.start(0, ProxyTarget.PASSWORD, Collections.<String, String>emptyMap());
        VpnActivity activity = connect(relay.getLocalPort());
        assertEquals(VpnState.Connected.ordinal(), AppPreferences.getVpnState());
        assertTrue(LocalVpnService.IsRunning);
        // Reaching Connected starts the result screen and sets the status text to "Connected".
        assertEquals(VPNConnectResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.connect_status_text)).getText().toString());
    }

    @Test
    public void menuOpensVpnScreenWhichSendsToEarnFreeTimeWithoutFreeTime() {
        // With no free time, Connect opens the earn-free-time screen and starts no service.
        AppPreferences.setUserFreeTime(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_vpn);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VpnActivity.class.getName(), open.getComponent().getClassName());
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class, open).setup().get();
        activity.findViewById(R.id.connect_button).performClick();
        assertEquals(EarnFreeTimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Another screen over the VPN one and back: the countdown listens once.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_vpn, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.es.private.browser.ACTION_ONE_SECOND")).size());
    }

    @Test
    public void deadRelayShowsTimeoutDialogWhoseRetryStartsAgain() throws Exception {
        AppPreferences.setUserFreeTime(600);
        // The socket is bound and closed at once, so its port has no listener and the connection
        // ends in Error.
        ServerSocket dead = new ServerSocket(0);
        dead.close();
        VpnActivity activity = connect(dead.getLocalPort());
        assertEquals(VpnState.Error.ordinal(), AppPreferences.getVpnState());
        assertFalse(LocalVpnService.IsRunning);
        // The timeout dialog is found by its fragment tag "connect_timeout".
        ConnectTimeoutDialog dialog = (ConnectTimeoutDialog) activity.getSupportFragmentManager().findFragmentByTag("connect_timeout");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.dialog_connect_timeout_again).performClick();
        // Retry goes through consent and starts LocalVpnService again, which the helper asserts.
        startedAfterConsent(activity);
    }

    /** Each second charges the time since OPEN_APP_TIME, counts to today's VPN total and the screen counts down; at zero the VPN stops. */
    @Test
    public void freeTimeIsChargedEachSecondAndStopsTheVpnAtZero() throws Exception {
        // Four seconds of free time are set, the last active day is yesterday and yesterday's
        // total is 299 s.
        AppPreferences.setUserFreeTime(4);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday's day-of-year differs from today's even on the first day of a year, so the
        // tick sees a new day.
        AppPreferences.setLastActiveDay(day.get(Calendar.DAY_OF_YEAR));
        AppPreferences.setConnectVpnTotalTime(299);
        relay = RelayServer.start(0, ProxyTarget.PASSWORD, Collections.<String, String>emptyMap());
        VpnActivity activity = connect(relay.getLocalPort());
        // The app-open time is set after connecting, so the next tick charges the 2 s since then:
        // 4 - 2 = 2 left, shown as "00:02".
        AppPreferences.setOpenAppTime(System.currentTimeMillis() - 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, AppPreferences.getUserFreeTime());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.free_used_time)).getText().toString());
        assertTrue(LocalVpnService.IsRunning);
        // Charging 3 s against the 2 s left reaches zero, which stops the VPN and sets the state
        // to Stopped.
        AppPreferences.setOpenAppTime(System.currentTimeMillis() - 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(LocalVpnService.IsRunning);
        assertEquals(VpnState.Stopped.ordinal(), AppPreferences.getVpnState());
        // Yesterday's 299 s were dropped: the total holds today's seconds alone.
        long total = AppPreferences.getConnectVpnTotalTime();
        // Only the few seconds charged today are counted, which stays above 0 and below
        // yesterday's 299.
        assertTrue(total > 0 && total < 299);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), AppPreferences.getLastActiveDay());
    }
}
