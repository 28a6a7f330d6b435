package com.tools.dminibrowser.ui.activity.clear;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tools.dminibrowser.R;

import app.lotto.scanner.BrowserData;
import app.lotto.scanner.WebDataCleaner;

/** Clears the web cache and the browsing history, says so, and closes on OK. */
public class ClearCacheActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache_layout);
        WebDataCleaner.clearCache(this);
        BrowserData.clearData(getContentResolver(), true, false);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
