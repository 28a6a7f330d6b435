/*
 * Lets the user type or pick a web address and save it either to the URL list or as a favorite,
 * depending on which extra launched the screen. Recommendations come from a string-array resource
 * and are filtered live as the text changes, and picking one fills the text box. addUrl normalizes
 * the text, shows an inline error when it is not an HTTP address, and otherwise saves it and
 * finishes. onNewIntent records the mode in fromSource, which addUrl reads later.
 */
package com.tools.dminibrowser.ui.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.AddUrlAdapter;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.model.GestureLockModel;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.BrowserData;
import app.lotto.scanner.ThemeHelper;
import app.lotto.scanner.NetworkUtils;
import app.lotto.scanner.Analytics;

import java.util.ArrayList;
import java.util.List;

public class AddUrlActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ShowAdFilter, AddUrlAdapter.OnItemClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_url_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.iv_back);
        mEtAdd = (EditText) findViewById(R.id.et_add);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        line = findViewById(R.id.view_line);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        recommendTitle = (TextView) findViewById(R.id.tv_recommend);
        mBack.setOnClickListener(this);
        mEtAdd.addTextChangedListener(this);
        mTvAdd.setOnClickListener(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.getInstance(AddUrlActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u754c\u9762", "\u663e\u793a");
        loadRecomendList();
        // Passing the launch intent through onNewIntent makes the first start read the mode the
        // same way later intent deliveries do.
        onNewIntent(getIntent());
    }

    /**
     * This stays empty until an intent carries one of the two extras. addUrl saves nothing unless
     * it equals "addUrl" or "favorite".
     */
    private String fromSource = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each extra is removed after it is read so the same intent cannot set the mode twice.
        // When neither extra is present, fromSource keeps its previous value.
        if (intent != null && intent.hasExtra("Favorite")){
            fromSource = intent.getStringExtra("Favorite");
            intent.removeExtra("Favorite");
        } else if (intent != null && intent.hasExtra("AddUrl")){
            fromSource = intent.getStringExtra("AddUrl");
            intent.removeExtra("AddUrl");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
        recommendTitle.setBackgroundColor(ThemeHelper.getThemeColor());
        // An alpha of 0.3 fades the whole title view, text included, over the theme color.
        recommendTitle.setAlpha(0.3f);
    }

    private void loadRecomendList() {
        String[] recommends = getResources().getStringArray(R.array.recommend_add);
        if (recommends != null && recommends.length > 0) {
            mRecommends.clear();
            for (int i = 0; i < recommends.length; i++) {
                // Entries without an '@' are skipped. The part after the first '@' becomes the
                // first constructor argument and the part before it the second, so "a@b" yields
                // ("b", "a"); anything after a second '@' is dropped.
                if (recommends[i].contains("@")) {
                    mRecommends.add(new GestureLockModel(recommends[i].split("@")[1], recommends[i].split("@")[0]));
                }
            }
            if (mRecommendAdapter != null) {
                mRecommendAdapter.setData(mRecommends);
            }
        }
    }

    /**
     * 输入框
     */
    private EditText mEtAdd;
    private TextView mTvAdd;
    private ImageView mBack;
    private LinearLayout mLlTop;
    private TextView recommendTitle;
    private View line;

    @Override
    protected void initRecycler() {
        super.initRecycler();
        mRecommends = new ArrayList<GestureLockModel>();
        mRecommendsFiltered = new ArrayList<GestureLockModel>();
        mRv = (RecyclerView) findViewById(R.id.rv_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mRecommendAdapter = new AddUrlAdapter(AddUrlActivity.this,null);
        mRecommendAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mRecommendAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Analytics.getInstance(AddUrlActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u754c\u9762", "\u70b9\u51fb\u8fd4\u56de");
                finish();
                break;
            case R.id.tv_add:
                Analytics.getInstance(AddUrlActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u754c\u9762", "\u70b9\u51fb\u6dfb\u52a0");
                addUrl();
                break;
        }
    }

    private void addUrl() {
        // Only non-empty text is normalized; empty input falls straight through to the error
        // branch below.
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = NetworkUtils.formatUrl(mUrl);
            mUrl = NetworkUtils.completeUrl(mUrl);
        }
        if (TextUtils.isEmpty(mUrl) || !NetworkUtils.isHttpUrl(mUrl)) {
            mTvAdd.setText(getResources().getString(R.string.invalid_url));
            mTvAdd.setTextColor(getResources().getColor(R.color.red));
            line.setBackgroundDrawable(getResources().getDrawable(R.color.red));
            // Selecting all, and keeping select-on-focus, lets the next keystroke replace the bad
            // text. That keystroke then makes onTextChanged restore the normal button look.
            mEtAdd.selectAll();
            mEtAdd.setSelectAllOnFocus(true);
        } else {
            // Only the URL-list mode increments the added-URL counter and returns result code
            // 10011 to the caller.
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("addUrl")) {
                ClearPrefs.setAddedUrlCount(this, ClearPrefs.getAddedUrlCount(this)+1);
                BrowserData.addUrls(getApplicationContext(), getApplicationContext().getContentResolver(), new String[] {mUrl}, true);
                Analytics.getInstance(AddUrlActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u754c\u9762", "\u6dfb\u52a0\u6210\u529f");
                setResult(10011, new Intent());
                finish();
            } else if(!TextUtils.isEmpty(fromSource) && fromSource.equals("favorite")){
                // The stored title is the raw text-box content, while the address is the
                // normalized mUrl, so the two can differ.
                BrowserData.addFavorite(getApplicationContext().getContentResolver(), mEtAdd.getText().toString(), mUrl);
                Analytics.getInstance(AddUrlActivity.this).logEvent("\u6dfb\u52a0\u7f51\u5740\u754c\u9762", "\u6dfb\u52a0\u9996\u9875\u6210\u529f");
                finish();
            }
        }
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error state set by addUrl, restoring the yellow underline and the
        // normal button label.
        line.setBackgroundDrawable(getResources().getDrawable(R.color.color_button_yellow));
        mTvAdd.setText(getResources().getString(R.string.add_origin));
        mTvAdd.setTextColor(getResources().getColor(R.color.color_button_yellow));
    }

    private String mUrl = "";

    private List<GestureLockModel> mRecommends;
    private List<GestureLockModel> mRecommendsFiltered;
    private RecyclerView mRv;
    private AddUrlAdapter mRecommendAdapter;


    @Override
    public void afterTextChanged(Editable s) {
        // mUrl always mirrors the box, so addUrl reads the latest text, including text filled in
        // by onUrlSelected.
        mUrl = s.toString();
        if (!TextUtils.isEmpty(s)) {
            // The add button is shown only while the box holds text.
            mTvAdd.setVisibility(View.VISIBLE);
        } else {
            mTvAdd.setVisibility(View.GONE);
        }
        //筛选相关列表
        filterRecommends(s);
    }

    private void filterRecommends(Editable s) {
        // The filtered list is rebuilt from scratch on every change, keeping the entries whose
        // title or URL contains the typed text.
        mRecommendsFiltered.clear();
        for (int i = 0; i < mRecommends.size(); i++) {
            if (mRecommends.get(i).getTitle().contains(s) || mRecommends.get(i).getUrl().contains(s)) {
                mRecommendsFiltered.add(mRecommends.get(i));
            }
        }
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setData(mRecommendsFiltered);
        }
    }

    @Override
    public void onUrlSelected(String url, int position) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
            try {
                // setText fires the TextWatcher, so afterTextChanged reassigns mUrl and refilters
                // the list to this address; setSelection then puts the cursor at the end.
                mEtAdd.setText(mUrl);
                mEtAdd.setSelection(mUrl.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
