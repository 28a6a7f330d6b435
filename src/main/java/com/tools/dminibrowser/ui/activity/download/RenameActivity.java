/*
 * Lets the user edit a name and returns it to the caller as an activity result. The caller picks
 * one of four kinds by which extra it sends. onNewIntent records the kind in titleType, strips any
 * extension from the name and fills the edit field. onClick later builds the result from
 * titleType, the field and the saved extension. The kind, name and extension also survive
 * recreation through onSaveInstanceState and initData.
 */
package com.tools.dminibrowser.ui.activity.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.base.BaseActivity;

import app.lotto.scanner.ThemeHelper;
import app.lotto.scanner.Analytics;

public class RenameActivity extends BaseActivity implements View.OnClickListener, ShowAdFilter {

    private LinearLayout mLlTop;
    private EditText etRename;
    private ImageView ivBack;
    private TextView tvSave;
    /**
     * Everything from the first dot of the incoming name onward, added back on save for the three
     * file kinds; empty when the name has no dot.
     */
    private String fileExtension;
    private String mTitle;
    /**
     * One of "download", "bookmark", "completed" or "download111", set from whichever extra
     * arrived; on save it selects both the result code and the extra key.
     */
    private String titleType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rename_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.getInstance(this).logEvent("重命名界面", "显示");
        // The extras are removed once read, so a recreated screen takes the kind from its state.
        if (savedInstanceState != null) {
            titleType = savedInstanceState.getString("titleType");
            mTitle = savedInstanceState.getString("mTitle");
            fileExtension = savedInstanceState.getString("fileExtension");
        }
        // Handles the launch intent the same way as a later one, so etRename must already be bound
        // here, since the branches write to it.
        onNewIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the first matching extra is used, checked in this order; an intent with none of
        // them leaves the current title, kind and extension unchanged.
        if (intent != null && intent.hasExtra("TitleApk")) {
            mTitle = intent.getStringExtra("TitleApk");
            intent.removeExtra("TitleApk");
            titleType = "download";
            splitTitleExtension();
            if (!TextUtils.isEmpty(mTitle)) {
                etRename.setText(mTitle);
            }
        } else if (intent != null && intent.hasExtra("BookMarks")) {
            mTitle = intent.getStringExtra("BookMarks");
            intent.removeExtra("BookMarks");
            titleType = "bookmark";
            if (!TextUtils.isEmpty(mTitle)) {
                etRename.setText(mTitle);
            }
        } else if (intent != null && intent.hasExtra("DownloadTitle")) {
            mTitle = intent.getStringExtra("DownloadTitle");
            intent.removeExtra("DownloadTitle");
            titleType = "completed";
            splitTitleExtension();
            if (!TextUtils.isEmpty(mTitle)) {
                etRename.setText(mTitle);
            }
        } else if (intent != null && intent.hasExtra("TitleApk111")) {
            mTitle = intent.getStringExtra("TitleApk111");
            intent.removeExtra("TitleApk111");
            titleType = "download111";
            splitTitleExtension();
            if (!TextUtils.isEmpty(mTitle)) {
                etRename.setText(mTitle);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleType", titleType);
        outState.putString("mTitle", mTitle);
        outState.putString("fileExtension", fileExtension);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    /**
     * Splits at the first dot, not the last. "clip.part1.mp4" leaves mTitle as "clip" and
     * fileExtension as ".part1.mp4", and ".hidden" becomes an empty title with extension
     * ".hidden".
     */
    private void splitTitleExtension() {
        fileExtension = "";
        if (mTitle != null && mTitle.contains(".")) {
            int index = mTitle.indexOf(".");
            fileExtension = mTitle.substring(index);
            if (fileExtension == null) {
                fileExtension = "";
            }
            mTitle = mTitle.substring(0, index);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        etRename = (EditText) findViewById(R.id.et_rename);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    /**
     * Returns false both when the keyboard was not hidden and when nothing has focus, since
     * calling getWindowToken on a null focus view throws inside the try and is caught.
     */
    private boolean hideSoftInput() {
        boolean isSuccess = false;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            isSuccess = imm.hideSoftInputFromWindow(RenameActivity.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                Analytics.getInstance(this).logEvent("重命名界面", "点击返回");
                finish();
                break;
            case R.id.tv_save:
                Analytics.getInstance(this).logEvent("重命名界面", "保存密码");
                // Each kind answers with its own result code and extra key. A blank or
                // whitespace-only field falls back to the original name: for "song.mp3" typed as "
                // tune  " the result is "tune.mp3", and left empty it is "song.mp3".
                if (!TextUtils.isEmpty(titleType) && titleType.equals("download")) {
                    if (!TextUtils.isEmpty(etRename.getText().toString().trim())) {
                        setResult(100, new Intent().putExtra("RenameApk", etRename.getText().toString().trim() + fileExtension));
                    } else {
                        setResult(100, new Intent().putExtra("RenameApk", mTitle + fileExtension));
                    }
                } else if (!TextUtils.isEmpty(titleType) && titleType.equals("bookmark")) {
                    if (!TextUtils.isEmpty(etRename.getText().toString().trim())) {
                        setResult(33, new Intent().putExtra("bookTitle", etRename.getText().toString().trim()));
                    } else {
                        setResult(33, new Intent().putExtra("bookTitle", mTitle));
                    }
                } else if (!TextUtils.isEmpty(titleType) && titleType.equals("completed")) {
                    if (!TextUtils.isEmpty(etRename.getText().toString().trim())) {
                        setResult(11002, new Intent().putExtra("RenameCom", etRename.getText().toString().trim() + fileExtension));
                    } else {
                        setResult(11002, new Intent().putExtra("RenameCom", mTitle + fileExtension));
                    }
                } else if (!TextUtils.isEmpty(titleType) && titleType.equals("download111")) {
                    if (!TextUtils.isEmpty(etRename.getText().toString().trim())) {
                        setResult(101, new Intent().putExtra("RenameApk", etRename.getText().toString().trim() + fileExtension));
                    } else {
                        setResult(101, new Intent().putExtra("RenameApk", mTitle + fileExtension));
                    }
                }
                // If titleType matches none of the four kinds, no result is set and the screen
                // closes with the default result.
                hideSoftInput();
                finish();
                break;
        }

    }

    /**
     * Answers the ShowAdFilter check with false for this screen.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }
}
