/*
 * Feeds a RecyclerView with watchlist news rows, or with one placeholder row when the list is null
 * or empty. getItemCount and getItemViewType choose between that placeholder, whose look follows
 * the public emptyState field, and view type 2 for real items. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder hands off to bindEmptyView or bindNewsItem. The list and
 * the readIds map belong to the caller and are kept by reference, so both sides see the ids this
 * adapter marks as read. newsType, fixed at construction, picks the code and date fields, the
 * click path and the analytics events.
 */
package com.dordevo.watchlists;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.watchlists.bean.OptionalNewsBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.bumptech.glide.Glide;
import content.api.StockContentApi;
import router.ProviderHub;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@Instrumented
public class OptionalNewsAdapter2 extends RecyclerView.Adapter {

    /**
     * Placeholder mode, read only while the list is null or empty: 3 shows an add-stock prompt, 1
     * a network error, and 0 or anything else reaching bindEmptyView shows the no-news tip. It
     * must stay 0, 1 or 3, because its value becomes the view type and only those three are routed
     * to the placeholder. Set it before notifying the adapter.
     */
    public int emptyState = 0;
    private final Context context;
    private final List<OptionalNewsBean.OptionalNewsDataBean> newsList;
    private final LayoutInflater inflater;
    /**
     * 0 reads securityCode and releasedDate and opens items as web pages. Other values read code
     * and time and open items as PDFs; 1 and 2 also pick distinct event names and page titles.
     */
    private final int newsType;
    /**
     * Read-state set keyed by the decimal item id; only the presence of a key matters, so stored
     * values are empty strings.
     */
    private final HashMap<String, String> readIds;

    public OptionalNewsAdapter2(Context context, int newsType, List<OptionalNewsBean.OptionalNewsDataBean> _data,HashMap<String, String> readIds) {
        this.context = context;
        this.newsList = _data;
        this.readIds = readIds;
        this.newsType = newsType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row so the placeholder has a slot, e.g. size 0
        // gives 1 and size 5 gives 5.
        return newsList == null || newsList.isEmpty() ? 1 : newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check mirrors getItemCount, so the single placeholder position always gets
        // emptyState as its type and never reaches newsList.get.
        if (newsList == null || newsList.isEmpty()) {
            return emptyState;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed rather than read from the holder; this matches the holder built
        // in onCreateViewHolder as long as emptyState and the list have not changed since.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 3:
                bindEmptyView((EmptyViewHolder) holder);
                break;
            case 2:
                bindNewsItem((NewsViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 3:
                View emptyView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.com_no_data, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.com_no_data, parent, false);
                // A placeholder laid out as MATCH_PARENT gets the parent's current pixel height,
                // so it fills the visible list area.
                if (emptyView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    emptyView.getLayoutParams().height = parent.getHeight();
                }
                return new EmptyViewHolder(emptyView);
            case 2:
                View itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_optional_news_list, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.item_optional_news_list, parent, false);
                return new NewsViewHolder(itemView);
            default:
                break;
        }
        // Reached only for view types other than 0 to 3.
        return null;
    }

