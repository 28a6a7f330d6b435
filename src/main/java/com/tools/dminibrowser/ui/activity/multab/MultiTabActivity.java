/*
 * Shows the open browser tabs as a grid and lets the user switch to, close, add or clear them, and
 * toggle privacy mode. It works directly on MainActivity's static tab state: fragmentList,
 * tabTitleList and tabDataList are treated as parallel lists indexed by tab, and fragment removals
 * go through MainActivity.mFragmentManager. Choices go back to the caller as result code 86, told
 * apart by the extra set (ADD_PAGE, MULTI_SEL_ITEM or MULTI_CLOSE_ITEM). Every exit goes through
 * the overridden finish, which broadcasts click_item.
 */
package com.tools.dminibrowser.ui.activity.multab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.MultiTabAdapter;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.ads.NativeAdType;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.ui.activity.MainActivity;
import com.tools.dminibrowser.ui.views.RoundImageView;
import com.tools.dminibrowser.ui.views.page.PageGridView;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MultiTabActivity extends BaseActivity implements View.OnClickListener, MultiTabAdapter.OnMultiItemClickListener {
    public static final String TAG = MultiTabActivity.class.getSimpleName();
    private MultiTabAdapter tabAdapter;
    private PageGridView tabGrid;
    private LinearLayout incognitoDetail;
    private ImageView closeButton;
    private ImageView addButton;
    private ImageView incognitoButton;
    private ImageView deleteButton;
    private TextView removeAllText;
    //默认为false
    private boolean removeAllPending = false;
    /**
     * The titles the grid shows. initAdapter starts the list empty and onNewIntent replaces it
     * with the PAGE_TITLE list. Removals keep it in step with MainActivity's lists by index.
     */
    private List<String> tabTitles;
    private LinearLayout rootLayout;
    private FrameLayout adContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_tab;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.getInstance(this).logEvent("多选标签页面", "显示");
        // NATIVE_OTHER matches the value passed to showNativeAd in onResume.
        AdsCustomCtrlUtils.preloadNativeAds(this, "native_other_ad", NativeAdType.NATIVE_OTHER);
        // Reads the launch intent like any later one, so the views must already be bound, as the
        // branch below uses them.
        onNewIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without PAGE_TITLE nothing changes, including the privacy styling.
        if (intent != null && intent.hasExtra("PAGE_TITLE")) {
            tabTitles = intent.getStringArrayListExtra("PAGE_TITLE");
            intent.removeExtra("PAGE_TITLE");
            // In privacy mode the incognito explanation is shown only while there are at most two
            // titles; with 3 tabs open it stays hidden.
            if (ClearPrefs.isPrivacyMode(this)) {
                incognitoButton.setImageDrawable(getResources().getDrawable(R.mipmap.incognito_purple));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.privacy_color));
                if (tabTitles.size() <= 2) {
                    incognitoDetail.setVisibility(View.VISIBLE);
                } else {
                    incognitoDetail.setVisibility(View.GONE);
                }
            } else {
                incognitoButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_incognito_unsel));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_01396A));
                incognitoDetail.setVisibility(View.GONE);
            }
            // If initAdapter has not run yet, the new titles are kept only in the field and not
            // handed to a grid adapter.
            if (tabAdapter != null) {
                tabAdapter.setData(tabTitles);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance(this).logEvent("多选标签页面", "native显示");
        // Shows a native ad in adContainer on every resume, not only the first.
        showNativeAd(adContainer, NativeAdType.NATIVE_OTHER, false, "MultiTabActivity");
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Starts with an empty title list, so the grid stays empty until onNewIntent supplies
        // PAGE_TITLE.
        tabTitles = new ArrayList<>();
        tabAdapter = new MultiTabAdapter(this, tabTitles);
        tabAdapter.setOnMultiItemClickListener(this);
        tabGrid.setAdapter(tabAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.ll_multi_bg);
        incognitoDetail = (LinearLayout) findViewById(R.id.ll_incognito_detail);
        adContainer = (FrameLayout) findViewById(R.id.fl_multi_ad);
        tabGrid = (PageGridView) findViewById(R.id.rv_tabs);
        closeButton = (ImageView) findViewById(R.id.iv_multi_close);
        addButton = (ImageView) findViewById(R.id.iv_multi_add);
        incognitoButton = (ImageView) findViewById(R.id.iv_multi_incognito);
        deleteButton = (ImageView) findViewById(R.id.iv_multi_delete);
        removeAllText = (TextView) findViewById(R.id.tv_remove_all);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        incognitoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        removeAllText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_multi_close:
                //点击叉号
                Analytics.getInstance(this).logEvent("多选标签页面",
                        "点击底部左侧隐藏");
                finish();
                break;
            case R.id.iv_multi_add:
                //点击加号
                Analytics.getInstance(this).logEvent("多选标签页面", "点击加号");
                // Besides the ADD_PAGE result, adding a tab also sets the static
                // MainActivity.addNewPage flag before closing.
                sendBroadcast(new Intent("com.tools.dminibrowser.clear_scale"));
                Intent intentAdd = new Intent();
                intentAdd.putExtra("ADD_PAGE", "YES");
                setResult(86, intentAdd);
                MainActivity.addNewPage = true;
                finish();
                break;
            case R.id.iv_multi_incognito:
                //点击隐私
                Analytics.getInstance(this).logEvent("多选标签页面", "点击隐私");
                // The styling is chosen from the mode before it is flipped below. Leaving privacy
                // mode shows the normal icon and colour; entering it shows the purple icon, the
                // privacy colour and the incognito details. The privacy_refresh_close broadcast
                // follows the flip.
                if (!ClearPrefs.isPrivacyMode(this)) {
                    incognitoButton.setImageDrawable(getResources().getDrawable(R.mipmap.incognito_purple));
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.privacy_color));
                    incognitoDetail.setVisibility(View.VISIBLE);
                } else {
                    incognitoButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_incognito_unsel));
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.color_01396A));
                    incognitoDetail.setVisibility(View.GONE);
                }
                ClearPrefs.setPrivacyMode(this, !ClearPrefs.isPrivacyMode(this));
                sendBroadcast(new Intent("com.tools.dminibrowser.privacy_refresh_close"));
                break;
            case R.id.iv_multi_delete:
            case R.id.tv_remove_all:
                //点击删除
                Analytics.getInstance(this).logEvent("多选标签页面", "点击全部删除");
                // Removing all tabs takes two clicks. The first only sets removeAllPending and
                // reveals the remove-all text. A later click on either the delete icon or that
                // text removes every tab fragment in one transaction, then clears MainActivity's
                // three lists and the local titles.
                if (removeAllPending) {
                    try {
                        FragmentTransaction fragmentTransaction = MainActivity.mFragmentManager.beginTransaction();
                        for (int i = 0; i < MainActivity.fragmentList.size(); ++i) {
                            fragmentTransaction.remove(MainActivity.fragmentList.get(i));
                        }
                        fragmentTransaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The lists are cleared even if the transaction threw, so the tab state is
                    // emptied either way.
                    MainActivity.tabTitleList.clear();
                    MainActivity.fragmentList.clear();
                    MainActivity.tabDataList.clear();
                    tabTitles.clear();
                    if (tabAdapter != null) {
                        tabAdapter.clearItems();
                    }
                    // After the clears the list is empty, so this path returns result 86 with
                    // MULTI_CLOSE_ITEM and closes the screen.
                    if (MainActivity.fragmentList.size() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("MULTI_CLOSE_ITEM", "");
                        setResult(86, intent);
                        finish();
                    }
                }
                // Reached on every delete click, including the second one just before the screen
                // finishes.
                removeAllPending = true;
                removeAllText.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onItemCloseClick(int position, View itemView) {
        //点击item的叉号
        Analytics.getInstance(this).logEvent("多选标签页面", "点击item叉号");
        // Closing with the item's X and swiping it up share the same animated removal.
        animateAndRemoveItem(position, itemView);
    }

    @Override
    public void onItemImageClick(int position, RoundImageView ivImage) {
        //点击图片
        Analytics.getInstance(this).logEvent("多选标签页面", "点击图片");
        Intent intentSelect = new Intent();
        // The grid position is sent as the tab index, which relies on the grid order matching
        // MainActivity.fragmentList.
        intentSelect.putExtra("MULTI_SEL_ITEM", position);
        setResult(86, intentSelect);
        finish();
    }

    @Override
    public void onItemSwiped(int position, View itemView) {
        Analytics.getInstance(this).logEvent("多选标签页面", "上滑消失");
        //上滑item
        animateAndRemoveItem(position, itemView);
    }

    /**
     * Moves the item up 1000 px, fades it out and shrinks it to half size around its centre, all
     * over 300 ms with a shared interpolator. The tab is removed only when the animation ends, at
     * the index it has then, as a tab closed meanwhile may have shifted it (or, if it was this tab,
     * removed it already).
     */
    private void animateAndRemoveItem(int position, View view) {
        // The fragment is captured here rather than the index, so the end handler can find the tab
        // wherever it has moved. With tabs [A, B, C], if A's removal ends while B is still
        // animating from position 1, B is found at 0 and removed there.
        final Fragment tab = MainActivity.fragmentList.get(position);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -1000
        );

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.5f, // 水平缩放
                1.0f, 0.5f, // 垂直缩放
                Animation.RELATIVE_TO_SELF, 0.5f, // 水平中心
                Animation.RELATIVE_TO_SELF, 0.5f  // 垂直中心
        );
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // 设置动画监听器以在动画结束时移除item
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int position = MainActivity.fragmentList.indexOf(tab);
                // A negative index means the tab is already gone, so nothing more is removed and
                // no result is set.
                if (position < 0) return;
                try {
                    FragmentTransaction fragmentTransaction = MainActivity.mFragmentManager.beginTransaction();
                    // The fragment is removed first, then the same index from all three
                    // MainActivity lists to keep them aligned. An exception in either step is
                    // printed and does not stop the rest.
                    fragmentTransaction.remove(MainActivity.fragmentList.get(position)).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MainActivity.fragmentList.remove(position);
                    MainActivity.tabTitleList.remove(position);
                    MainActivity.tabDataList.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The local titles are trimmed only when long enough, since they come from the
                // caller's extra and may hold fewer entries than fragmentList.
                if (tabTitles != null && tabTitles.size() > position) {
                    tabTitles.remove(position);
                }
                if (tabAdapter != null) {
                    tabAdapter.removeItem(position);
                }
                // Closing the last tab ends the screen with the same MULTI_CLOSE_ITEM result as
                // removing all.
                if (MainActivity.fragmentList.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("MULTI_CLOSE_ITEM", "");
                    setResult(86, intent);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);
    }


    @Override
    public void finish() {
        // Every exit, including back and each result path, sends click_item before closing, and
        // overridePendingTransition(0, 0) turns off the closing animation.
        sendBroadcast(new Intent("com.tools.dminibrowser.click_item"));
        super.finish();
        overridePendingTransition(0, 0);
    }
}
