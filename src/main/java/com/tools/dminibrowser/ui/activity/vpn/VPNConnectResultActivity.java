package com.tools.dminibrowser.ui.activity.vpn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tools.dminibrowser.R;

import common.util.ToolbarUtil;

/** Tells the user that the VPN is connected. */
public class VPNConnectResultActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_connect_result);
        ButterKnife.bind(this);
        ToolbarUtil.setupToolbar(getString(R.string.connected), toolbar, this);
    }
}
