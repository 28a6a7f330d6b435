/*
 * Shows one image, passed as the "info" string extra, in a zoomable pager. onCreate wraps the path
 * in a one-item list for ImageViewPagerAdapter, or finishes at once if the extra is missing or
 * empty. onResume then tints the top bar with the theme colour.
 */
package com.tools.dminibrowser.ui.activity.download;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.imagezoom.HackyViewPager;
import com.tools.dminibrowser.ui.views.imagezoom.ImageViewPagerAdapter;

import app.lotto.scanner.ThemeHelper;
import util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowImgActivity extends AppCompatActivity {
    HackyViewPager viewPager;
    String imageUrl = "";
    ImageViewPagerAdapter pagerAdapter;
    private List<String> imagePaths = new ArrayList<>();
    private RelativeLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_showimg);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("info")) {
            imageUrl = bundle.getString("info");
        }
        // With no usable path the screen finishes. initViews still runs below, so onResume can
        // still look up the top bar.
        if (StringUtils.isEmpty(imageUrl)) {
            finish();
        } else {
            viewPager = (HackyViewPager) findViewById(R.id.pager);
            imagePaths.add(imageUrl);
            pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(), imagePaths);
            viewPager.setAdapter(pagerAdapter);
        }

        initViews();
    }

    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
    }

    @Override
    protected void onResume() {
        // Any exception from resuming or tinting is printed rather than passed on.
        try {
            super.onResume();
            topBar.setBackgroundColor(ThemeHelper.getThemeColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
