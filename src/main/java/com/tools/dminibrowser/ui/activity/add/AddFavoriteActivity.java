/*
 * Lists the stored favorites in a RecyclerView through a cursor loader and lets the user tick or
 * untick each one, writing every change straight to BrowserData. The adapter starts with no
 * cursor. loadData restarts loader 1006, onCreateLoader supplies BrowserData's favorites loader,
 * and onLoadFinished and onLoaderReset swap the result in and out. The add-URL button hands off to
 * AddUrlActivity in favorite mode and closes this screen, and user actions also log analytics
 * events.
 */
package com.tools.dminibrowser.ui.activity.add;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.AddFavoriteCursorAdapter;
import com.tools.dminibrowser.base.BaseActivity;

import app.lotto.scanner.BrowserData;
import app.lotto.scanner.ThemeHelper;
import app.lotto.scanner.ToastUtils;
import app.lotto.scanner.Analytics;

public class AddFavoriteActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, ShowAdFilter, AddFavoriteCursorAdapter.OnItemClickListener {
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks signature passes an Object, so this cast relies on
        // onCreateLoader only ever building the cursor loader.
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_favorite_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvAddUrl = (TextView) findViewById(R.id.tv_add_url);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mTvAddUrl.setOnClickListener(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u9996\u9875\u559c\u6b22\u754c\u9762", "\u663e\u793a");
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The color is reapplied on every resume so that a theme changed elsewhere shows when the
        // user comes back.
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    private void loadData() {
        // restartLoader drops any earlier loader with id 1006 and builds a fresh one, so each call
        // reloads from scratch instead of reusing old results.
        getSupportLoaderManager().restartLoader(1006, null, this);
    }

    private ImageView mIvBack;
    private TextView mTvAddUrl;
    private LinearLayout mLlTop;

    @Override
    protected void initRecycler() {
        super.initRecycler();
        mRv = (RecyclerView) findViewById(R.id.rv_favorite);
        // The cursor stays null until the first load finishes, so the list is empty until then.
        mCursorAdapter = new AddFavoriteCursorAdapter(this, null, 0);
        mCursorAdapter.setItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mCursorAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u9996\u9875\u559c\u6b22\u754c\u9762", "\u70b9\u51fb\u8fd4\u56de");
                finish();
                break;
            case R.id.tv_add_url:
                Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u9996\u9875\u559c\u6b22\u754c\u9762", "\u70b9\u51fb\u6dfb\u52a0Url");
                // The "favorite" extra makes AddUrlActivity save the typed address as a favorite.
                // Because this screen finishes, backing out of that screen does not return here.
                startActivity(new Intent(this, AddUrlActivity.class).putExtra("Favorite", "favorite"));
                finish();
                break;
        }
    }


    RecyclerView mRv;
    AddFavoriteCursorAdapter mCursorAdapter;

    @Override
    public void onFavoriteChecked(String title, String url, AppCompatCheckBox checkBox, int position) {
        Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u559c\u6b22\u754c\u9762", "\u70b9\u51fb\u6dfb\u52a0\u9996\u9875");
        // An unchecked box removes and a checked one adds. A null url does nothing in either branch.
        if (!checkBox.isChecked()) {
            Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u559c\u6b22\u754c\u9762", "\u53d6\u6d88\u9996\u9875");
            if (url != null) {
                BrowserData.removeFavorite(getContentResolver(), url);
            }
        } else {
            Analytics.getInstance(AddFavoriteActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u559c\u6b22\u754c\u9762", "\u6dfb\u52a0\u5230\u9996\u9875");
            if (url != null) {
                BrowserData.addFavorite(getContentResolver(), title, url);
                ToastUtils.showAdded(this, "\"" + title + "\"");
            }
        }
    }

    @Override
    public boolean allowShowAd() {
        // Returning false opts this screen out of ads through the ShowAdFilter check.
        return false;
    }

    /**
     * 加载更新书签数据
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return BrowserData.createFavoritesLoader(this);
    }

    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        if (mCursorAdapter != null) {
            mCursorAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (mCursorAdapter != null) {
            // Clearing the cursor stops the adapter from reading one the loader is about to
            // release.
            mCursorAdapter.swapCursor(null);
        }
    }
}