    private void bindEmptyView(EmptyViewHolder holder) {
        // Each branch sets both icon visibility and text, because a recycled placeholder may still
        // show the previous mode's icon.
        if (emptyState == 3) {
            holder.tip.setText(R.string.txt_add_optional_stock);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.icon_add_stock);
            // Only the add-stock prompt is clickable; the tap opens the search page through
            // ProviderHub.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, OptionalNewsAdapter2.class);
                    ProviderHub.openSearchPage(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else if (emptyState == 1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.tip.setText(R.string.txt_no_network);
            holder.icon.setImageResource(R.drawable.view_net_err);
        } else {
            holder.tip.setText(R.string.no_optional_stock_news);
            holder.icon.setVisibility(View.GONE);
        }
    }

    private void bindNewsItem(NewsViewHolder holder, final int position) {
        // position comes straight from RecyclerView, so it indexes newsList directly; no offset
        // exists because the placeholder only appears when the list is empty.
        final OptionalNewsBean.OptionalNewsDataBean item = newsList.get(position);
        holder.titleView.setText(item.title);

        // Both branches use the same read-color rule and differ only in which code and date fields
        // they show.
        if (newsType == 0){
            //设置是否已阅读
            //设置是否已阅读 用新闻的id作为key判断是否存在
            if (readIds.get(""+item.id) != null) {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
            } else {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }
            // Shown as "name(code)", e.g. a stockName of Foo with securityCode 600000 gives
            // "Foo(600000)".
            holder.stockNameView.setText(item.stockName + "(" + item.securityCode + ")");
            holder.dateView.setText(item.releasedDate);
        }else {         //设置是否已阅读 用新闻的id作为key判断是否存在
            if (readIds.get(""+item.id) != null) {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
            } else {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }
            holder.stockNameView.setText(item.stockName + "(" + item.code + ")");
            holder.dateView.setText(item.time);
        }

        // With a logo, the text name and code box is made INVISIBLE rather than GONE so the row
        // keeps its layout; Glide shows icon_small_default while loading and on failure.
        if (StringUtils2.isNotEmpty(item.stockLogo)) {
            holder.stockContainer.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.stockLogo)
                    .placeholder(R.drawable.icon_small_default).error(R.drawable.icon_small_default)
                    .into(holder.imageView);
        } else {
            holder.stockContainer.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.nameView.setText(item.stockName);
            if (newsType == 0){
                holder.codeView.setText(item.securityCode);
            }else {
                holder.codeView.setText(item.code);
            }
        }
        // The literal comes first so a null showTag simply hides the tag.
        if ("1".equals(item.showTag)){
            holder.typeTagView.setVisibility(View.VISIBLE);
        }else {
            holder.typeTagView.setVisibility(View.GONE);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, OptionalNewsAdapter2.class);

                if(newsType == 0){
                    // A direct contentUrl wins. Otherwise the page is built from the configured
                    // CMS base plus contentId and "&from=optionals", but only when every link of
                    // the AppSession config chain is non-null. If neither applies, nothing opens,
                    // yet the row is still marked read below.
                    if (StringUtils2.isNotEmpty(item.contentUrl)) {
                        Bundle bundle = new Bundle();
                        JSONObject sourcejson = new JSONObject();
                        sourcejson.put("first_module", "自选");
                        bundle.putString("web_extra_source_module", sourcejson.toJSONString());
                        ProviderHub.launchWebUrl(context, item.contentUrl,
                                context.getString(R.string.txt_title_important_news), bundle);
                    } else if (AppSession.appConfig != null
                            && AppSession.appConfig.config != null
                            && AppSession.appConfig.config.h5Urls != null
                            && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                        Bundle bundle = new Bundle();
                        JSONObject sourcejson = new JSONObject();
                        sourcejson.put("first_module", "自选");
                        bundle.putString("web_extra_source_module", sourcejson.toJSONString());
                        ProviderHub.launchWebUrl(context, AppConfigBean.getH5Url().cmsContent + item.contentId+"&from=optionals",
                                context.getString(R.string.txt_title_important_news), bundle);
                    }
                    // Storing the id, then rebinding this position, makes bindNewsItem run again
                    // and switch the title to the read color at once.
                    readIds.put(""+ item.id, "");
                    notifyItemChanged(position);

                    NewsSensorManager.newsExplicitClick("0", "资讯-自选", ""+ item.id, item.title, item.securityCode, item.stockName);
                }else{

                    // Type 1 logs the announcement hit event with the notice title; every other
                    // non-zero type logs the report event with the report title.
                    String title;
                    if (newsType == 1){
                        EventTracker2.logContextEvent(context, "HS_NewsOptional_AnnHits", "资讯-自选公告-公告点击数");
                        title = context.getString(R.string.txt_title_notice);
                    }else {
                        EventTracker2.logContextEvent(context, "HS_NewsOptional_ReportHits", "资讯-自选研报-研报点击数");
                        title = context.getString(R.string.txt_title_report);
                    }

                    readIds.put(""+ item.id, "");
                    notifyItemChanged(position);

                    // The cast requires the adapter's context to be an Activity whenever newsType
                    // is not 0.
                    ProviderHub.openPdf((Activity) context, title, item.contentUrl);
                }

                // The detail view runs after either branch, for every news type.
                NewsSensorManager.newsDetailView("自选",getTypeLabel(), ""+item.id,item.title);
                // Type 0 already sent its explicit-click event inside its branch with
                // securityCode; other types send it here with code. The first argument "0" marks a
                // title tap, while the stock-name tap below sends "1".
                if (newsType != 0) {
                    NewsSensorManager.newsExplicitClick("0", "资讯-自选", ""+ item.id, item.title, item.code, item.stockName);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        holder.stockNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, OptionalNewsAdapter2.class);
                // The stock-name tap records and reports contentId, whereas readIds and the
                // explicit-click event use id.
                StockContentApi.INSTANCE.recordContentClick(item.contentId+"");

                if(newsType==1){
                    EventTracker2.logContextEvent(context, "HS_StockF_OptionalAnn", "自选-公告个股点击次数");
                }else if(newsType==2) {
                    EventTracker2.logContextEvent(context, "HS_StockF_OptionalReport", "自选-研报个股点击次数");
                }

                // The quote page gets the row's dataType, name and the code field matching
                // newsType, the same choice used for the displayed code.
                StockBaseInfo stockInfo = new StockBaseInfo();
                stockInfo.dataType = item.dataType;
                stockInfo.stockName = item.stockName;
                if (newsType == 0) {
                    stockInfo.stockCode = item.securityCode;
                } else {
                    stockInfo.stockCode = item.code;
                }

                Bundle bundle = new Bundle();
                // Marks the quote page as opened from the watchlist and attaches the "news"
                // content tag through PageContentBundles.
                bundle.putBoolean("isFromZiXuan", true);
                PageContentBundles.putContent(bundle, "news", "自选");

                ProviderHub.openQuotesDetail(context, stockInfo, bundle);

                NewsSensorManager.newsStockDetailClick("自选", getTypeLabel(),
                        ""+ item.contentId,
                        item.title,
                        stockInfo.stockName,
                        stockInfo.stockCode);
                NewsSensorManager.relatedStockClick(""+item.contentId,item.title,"news");
                // The code sent mirrors the one placed in stockInfo above.
                if (newsType == 0){
                    NewsSensorManager.newsExplicitClick("1", "资讯-自选", ""+ item.id, item.title, item.securityCode, item.stockName);
                }else{
                    NewsSensorManager.newsExplicitClick("1", "资讯-自选", ""+ item.id, item.title, item.code, item.stockName);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Label sent with the detail-view and stock-detail events: 1 and 2 have their own labels, and
     * type 0 or any other value sends an empty string.
     */
    private String getTypeLabel() {
        if (newsType == 1) {
            return "公告";
        } else if (newsType == 2) {
            return "研报";
        } else {
            return "";////      0.其他新闻（传空）
        }
    }


    /**
     * Holds the placeholder layout's views; root is the whole row so the add-stock click covers
     * the full area.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView tip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            icon = itemView.findViewById(R.id.no_data_icon);
            tip = itemView.findViewById(R.id.no_data_tip);
        }
    }

    /**
     * Caches each view of a news row once per holder, so binding does no findViewById lookups;
     * root takes the open-content click and stockNameView the quote-page click.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView imageView;
        public LinearLayout stockContainer;
        public TextView nameView;
        public TextView codeView;
        public TextView titleView;
        public TextView dateView;
        public TextView typeTagView;
        public TextView stockNameView;



        public NewsViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            imageView = itemView.findViewById(R.id.img_content);
            stockContainer = itemView.findViewById(R.id.stock_code_and_name);
            nameView = itemView.findViewById(R.id.name);
            codeView = itemView.findViewById(R.id.code);
            titleView = itemView.findViewById(R.id.content_title);
            dateView = itemView.findViewById(R.id.txt_released_date);
            typeTagView = itemView.findViewById(R.id.type_tag);
            stockNameView = itemView.findViewById(R.id.tv_stock_name);
        }
    }

}
