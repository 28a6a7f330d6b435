/*
 * RecyclerView adapter for the earn-free-time list that uses each bean's type code as its view
 * type. Types 101 and 102 share one row layout and are styled in onBindViewHolder as the
 * rewarded-video and roulette rows, while type 103 gets an ad layout filled with a native ad
 * unless the vip preference is set. Button taps go to one ItemClickListener with the row position
 * and a ready flag fixed when the row was bound, and the owner decides what to do. The video row
 * asks AdAppHelper to load a new rewarded video whenever it is bound while none is ready.
 */
package com.tools.dminibrowser.ui.activity.vpn.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.BaseRecyclerAdapter;
import com.tools.dminibrowser.model.EarnFreeTimeBean;

import common.util.PrefsUtil;

import java.util.List;

public class EarnFreeTimeAdapter extends BaseRecyclerAdapter<EarnFreeTimeBean> {

    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener clickListener;

    public EarnFreeTimeAdapter(Context mContext, List<EarnFreeTimeBean> list) {
        super(mContext, list);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the raw codes 101, 102 and 103 rather than 0-based indexes.
        return dataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 101, 102 or 103 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 102 || viewType == 101) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_earn_free_time, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 103) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_layout, parent, false);
            holder = new AdViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EarnFreeTimeBean bean = dataList.get(position);
        int type = bean.getType();
        if (holder instanceof ItemViewHolder) {
            switch (type) {
                case 101:
                    ((ItemViewHolder) holder).descContainer.setBackgroundResource(R.mipmap.freetime_bg_video);
                    // Readiness is read only at bind time, so the row changes only when
                    // notifyDataSetChanged rebinds it; the activity's polling handler does that.
                    if (!AdAppHelper.getInstance(mContext).isVideoReady()) {
                        ((ItemViewHolder) holder).goView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_grey_conner_45));
                        ((ItemViewHolder) holder).goView.setText(mContext.getResources().getString(R.string.loading));
                        ((ItemViewHolder) holder).goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (clickListener != null) {
                                    clickListener.onItemClick(false, position);
                                }
                            }
                        });
                        // Each bind of a not-ready video row requests another rewarded video load.
                        AdAppHelper.getInstance(mContext).loadNewRewardedVideoAd();
                    } else {
                        ((ItemViewHolder) holder).goView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_green_conner_45));
                        ((ItemViewHolder) holder).descView.setTextColor(mContext.getResources().getColor(R.color.color_txt_video_subtitle));
                        ((ItemViewHolder) holder).goView.setText(mContext.getResources().getString(R.string.go));
                        ((ItemViewHolder) holder).goView.setTextColor(mContext.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).typeLogo.setImageResource(R.mipmap.type_video_icon);
                        ((ItemViewHolder) holder).goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (clickListener != null) {
                                    // true here means the video was ready when this row was bound.
                                    clickListener.onItemClick(true, position);
                                }
                            }
                        });
                    }
                    break;
                case 102:
                    ((ItemViewHolder) holder).descContainer.setBackgroundResource(R.mipmap.freetime_game_bg);
                    ((ItemViewHolder) holder).goView.setText(mContext.getResources().getString(R.string.start));
                    ((ItemViewHolder) holder).goView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_yellow_conner_45));
                    ((ItemViewHolder) holder).descView.setTextColor(mContext.getResources().getColor(R.color.color_txt_luck_pan_subtitle));
                    ((ItemViewHolder) holder).typeLogo.setImageResource(R.mipmap.type_luck_pan_icon);
                    ((ItemViewHolder) holder).goView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                // The roulette row always reports true; the flag only matters for
                                // the video row.
                                clickListener.onItemClick(true, position);
                            }
                        }
                    });
                    break;
            }
            // Title and description are set only when non-empty, and must not be null for 101 or
            // 102 rows because isEmpty is called on them.
            if (!bean.getTitle().isEmpty()) {
                ((ItemViewHolder) holder).titleView.setText(bean.getTitle());
            }
            if (!bean.getDesc().isEmpty()) {
                ((ItemViewHolder) holder).descView.setText(bean.getDesc());
            }
        } else if (holder instanceof AdViewHolder) {
            // The vip flag is read on every bind, so a change shows only at the next rebind.
            if (PrefsUtil.getBoolean("vip", false)) {
                ((AdViewHolder) holder).adContainer.setVisibility(View.GONE);
            } else {
                ((AdViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                // A native ad is requested into the container on every bind, sized to full width
                // and its own height and centered.
                AdAppHelper.getInstance(mContext).getNative(0, 180, ((AdViewHolder) holder).adContainer, layoutParams, "earnFreeTimeAdapter");
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the views of the shared row layout used for both video and roulette rows.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeLogo;
        public TextView titleView;
        public TextView descView;
        public TextView goView;
        public RelativeLayout descContainer;

        public ItemViewHolder(View view) {
            super(view);
            typeLogo = (ImageView) view.findViewById(R.id.iv_item_type_logo);
            titleView = (TextView) view.findViewById(R.id.tv_item_title);
            descView = (TextView) view.findViewById(R.id.tv_item_desc);
            goView = (TextView) view.findViewById(R.id.tv_go);
            descContainer = (RelativeLayout) view.findViewById(R.id.desc_container);
        }
    }

    /**
     * Holds the frame that receives the native ad view.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;


        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad);
        }
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callback for row button taps; postion is the adapter position captured at bind time.
     */
    public interface ItemClickListener {
        void onItemClick(boolean isVideoReady, int postion);
    }
}
