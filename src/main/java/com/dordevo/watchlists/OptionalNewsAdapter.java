/*
 * Backs a RecyclerView of watchlist news rows. getItemViewType maps each position to a view type,
 * onCreateViewHolder inflates the holder for that type, and onBindViewHolder sends the row to the
 * matching bind method. getItemCount and getItemViewType both treat a null or empty list as one
 * placeholder row whose type is emptyState, so callers set emptyState and the list before
 * notifying. News rows read the caller's readIds map to colour titles, and clicks add to that map.
 * Clicks open web pages or quote details and log analytics events.
 */
package com.dordevo.watchlists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tracking.ActivityDelegate;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.watchlists.bean.FinanceReportBean;
import com.dordevo.watchlists.bean.OptionalMessageBean;
import com.dordevo.watchlists.bean.OptionalMessageItemBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import content.api.StockContentApi;
import router.ProviderHub;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@Instrumented
public class OptionalNewsAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows used when useItemBeans is true. setItems replaces this reference without notifying, so
     * the caller must trigger a refresh afterwards.
     */
    private List<OptionalMessageItemBean> items;
    /**
     * Rows read only when useItemBeans is false, by getItemViewType, getItemCount and
     * bindFinanceReport. Each bean's type string picks the view type.
     */
    private final List<OptionalMessageBean.DataBean> dataBeans=null;
    /**
     * Chooses which list drives the count, the view types and the binding. It is fixed at
     * construction.
     */
    private final boolean useItemBeans;
    /**
     * Shared with the caller and keyed by contentId as a string. Only the presence of a key
     * matters: a present key means the article was read, and clicks store an empty value.
     */
    private final HashMap<String, String> readIds;
    // view type of the empty item: 1 no network, 3 add stocks, otherwise no news
    public int emptyState = 0;

    /**
     * Holder for a finance-report summary row. Only its amount text is filled, from a parsed
     * FinanceReportBean.
     */
    private static class FinanceReportViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView amountText;
        public FinanceReportViewHolder(View v) {
            super(v);
            rootView = v;
            amountText = v.findViewById(R.id.finance_report_amount);
        }
    }

    /**
     * Holder for the single placeholder row. The icon and tip text are set per emptyState in
     * bindEmptyView.
     */
    private static class NoDataViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView tipText;
        public NoDataViewHolder(View v) {
            super(v);
            rootView = v;
            icon = v.findViewById(R.id.no_data_icon);
            tipText = v.findViewById(R.id.no_data_tip);
        }
    }

    /**
     * Holder for a news row. It holds both a logo image and a text block with the stock name and
     * code, and binding shows one of them and hides the other with INVISIBLE.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView contentImage;
        public LinearLayout stockInfoLayout;
        public TextView nameText;
        public TextView codeText;
        public TextView titleText;
        public TextView dateText;
        public TextView typeTagText;
        public TextView stockNameText;

        public NewsViewHolder(View v) {
            super(v);
            rootView = v;
            contentImage = v.findViewById(R.id.img_content);
            stockInfoLayout = v.findViewById(R.id.stock_code_and_name);
            nameText = v.findViewById(R.id.name);
            codeText = v.findViewById(R.id.code);
            titleText = v.findViewById(R.id.content_title);
            dateText = v.findViewById(R.id.txt_released_date);
            typeTagText = v.findViewById(R.id.type_tag);
            stockNameText = v.findViewById(R.id.tv_stock_name);
        }
    }

    /**
     * The inflater is derived from the context once and reused for every holder created.
     */
    public OptionalNewsAdapter(Context context, List<OptionalMessageItemBean> items, HashMap<String, String> readIds, boolean useItemBeans){
        this.context = context;
        this.items = items;
        this.readIds = readIds;
        this.useItemBeans = useItemBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // In item-bean mode every row reports type 5, except the single row counted for an empty
        // or null list, which takes the emptyState type.
        if (!useItemBeans) {
            if (dataBeans == null || dataBeans.isEmpty()) {
                return emptyState;
            }
            // Any type string other than these two yields -1, which has no case in
            // onCreateViewHolder or onBindViewHolder.
            switch (dataBeans.get(position).type) {
                case "finReport":
                    return 4;
                case "contentUnit":
                    return 5;
            }
            return -1;
        } else {
            return items == null || items.isEmpty() ? emptyState : 5;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 5:
                // Each case inflates with parent passed but attachToRoot false, so the view gets
                // the parent's layout params while RecyclerView does the attaching.
                view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_optional_news_list, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.item_optional_news_list, parent, false);
                return new NewsViewHolder(view);
            case 4:
                view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_finance_report_list, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.item_finance_report_list, parent, false);
                return new FinanceReportViewHolder(view);
            case 3:
            case 1:
            case 0:
                NoDataViewHolder holder;
                view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.com_no_data, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.com_no_data, parent, false);
                // A match_parent height inside a RecyclerView is replaced by the parent's current
                // pixel height, so the placeholder fills the visible list. For example, a 1200 px
                // tall list gives a 1200 px row. If the parent has not been laid out yet,
                // getHeight() returns 0.
                if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    view.getLayoutParams().height = parent.getHeight();
                }
                holder = new NoDataViewHolder(view);
                return holder;
            // Types without a case, such as -1, produce no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of being read from the holder. Types 3,
        // 1 and 0 all share the placeholder holder and binding.
        switch (getItemViewType(position)) {
            case 3:
            case 1:
            case 0:
                bindEmptyView((NoDataViewHolder) holder);
                break;
            case 4:
                bindFinanceReport((FinanceReportViewHolder) holder, position);
                break;
            case 5:
                bindNewsItem((NewsViewHolder) holder, position);
                break;
        }
    }

    private void bindNewsItem(NewsViewHolder holder, int position) {
        // The item is null outside item-bean mode or when the list is empty. The row is then left
        // as inflated or as last bound.
        OptionalMessageItemBean item = useItemBeans && items != null && items.size()>0 ? items.get(position) : null;
        if (item == null) {
            return;
        }
        // item.type is dereferenced directly, so every item must carry a non-null type.
        // "FinReport" items reuse the news layout to show a report summary without date or stock
        // fields.
        if (item.type.equals("FinReport")) {
            // The title is built from a format resource that takes the item's title and length.
            holder.titleText.setText(context.getString(R.string.txt_finance_report_1, item.title, item.length));
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            // Visibilities are set explicitly in each branch because holders are recycled between
            // report and news items.
            holder.stockNameText.setVisibility(View.INVISIBLE);
            holder.stockInfoLayout.setVisibility(View.INVISIBLE);
            holder.dateText.setVisibility(View.INVISIBLE);
            holder.contentImage.setVisibility(View.VISIBLE);
            // Glide is asked to load only a non-blank logo URL. The default icon shows while
            // loading and on failure.
            if (TextFormatUtils.isNonBlank(item.stockLogo)) {
                com.bumptech.glide.Glide.with(context).load(item.stockLogo).placeholder(R.drawable.icon_small_default).error(R.drawable.icon_small_default)
                        .into(holder.contentImage);
            }
            // The listener captures item and position at bind time. notifyItemChanged redraws that
            // same position after the click.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OptionalNewsAdapter.class);
                    // A page opens only for a non-blank contentUrl, but the detail-view,
                    // explicit-click and module events below still fire either way.
                    if (TextFormatUtils.isNonBlank(item.contentUrl)) {
                        ActivityDelegate.INSTANCE.trackArticleClick(item.contentId, item.title, "资讯", "自选", "", "资讯板块文章列表");
                        Bundle bundle = buildWebExtraBundle();
                        ProviderHub.launchWebUrl(OptionalNewsAdapter.this.context, item.contentUrl, context.getString(R.string.txt_title_important_news), bundle);
                    }
                    notifyItemChanged(position);

                    NewsSensorManager.newsDetailView("自选", "新闻", item.contentId, item.title);
                    NewsSensorManager.newsExplicitClick("0", "资讯-自选", item.contentId, item.title, "", item.stockName);
                    ActivityDelegate.INSTANCE.trackModuleClick("自选");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            holder.titleText.setText(item.title);
            // contentId + "" builds the same string key that the click handler stores. For
            // example, contentId 42 becomes "42", so a read article keeps the read colour when
            // rebound.
            if (readIds.get(item.contentId + "") != null) {
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
            } else {
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }
            // Shows the name followed by the code in parentheses, for example "Acme(600001)".
            holder.stockNameText.setText(item.stockName + "(" + item.securityCode + ")");
            holder.stockNameText.setVisibility(View.VISIBLE);
            holder.dateText.setText(item.releasedDate);
            holder.dateText.setVisibility(View.VISIBLE);
            // A non-blank logo shows the image and hides the name/code block. A blank logo shows
            // the name and code as text instead.
            if (TextFormatUtils.isNonBlank(item.stockLogo)) {
                holder.stockInfoLayout.setVisibility(View.INVISIBLE);
                holder.contentImage.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(item.stockLogo).placeholder(R.drawable.icon_small_default)
                        .error(R.drawable.icon_small_default).into(holder.contentImage);
            } else {
                holder.stockInfoLayout.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.INVISIBLE);
                holder.nameText.setText(item.stockName);
                holder.codeText.setText(item.securityCode);
            }
            // Only the exact string "1" shows the tag. Any other value, including null, hides it
            // without taking space.
            if ("1".equals(item.showTag)) {
                holder.typeTagText.setVisibility(View.VISIBLE);
            } else {
                holder.typeTagText.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OptionalNewsAdapter.class);
                    EventTracker2.logEventArgs("HS_News_ArticleHits", "文章点击数", new String[][]{{"from","社区自选页"}});
                    ActivityDelegate.INSTANCE.trackArticleClick(item.contentId, item.title, "资讯", "自选", "", "资讯板块文章列表");

                    Bundle bundle = buildWebExtraBundle();
                    // contentUrl is preferred. Otherwise the CMS base URL gets contentId and
                    // "&from=optionals" appended, but only when every link of the config chain is
                    // non-null. When neither applies, no page opens but the article is still
                    // marked read.
                    if (TextFormatUtils.isNonBlank(item.contentUrl)) {
                        ProviderHub.launchWebUrl(OptionalNewsAdapter.this.context, item.contentUrl, context.getString(R.string.txt_title_important_news), bundle);
                    } else if (AppSession.appConfig != null && AppSession.appConfig.config != null
                            && AppSession.appConfig.config.h5Urls != null
                            && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                        ProviderHub.launchWebUrl(OptionalNewsAdapter.this.context, AppConfigBean.getH5Url().cmsContent + item.contentId + "&from=optionals", context.getString(R.string.txt_title_important_news), bundle);
                    }
                    // add to readIds and mark as read
                    readIds.put(item.contentId+"","");
                    // Rebinding this position makes the title pick up the read colour from
                    // readIds.
                    notifyItemChanged(position);

                    NewsSensorManager.newsDetailView("自选", "新闻", item.contentId, item.title);
                    NewsSensorManager.newsExplicitClick("0", "资讯-自选", item.contentId, item.title, item.securityCode, item.stockName);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            // Tapping the stock name opens that stock's quote detail. The stock info is built from
            // the item's dataType, name and code, with a bundle flagging the watchlist news
            // origin.
            holder.stockNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OptionalNewsAdapter.class);
                    // Records the content click by its id as a string, the same conversion used
                    // for readIds.
                    StockContentApi.INSTANCE.recordContentClick(item.contentId + "");
                    final StockBaseInfo info = new StockBaseInfo();
                    info.dataType = item.dataType;
                    info.stockName = item.stockName;
                    info.stockCode = item.securityCode;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromZiXuan", true);
                    PageContentBundles.putContent(bundle, "news", "自选");
                    ProviderHub.openQuotesDetail(context, info, bundle);

                    NewsSensorManager.newsStockDetailClick("自选", "新闻", item.contentId, item.title, info.stockName, info.stockCode);
                    NewsSensorManager.relatedStockClick(item.contentId, item.title, "news");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }


    @NonNull
    private Bundle buildWebExtraBundle() {
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject();
        json.put("first_module",        "自选");
        json.put("source_type",         "news");
        json.put("source_value",        "自选新闻");

        String webExtra = json.toJSONString();
        bundle.putString("web_extra_source_module", webExtra);
        return bundle;
    }

    /**
     * Switches on emptyState rather than on the holder's view type. The two always agree, because
     * getItemViewType returns emptyState for the placeholder row.
     */
    private void bindEmptyView(NoDataViewHolder holder) {
        if (emptyState == 3) {
            holder.tipText.setText(R.string.txt_add_optional_stock);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.icon_add_stock);
            // Only the add-stocks state makes the placeholder clickable, opening the search page.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OptionalNewsAdapter.class);
                    ProviderHub.openSearchPage(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else if(emptyState == 1){
            holder.icon.setVisibility(View.VISIBLE);
            holder.tipText.setText(R.string.txt_no_network);
            holder.icon.setImageResource(R.drawable.view_net_err);
        } else {
            holder.tipText.setText(R.string.no_optional_stock_news);
            holder.icon.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in item-bean mode. Otherwise it parses the bean's JSON value into a
     * FinanceReportBean on every bind, and the click listener captures that report for its url.
     */
    private void bindFinanceReport(FinanceReportViewHolder holder, int position) {
        if (!useItemBeans) {
            OptionalMessageBean.DataBean bean = dataBeans.get(position);
            FinanceReportBean report = FastJsonInstrumentation.parseObject(bean.value, FinanceReportBean.class);
            // The format resource receives the report's stock codes string and length.
            holder.amountText.setText(context.getString(R.string.txt_finance_report_1, report.stockCodesStr,
                    report.length));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OptionalNewsAdapter.class);
                    Bundle bundle = buildWebExtraBundle();
                    ProviderHub.openWebPage(context, report.url, bundle);
                    EventTracker2.logContextEvent(OptionalNewsAdapter.this.context, "HS_Optional_Earnings_Forecast", "资讯-自选-新闻-财报预告");
                    ActivityDelegate.INSTANCE.trackModuleClick("自选");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Returns 1 for a null or empty list so the placeholder row can show. For example, three items
     * give 3 and an empty list gives 1.
     */
    @Override
    public int getItemCount() {
        if (useItemBeans) {
            return items != null && !items.isEmpty() ? items.size() : 1;
        } else {
            return dataBeans == null || dataBeans.isEmpty() ? 1 : dataBeans.size();
        }
    }

    /**
     * Swaps the backing list only. The view keeps its old rows until the caller notifies the
     * adapter.
     */
    public void setItems(List<OptionalMessageItemBean> items) {
        this.items = items;
    }
}
