package com.tools.dminibrowser.ui.activity.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.vm.config.VpnState;
import com.tools.dminibrowser.vm.shadowsocks.core.LocalVpnService;

import common.util.ToolbarUtil;

/** The VPN screen: hosts ConnectFragment, starts or stops LocalVpnService and follows its state. */
public class VpnActivity extends BaseShadowsocksActivity implements ConnectFragment.ConnectListener,
        ConnectTimeoutDialog.TimeoutListener {
    private static final int REQUEST_VPN = 1;
    private ConnectFragment connectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);
        ToolbarUtil.setupToolbar(getString(R.string.menu_vpn), (Toolbar) findViewById(R.id.toolbar), this);
        connectFragment = new ConnectFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_vpn, connectFragment).commit();
        // The base class registers this slot while the screen is in front, which is when it has
        // to follow the service's state.
        timeIntentFilter = new IntentFilter(LocalVpnService.ACTION_STATE);
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onVpnState(VpnState.values()[intent.getIntExtra(LocalVpnService.EXTRA_STATE, 0)]);
            }
        };
    }

    private void onVpnState(VpnState state) {
        connectFragment.setVpnState(state);
        if (state == VpnState.Connected) {
            startActivity(new Intent(this, VPNConnectResultActivity.class));
        } else if (state == VpnState.Error) {
            new ConnectTimeoutDialog().show(getSupportFragmentManager(), "connect_timeout");
        }
    }

    /** ConnectFragment calls this only with free time left; a second tap disconnects. */
    @Override
    public void onStartVpn() {
        if (LocalVpnService.IsRunning) {
            stopService(new Intent(this, LocalVpnService.class));
            return;
        }
        Intent consent = VpnService.prepare(this);
        if (consent != null) startActivityForResult(consent, REQUEST_VPN);
        else onActivityResult(REQUEST_VPN, RESULT_OK, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN && resultCode == RESULT_OK) {
            startService(new Intent(this, LocalVpnService.class));
        }
    }

    /** The VIP prompt and the remind banner stay hidden while AppPreferences.isSupported(). */
    @Override
    public void onVipStart() {
    }

    @Override
    public void onRemindClick() {
    }

    /** There is one relay server (AppPreferences), so changing the server retries it. */
    @Override
    public void onChangeServer() {
        onStartVpn();
    }

    @Override
    public void onRetry() {
        onStartVpn();
    }
}
