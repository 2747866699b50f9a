/*
 * Feeds a RecyclerView with recommended news rows, at most one "refresh here" row, and a
 * placeholder row when the list is null or empty. getItemViewType picks type 0 (news), 1 (refresh
 * row at refreshPosition) or 2 (placeholder). onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it, mapping adapter positions back to list indexes through
 * toDataPosition. The list, the read-state map and the refresh position are shared with the caller
 * through the constructor and setters. Clicks open a web page or a quote screen, log analytics
 * events, or pass dismissal to RefuseListener.
 */
package com.dordevo.news_other_channel.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dordevo.news_other_channel.R;
import com.dordevo.news_other_channel.bean.RecommendBean;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.RecommendRefusePopupWindow;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.click.SingleClickListener;
import refresh.config.AutoRefreshListener;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class RecommendAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final AutoRefreshListener refreshListener;
    /**
     * Adapter position of the refresh row. The value 0 means there is no refresh row, so that row
     * can never sit at the very top.
     */
    private int refreshPosition = 0;
    /**
     * Content ids the user has opened. Any non-null value stored under an id marks that title as
     * read. This map belongs to the caller, and item clicks write into it.
     */
    private HashMap<String, String> readMap;

    private ArrayList<RecommendBean.RecommendInfoBean> recommendList;
    private final RefuseListener refuseListener;
    /**
     * Chooses the placeholder content: true shows the empty-data text and icon, false shows the
     * no-network text and icon.
     */
    private boolean hasData = true;

    public RecommendAdapter(Activity activity, AutoRefreshListener refreshListener, ArrayList<RecommendBean.RecommendInfoBean> recommendList, RefuseListener refuseListener) {
        this.activity = activity;
        this.refreshListener = refreshListener;
        this.recommendList = recommendList;
        this.refuseListener = refuseListener;
    }


    private void bindNoDataView(NoDataViewHolder holder) {
        if (hasData) {
            holder.tipView.setText(R.string.txt_no_data);
            holder.iconView.setImageResource(R.drawable.view_empty_data);
        } else {
            holder.tipView.setText(R.string.txt_no_network);
            holder.iconView.setImageResource(R.drawable.view_net_err);
        }
    }

    class NoDataViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView tipView;

        public NoDataViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.no_data_icon);
            tipView = view.findViewById(R.id.no_data_tip);
        }
    }


    /**
     * Tags the bundle with the source module, then opens contentUrl when it is non-blank.
     * Otherwise it appends contentId and "&from=exclusiveNews" to the configured CMS base URL. It
     * opens nothing when any link of the config chain is null.
     */
    private void openWebPage(String contentUrl, String contentId) {
        Bundle bundle = new Bundle();
        JSONObject firstJsonObject = new JSONObject();
        firstJsonObject.put("first_module", "推荐");
        bundle.putString("web_extra_source_module", firstJsonObject.toJSONString());

        if (StringUtils2.isNonBlank(contentUrl)) {
            ProviderHub.launchWebUrl(activity, contentUrl, activity.getString(R.string.ns_recommend_web_title), bundle);
        } else {
            if (AppSession.appConfig != null && AppSession.appConfig.config != null && AppSession.appConfig.config.h5Urls != null && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                String webViewUrl = AppConfigBean.getH5Url().cmsContent + contentId + "&from=exclusiveNews";
                ProviderHub.launchWebUrl(activity, webViewUrl, activity.getString(R.string.ns_recommend_web_title), bundle);
            }
        }

    }

    /**
     * Removes the refresh row from the count. For example, with refreshPosition 3, positions 0 to
     * 2 map unchanged and position 4 maps to index 3. onBindViewHolder never passes position 3
     * here, because that position is the refresh row.
     */
    private int toDataPosition(int adapterPosition) {
        if (refreshPosition == 0 || adapterPosition < refreshPosition) {
            return adapterPosition;
        }
        return adapterPosition - 1;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the placeholder is shown instead of a
        // blank list.
        if (recommendList == null || recommendList.isEmpty()) {
            return 1;
        }

        // Adds one slot for the refresh row when it is set. For example, 10 items with
        // refreshPosition 3 give 11 rows.
        return refreshPosition == 0 ? recommendList.size() : recommendList.size() + 1;
    }


    class NewsViewHolder extends RecyclerView.ViewHolder {

        private final TextView tagView;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView originalView;
        private final TextView stockNameView;
        private final TextView stockChgView;
        private final View closeButton;
        private final ViewGroup stockLayout;


        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tagTv);
            imageView = itemView.findViewById(R.id.infoImageView);
            titleView = itemView.findViewById(R.id.infoTitleTV);
            originalView = itemView.findViewById(R.id.originalTV);
            stockNameView = itemView.findViewById(R.id.stock_name_tv);
            stockChgView = itemView.findViewById(R.id.stock_chg_tv);
            closeButton = itemView.findViewById(R.id.closeBtn);
            stockLayout = itemView.findViewById(R.id.stockLayout);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The placeholder check comes first, so an empty list never shows a refresh row, even when
        // refreshPosition is set.
        if (recommendList == null || recommendList.isEmpty()) {
            return 2;
        }

        if (refreshPosition != 0 && refreshPosition == position) {
            return 1;
        }

        return 0;
    }

    /*
     * 自动刷新
     */
    private class RefreshViewHolder extends RecyclerView.ViewHolder {

        public RefreshViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The refresh row only needs its click handler. That handler asks the listener to reload
        // and logs the click.
        if (viewType == 1) {
            holder.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    refreshListener.onAutoRefresh();

                    //埋点统计 (资讯-推荐)上次看到这里，点击刷新 的点击数
                    EventTracker2.logPair("RecoNews_RefreshCLick", "\"上次看到这里，点击刷新\"点击数");
                }
            });
            return;
        }

        if (viewType == 2) {
            bindNoDataView((NoDataViewHolder) holder);
            return;
        }

        // Past the two checks above, the holder must be a news row, and position must be mapped
        // because of the refresh slot.
        final NewsViewHolder newValue = (NewsViewHolder) holder;
        final int dataPosition = toDataPosition(position);
        final RecommendBean.RecommendInfoBean item = recommendList.get(dataPosition);
        newValue.tagView.setText(item.getRecommendType());
        newValue.titleView.setText(item.getTitle());

        // Holders are recycled, so the title colour is set in both branches. Otherwise a read
        // colour could carry over to an unread item.
        if (readMap != null && readMap.get(item.getContentId()) != null) {
            newValue.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
        } else {
            newValue.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
        // Glide loads the cover at a fixed 112x74 dp with a centre crop and 4 dp rounded corners.
        // The same default icon is used while loading and on failure.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(4)));
        Glide.with(activity)
                .load(item.getTitleImg())
                .override(UiUtil.dipToPxInt(112), UiUtil.dipToPxInt(74))
                .centerCrop()
                .placeholder(R.drawable.icon_small_default)
                .error(R.drawable.icon_small_default)
                .apply(requestOptions)
                .into(newValue.imageView);

        // 独家原创角标，只有角标存在的时候，才显示
        if (StringUtils2.isNonBlank(item.getCornerFlag())) {
            newValue.originalView.setVisibility(View.VISIBLE);
            newValue.originalView.setText(item.getCornerFlag());
        } else {
            newValue.originalView.setVisibility(View.GONE);
        }

        // Only the first related stock is shown. Clicking it opens the quote detail built from its
        // type, name and code, and logs two events.
        final ArrayList<RecommendBean.StocksBean> stocks = item.getStocks();
        if (stocks != null && !stocks.isEmpty()) {
            newValue.stockLayout.setVisibility(View.VISIBLE);
            final RecommendBean.StocksBean stock = stocks.get(0);
            newValue.stockNameView.setText(stock.getStockName());
            String hlChg = stock.getHighAndLowLimited();
            // The percentage text comes from the limit field, with "--" as the fallback. The same
            // raw value picks the text colour.
            newValue.stockChgView.setText(StringUtils2.withSignOrFallback(hlChg, "--") + "%");
            newValue.stockChgView.setTextColor(ColorUtils2.getTextColor(activity, hlChg));
            newValue.stockLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    StockBaseInfo stockBaseInfo = new StockBaseInfo();
                    stockBaseInfo.dataType = stock.getDataType();
                    stockBaseInfo.stockName = stock.getStockName();
                    stockBaseInfo.stockCode = stock.getStockCode();
                    ProviderHub.openQuotesDetail(activity, stockBaseInfo);

                    NewsSensorManager.relatedStockClick(item.getContentId(), item.getTitle(), "news");

                    //神策埋点上报，当自动关联个股时
                    NewsSensorManager.newsExplicitClick("1", "资讯-推荐", item.getContentId(),item.getTitle(),stockBaseInfo.stockCode,stockBaseInfo.stockName);
                }
            });
        } else {
            // Because views are recycled, this branch hides the stock area and resets its text and
            // colour. That clears values left over from a previous item.
            newValue.stockLayout.setVisibility(View.GONE);
            newValue.stockNameView.setText("--");
            newValue.stockChgView.setText("--");
            newValue.stockChgView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }


        // dataPosition is captured at bind time, so it stays correct only until the list changes
        // and rows are rebound. The three reason items and the close button, used as the anchor,
        // go to the listener. Nothing happens if no listener was given.
        newValue.closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ArrayList<RecommendRefusePopupWindow.ReasonItem> reasonItems = new ArrayList<>();
                reasonItems.add(new RecommendRefusePopupWindow.ReasonItem("2"));
                reasonItems.add(new RecommendRefusePopupWindow.ReasonItem("3"));
                reasonItems.add(new RecommendRefusePopupWindow.ReasonItem("4"));
                if (refuseListener != null) {
                    refuseListener.onRefuseClick(reasonItems, newValue.closeButton, dataPosition);
                }
            }
        });

        // A click opens the article and records the id as read. The title is recoloured at once
        // instead of waiting for a rebind. The click is then logged, with the first stock's code
        // and name, or with empty strings when the item has no stocks.
        newValue.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                openWebPage(item.getContentUrl(), item.getContentId());
                //设置已读状态
                if (readMap != null) {
                    readMap.put("" + item.getContentId(), "");
                }
                newValue.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));

                //文章点击
                EventTracker2.logPair("RecoNews_NewsClick", "资讯推荐文章点击数");

                //神策埋点上报，当整条新闻被点击时
                if (stocks != null && !stocks.isEmpty()) {
                    newValue.stockLayout.setVisibility(View.VISIBLE);
                    final RecommendBean.StocksBean stock = stocks.get(0);
                    NewsSensorManager.newsExplicitClick("0", "资讯-推荐", item.getContentId(), item.getTitle(), stock.getStockCode(), stock.getStockName());
                } else {
                    NewsSensorManager.newsExplicitClick("0", "资讯-推荐", item.getContentId(), item.getTitle(), "", "");
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own layout, matching the values returned by getItemViewType.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            return new RefreshViewHolder(layoutInflater.inflate(R.layout.adapter_wb_recommend_info_refresh, parent, false));
        }

        if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.com_no_data, parent, false);
            // A placeholder whose layout asks for MATCH_PARENT height gets the parent's current
            // pixel height, so it fills the visible list area.
            if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                view.getLayoutParams().height = parent.getHeight();
            }
            return new NoDataViewHolder(view);
        }

        return new NewsViewHolder(layoutInflater.inflate(R.layout.adapter_wb_recommend_info, parent, false));
    }

    /**
     * Receives the reason items, the anchor view and the list index of the item, not its adapter
     * position.
     */
    public interface RefuseListener {
        void onRefuseClick(ArrayList<RecommendRefusePopupWindow.ReasonItem> reasonItems, View anchorView, int position);
    }

    /**
     * Finds the item by equality and removes it. If it sat above the refresh row, the row moves up
     * one. For example, with refreshPosition 3, removing index 1 leaves refreshPosition 2.
     * Exceptions are printed and dropped. notifyDataSetChanged runs in every case, so all rows are
     * rebound with fresh positions.
     */
    public void removeItem(RecommendBean.RecommendInfoBean item) {

        try {
            int index = recommendList.indexOf(item);
            if (index >= 0 && index < recommendList.size()) {
                recommendList.remove(item);
                // 移除的新闻项在看到这里之上，则更新看到这里的位置
                if (refreshPosition >= 0 && index < refreshPosition) {
                    refreshPosition -= 1;
                    notifyItemChanged(refreshPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. The placeholder shows the change on its next bind, which needs a
     * notify call on the adapter.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Keeps the caller's map by reference, so clicks update that same map. Then it rebinds every
     * row so the title colours follow it.
     */
    public void setReadMap(HashMap<String, String> readMap) {
        this.readMap = readMap;
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify. The value counts as an adapter position, and 0 removes the refresh row.
     */
    public void setRefreshPosition(int refreshPosition) {
        this.refreshPosition = refreshPosition;
    }
}
