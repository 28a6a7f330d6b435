/*
 * Theme picker that lists five colour swatches in a vertical RecyclerView, with the one at the
 * saved ClearPrefs index marked as selected. ButterKnife binds the header and list fields in init,
 * which must happen before initThemes uses mRvTheme. When the adapter reports a selection, the
 * header and status bar are repainted with ThemeHelper's current colour. The header is also
 * repainted on every onResume.
 */
package com.tools.dminibrowser.ui.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.ThemeAdapter;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.model.ThemeBean;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.StatusBarHelper;
import app.lotto.scanner.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends BaseActivity implements ThemeAdapter.ThemeChangeListener {

    /**
     * Stays in the same order as the saved theme index: entry 0 matches index 0, and so on through
     * 4.
     */
    private List<ThemeBean> themes;
    private ThemeAdapter themeAdapter;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_layout;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);
        Analytics.getInstance(getApplicationContext()).logEvent("Theme界面", "显示");
        initThemes();
    }

    private void initThemes() {
        themes = new ArrayList<>();
        int themeIndex = ClearPrefs.getThemeIndex(this);
        // The second ThemeBean argument is 1 for the saved index and 0 otherwise. Example: a saved
        // index of 2 marks only the third swatch, and a value outside 0 to 4 marks none.
        themes.add(new ThemeBean(R.mipmap.color_1, (themeIndex == 0) ? 1 : 0));
        themes.add(new ThemeBean(R.mipmap.color_2, (themeIndex == 1) ? 1 : 0));
        themes.add(new ThemeBean(R.mipmap.color_3, (themeIndex == 2) ? 1 : 0));
        themes.add(new ThemeBean(R.mipmap.color_4, (themeIndex == 3) ? 1 : 0));
        themes.add(new ThemeBean(R.mipmap.color_5, (themeIndex == 4) ? 1 : 0));

        themeAdapter = new ThemeAdapter(this, themes);
        themeAdapter.setListener(this);
        mRvTheme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTheme.setAdapter(themeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        Analytics.getInstance(getApplicationContext()).logEvent("Theme界面", "点击返回");
        finish();
    }

    @Override
    public void onThemeSelected(int position) {
        // The null check covers callbacks that arrive before initThemes has created the adapter.
        if (themeAdapter != null) {
            themeAdapter.setSelected(position);
            // The colour is read after setSelected, so the header and status bar use whatever
            // colour that call leaves as current.
            mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
            StatusBarHelper.setStatusBarColor(this, ThemeHelper.getThemeColor());
        }
    }
}
