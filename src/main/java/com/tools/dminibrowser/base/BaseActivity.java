package com.tools.dminibrowser.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.ads.GoogleAd;

/**
 * Base of the browser screens: the window, then the layout, the views, the lists, the listeners,
 * and last the screen's own data.
 */
public abstract class BaseActivity extends AppCompatActivity implements ShowAdFilter {
    protected Context mContext;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setupWindow();
        setContentView(getLayoutId());
        initViews();
        findViews();
        initRecycler();
        initAdapter();
        setListeners();
        bindListeners();
        init(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void setupWindow() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void initRecycler() {
    }

    protected void initAdapter() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    public void init(@Nullable Bundle savedInstanceState) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean allowShowAd() {
        return true;
    }

    /** Shows the native ad of the given height in the frame when the ad switch is on. */
    public boolean showNativeAd(FrameLayout frame, int height, boolean force, String name) {
        if (frame == null || !(force || AdsCustomCtrlUtils.fullSwitchIsOpen(this, "native_other_ad"))) return false;
        GoogleAd.loadAd(frame, height, name);
        return true;
    }
}
