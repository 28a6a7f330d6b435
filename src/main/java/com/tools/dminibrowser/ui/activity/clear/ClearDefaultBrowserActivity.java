package com.tools.dminibrowser.ui.activity.clear;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import app.lotto.scanner.BrowserHelper;

/**
 * Another app opens web links by default: names it and opens its settings page, where the user
 * clears its defaults. Returns to the caller once back from there.
 */
public class ClearDefaultBrowserActivity extends AppCompatActivity implements View.OnClickListener {
    private String browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_default_browser_layout);
        browser = BrowserHelper.getDefaultBrowser(this);
        CharSequence name = browser;
        try {
            PackageManager pm = getPackageManager();
            name = pm.getApplicationLabel(pm.getApplicationInfo(browser, 0));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.tv_default_browser)).setText(getString(R.string.clear_default_browser, name));
        findViewById(R.id.tv_open_settings).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + browser)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
