/*
 * Turns a list of raw fastjson objects into the rows of a news feed. It picks each row's layout
 * from the item's "type" string, and for CMS articles also from the live flag and the number of
 * title images. getItemViewType maps the JSON to an int view type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder parses the same JSON again into a typed bean and fills the
 * views. Rows share the caller's maps: readIds drives read colouring and is written on taps,
 * stockNameMap supplies percent change by stock code, and newTopicMap marks new topics. An empty
 * list yields one placeholder row, and a "change" payload refreshes only the price parts of
 * article and outlet rows.
 */
package com.dordevo.headlines;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dordevo.exposure.ItemExposureHelper;
import com.dordevo.headlines.bean.FeatureStrategyBean;
import com.dordevo.headlines.bean.HotTopicBean;
import com.dordevo.headlines.bean.InvestmentreadDataBean;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.ScrollTopic;
import com.dordevo.platformcomm.platform.bean.CmsContent;
import com.dordevo.platformcomm.platform.bean.PopularOutletBean;
import com.dordevo.platformcomm.platform.bean.PopularOutletItemBean;
import com.dordevo.platformcomm.platform.bean.StockVo;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.provider.ITopicProvider;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import common.json.JsonParser;
import router.ProviderHub;

public class NewsFeedAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType. They only need to be distinct. onCreateViewHolder
     * and onBindViewHolder both switch on them, so a new type has to be added in all three places.
     */
    private static final int SCROLL_TOPIC = 5;
    private static final int CMS_CONTENT = 2;
    private static final int CMS_CONTENT_THREE_IMAGE = 3;
    private static final int HOT_TOPIC = 8;
    private static final int FEATURE_STRATEGY = 13;
    private static final int LIVE = 14;
    private static final int NO_DATA = 9;
    private static final int ERROR = 10;
    private static final int NEWS_HEADER = 11;
    private static final int POPULAR_OUTLET = 15;

    /**
     * Values of the JSON "type" field. An item whose type matches none of these becomes an ERROR
     * row. An item with no type at all falls through to NO_DATA.
     */
    private static final String TYPE_SCROLL_TOPIC = "scrollTopic";
    private static final String TYPE_CMS_CONTENT = "cmsContent";
    private static final String TYPE_HOT_TOPIC = "hotTopic";
    private static final String TYPE_FEATURE_STRATEGY = "cmsRedirectContent";
    private static final String TYPE_CMS_HOT_EVENT = "cmsHotEvent";
    /**
     * When the placeholder row shows, true selects the empty-data text and icon and false selects
     * the no-network pair.
     */
    public boolean isEmptyState = true;
    public boolean isRefreshing;
    /**
     * Feed entries as raw JSON. The adapter keeps the caller's list reference, so edits the caller
     * makes are seen on the next notify.
     */
    private final List<JSONObject> items;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Titles of feature-strategy rows whose exposure has already been reported, used as both key
     * and value. Each title is reported once per adapter instance, however often its row is
     * rebound.
     */
    private final HashMap<String, String> shownTitles = new HashMap<>();
    private LazyFragment fragment;
    /**
     * Content ids marked as read. Only key presence matters; taps store empty-string values. The
     * map can be swapped through setReadIds.
     */
    private HashMap<String, String> readIds;
    /**
     * Keyed by stock code and holding the percent-change string shown beside related stocks. A
     * code with no entry passes null to the formatter and the colour helper.
     */
    private final HashMap<String, String> stockNameMap;
    /**
     * Topic id to an "is new" flag, copied onto scroll-topic beans when the value is non-blank.
     */
    private final HashMap<String, String> newTopicMap;
    private final HashMap<String, Integer> sortOrderMap;
    private String channelId;
    /**
     * Optional first row. When non-null, every item shifts down by one position and position 0
     * becomes NEWS_HEADER.
     */
    private View headerView;
    private boolean isHeaderHidden = false;
    /**
     * One pool shared by every nested horizontal stock list inside popular-outlet rows, so their
     * item views can be reused across rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Stores the caller's collections by reference without copying, so later outside updates to
     * the maps are read on the next bind.
     */
    public NewsFeedAdapter(Context context, List<JSONObject> items, HashMap<String, String> readIds,
                           HashMap<String, String> stockNameMap, HashMap<String, String> newTopicMap, HashMap<String, Integer> sortOrderMap) {
        this.items = items;
        this.context = context;
        this.readIds = readIds;
        this.inflater = LayoutInflater.from(context);
        this.stockNameMap = stockNameMap;
        this.newTopicMap = newTopicMap;
        this.sortOrderMap = sortOrderMap;
    }

    /**
     * Converts an adapter position to an index into items by removing the header slot. With a
     * header, adapter position 3 maps to items index 2; without one it stays 3.
     */
    public int getAdjustedPosition(int position) {
        if (headerView == null) {
            return position;
        } else {
            return position - 1;
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setHeaderHidden(boolean headerHidden) {
        this.isHeaderHidden = headerHidden;
    }

    public void setReadIds(HashMap<String, String> readIds) {
        this.readIds = readIds;
    }

    public void setFragment(LazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the placeholder can show, and the header
        // is not counted in that case. With a header and 10 items the count is 11.
        if (items == null || items.isEmpty()) {
            return 1;
        }
        if (headerView == null) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (items == null || items.isEmpty()) {
            return NO_DATA;
        } else {
            if (headerView != null) {
                if (position == 0) {
                    return NEWS_HEADER;
                } else {
                    position = position - 1;
                }
            }
            // From here the index is header-adjusted, matching what getAdjustedPosition gives the
            // bind helpers.
            JSONObject jsonObject = items.get(position);
            String type = jsonObject.getString("type");
            if (type != null) {
                switch (type) {
                    case TYPE_SCROLL_TOPIC:
                        return SCROLL_TOPIC;
                    case TYPE_FEATURE_STRATEGY:
                        return FEATURE_STRATEGY;
                    case TYPE_CMS_CONTENT:
                        // The item is serialised back to a string and parsed into CmsContent just
                        // to read two fields; the bind helpers repeat the same parse.
                        String jsonStr = items.get(position).toJSONString();
                        CmsContent cmsContent = JSON.parseObject(jsonStr, CmsContent.class);
                        CmsContent.DataBean data = cmsContent.data;

                        // The live flag wins over image count, so a live item with three images
                        // still uses the live layout.
                        if (data.liveFlag) {
                            return LIVE;
                        } else {
                            List<String> titleImages = data.titleImages;
                            if (titleImages != null && titleImages.size() >= 3) {
                                return CMS_CONTENT_THREE_IMAGE;
                            } else {
                                return CMS_CONTENT;
                            }
                        }
                    case TYPE_HOT_TOPIC:
                        return HOT_TOPIC;
                    case TYPE_CMS_HOT_EVENT:
                        return POPULAR_OUTLET;
                    default:
                        return ERROR;
                }
            }
        }
        return NO_DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed from the raw adapter position, because the empty and header tests
        // need the unshifted value. The bind helpers then receive an index into items.
        final int viewType = getItemViewType(position);
        if (viewType == NO_DATA) {
            bindNoData((NoDataViewHolder) holder);
            return;
        } else if (viewType == ERROR) {
            return;
        }
        // Header rows ignore the adjusted index. Every other helper uses it to read items.
        position = getAdjustedPosition(position);
        if (viewType == CMS_CONTENT) {
            bindCmsItem((CmsItemViewHolder) holder, position, false);
        } else if (viewType == CMS_CONTENT_THREE_IMAGE) {
            bindCmsThreeImageItem((CmsThreeImageViewHolder) holder, position);
        } else if (viewType == SCROLL_TOPIC) {
            bindScrollTopics((ScrollTopicViewHolder) holder, position);
        } else if (viewType == HOT_TOPIC) {
            bindHotTopic((HotTopicViewHolder) holder, position);
        } else if (viewType == NEWS_HEADER) {
            bindHeader((HeaderViewHolder) holder);
        } else if (viewType == FEATURE_STRATEGY) {
            bindFeatureStrategy((FeatureStrategyViewHolder) holder, position);
        } else if (viewType == LIVE) {
            bindLiveItem((LiveViewHolder) holder, position);
        } else if (viewType == POPULAR_OUTLET) {
            bindPopularOutlets((PopularOutletViewHolder) holder, position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NO_DATA:
                View noDataView = inflater.inflate(R.layout.com_no_data, parent, false);
                // A match_parent placeholder height is replaced with the parent's height at
                // creation time, so the empty view spans the list's visible area.
                if (noDataView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    noDataView.getLayoutParams().height = parent.getHeight();
                }
                holder = new NoDataViewHolder(noDataView);
                break;
            case LIVE:
                holder = new LiveViewHolder(inflater.inflate(R.layout.living_common_content_item, parent, false));
                break;
            case SCROLL_TOPIC:
                holder = new ScrollTopicViewHolder(inflater.inflate(R.layout.item_new_scroll_topic, parent, false));
                break;
            case CMS_CONTENT:
                holder = new CmsItemViewHolder(inflater.inflate(R.layout.item_cms_content, parent, false));
                break;
            case CMS_CONTENT_THREE_IMAGE:
                holder = new CmsThreeImageViewHolder(inflater.inflate(R.layout.item_cms_contents, parent, false));
                break;
            case HOT_TOPIC:
                holder = new HotTopicViewHolder(inflater.inflate(R.layout.item_hot_topic, parent, false));
                break;
            case POPULAR_OUTLET:
                holder = new PopularOutletViewHolder(inflater.inflate(R.layout.containt_popular_outlet, parent, false));
                break;
            case FEATURE_STRATEGY:
                holder = new FeatureStrategyViewHolder(inflater.inflate(R.layout.item_feature_strategy, parent, false));
                break;
            case NEWS_HEADER:
                holder = new HeaderViewHolder(headerView);
                break;
            // Any type without its own case, ERROR included, gets the static error layout.
            default:
                holder = new ErrorViewHolder(inflater.inflate(R.layout.cms_error_null_data, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void bindNoData(NoDataViewHolder holder) {
        // Text and icon follow isEmptyState, which the owner sets before notifying the adapter.
        if (isEmptyState) {
            holder.noDataTipText.setText(R.string.txt_no_data);
            holder.noDataIcon.setImageResource(R.drawable.view_empty_data);
        } else {
            holder.noDataTipText.setText(R.string.txt_no_network);
            holder.noDataIcon.setImageResource(R.drawable.view_net_err);
        }

    }

    private void bindHeader(HeaderViewHolder holder) {

    }

    /**
     * Parses the item, overlays the new flags from newTopicMap, then replaces the contents of the
     * holder's subject list. That list is the same instance TopicAdapter and the exposure listener
     * read, and the inner adapter is notified last.
     */
    private void bindScrollTopics(ScrollTopicViewHolder holder, int position) {
        JSONObject json = items.get(position);
        ScrollTopic scrollTopic = JsonParser.parseObjectWithDefaults(json.toJSONString(), ScrollTopic.class);
        // A parse failure returns early and leaves the holder showing whatever it bound last.
        if (scrollTopic == null) {
            return;
        }
        // Beans are changed before they are copied in, so the inner adapter sees the flag. Only
        // non-blank map values overwrite, so a missing or blank entry keeps the bean's own isNew.
        for (ScrollTopic.DataBean bean : scrollTopic.data) {
            String topicId = bean.combId;
            String isNew = newTopicMap.get(topicId);
            if (TextFormatUtils.isNonBlank(isNew)) {
                bean.isNew = isNew;
            }
        }
        holder.subjectTitleText.setText(scrollTopic.title);
        // The listener captures this bind's scrollTopic, so a recycled holder opens the URL of the
        // topic it currently shows.
        holder.allSubjectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEventArgs("HS_News_SpecialTopic_Hits", "要闻专题_专题点击", new String[][]{{"para", scrollTopic.title}});
                ProviderHub.openLiveUrl(context, scrollTopic.detailUrl);
            }
        });
        // clear and addAll keep the list's identity. Assigning a new list would detach it from the
        // adapter and exposure listener built in the holder's constructor.
        holder.subjects.clear();
        holder.subjects.addAll(scrollTopic.data);
        holder.subjectsAdapter.notifyDataSetChanged();

    }

    /**
     * Hides the whole row when parsing fails or data is missing. Otherwise it fills the title,
     * corner mark, date and a 112x74dp rounded image, and shows at most the first related stock
     * with its current percent change. It also reports one exposure per title and wires the row
     * click.
     */
    private void bindFeatureStrategy(FeatureStrategyViewHolder holder, int position) {

        JSONObject json = items.get(position);
        FeatureStrategyBean featureStrategyBeen = JsonParser.parseObjectWithDefaults(json.toJSONString(), FeatureStrategyBean.class);
        if (featureStrategyBeen == null || featureStrategyBeen.getData() == null) {
            holder.strategyRootLayout.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored explicitly because a recycled holder may have been hidden by an
        // earlier bind.
        holder.strategyRootLayout.setVisibility(View.VISIBLE);
        FeatureStrategyBean.DataBean strategyData = featureStrategyBeen.getData();
        holder.strategyTitleText.setText(strategyData.getTitle());
        holder.strategyTagText.setText(strategyData.getCornerMark());
        holder.strategyDateText.setText(strategyData.getReleasedDate());
        String bottomImg = strategyData.getBottomImg();
        if (TextFormatUtils.isNonBlank(bottomImg)) {
            // The corners are 4dp. override fixes the decode size to the 112x74dp slot so
            // centerCrop fills it exactly.
            RequestOptions corner = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(4)));
            Glide.with(context)
                    .load(bottomImg)
                    .override(UiUtil.dipToPxInt(112), UiUtil.dipToPxInt(74))
                    .centerCrop()
                    .placeholder(R.drawable.icon_small_default)
                    .error(R.drawable.icon_small_default)
                    .apply(corner)
                    .into(holder.strategyIcon);
        } else {
            // A blank URL loads the default drawable through the same size and corner transform,
            // so both paths render alike.
            RequestOptions corner = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(4)));
            Glide.with(context)
                    .load(R.drawable.icon_small_default)
                    .override(UiUtil.dipToPxInt(112), UiUtil.dipToPxInt(74))
                    .centerCrop()
                    .apply(corner)
                    .into(holder.strategyIcon);
        }

        List<CmsContent.CmsStocksBean> cmsStockList = featureStrategyBeen.getData().getCmsStocks();

        if (cmsStockList == null || cmsStockList.isEmpty()) {
            holder.stockContainer.setVisibility(View.GONE);
        } else {
            holder.stockContainer.setVisibility(View.VISIBLE);
            // Only the first related stock is shown, even when the list holds more.
            CmsContent.CmsStocksBean stockBean = cmsStockList.get(0);
            holder.stockNameText.setText(stockBean.stockName);
            holder.percentChangeText.setVisibility(View.VISIBLE);
            // The percent comes from stockNameMap rather than the bean, so it reflects whatever
            // quote the caller last stored for that code.
            String changePercent = stockNameMap.get(stockBean.stockCode);
            holder.percentChangeText.setText(TextFormatUtils.formatSignedPercentString(changePercent));
            holder.percentChangeText.setTextColor(ColorUtils2.getTextColor(context, changePercent));

            // A tap on the stock opens its quote page with the news source bundle. It logs a
            // stock-detail click, a related-stock click and an explicit click with flag "1"; a tap
            // on the row itself logs flag "0" in onFeatureStrategyClick.
            holder.stockContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockBaseInfo baseInfo = new StockBaseInfo();
                    baseInfo.dataType = stockBean.dataType;
                    baseInfo.stockName = stockBean.stockName;
                    baseInfo.stockCode = stockBean.stockCode;
                    Bundle bundle = new Bundle();
                    PageContentBundles.putContent(bundle, "news", "要闻");
                    ProviderHub.openQuotesDetail(context, baseInfo, bundle);

                    NewsSensorManager.newsStockDetailClick("要闻",
                            "", "", strategyData.getTitle(), baseInfo.stockName, baseInfo.stockCode);
                    NewsSensorManager.relatedStockClick("", strategyData.getTitle(), "news");

                    NewsSensorManager.newsExplicitClick("1", "资讯-要闻", "", strategyData.getTitle(), baseInfo.stockCode, baseInfo.stockName);

                }
            });
        }

        // The first bind of a title reports exposure. Later binds, and other rows carrying the
        // same title, report nothing.
        if (!shownTitles.containsKey(strategyData.getTitle())) {
            shownTitles.put(strategyData.getTitle(), strategyData.getTitle());
            NewsSensorManager.INSTANCE.newsInformationLiveExposure(strategyData.getTitle());
        }

        holder.strategyRootLayout.setOnClickListener(view -> onFeatureStrategyClick(strategyData, cmsStockList, view));

    }

    /**
     * Opens the article in a web page titled with the important-news string, passing the source
     * module as a JSON string under web_extra_source_module. A non-blank contentUrl is used
     * directly. Otherwise the URL is the configured cms base plus the content id plus
     * "&from=exclusiveNews", and nothing opens when any link in that config chain is null.
     */
    private void openCmsArticle(CmsContent cms) {
        CmsContent.DataBean dataBean = cms.data;
        String contentUrl = dataBean.contentUrl;
        String contentId = dataBean.contentId;
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject();
        json.put("first_module", "要闻");
        json.put("source_type", "news");
        json.put("source_value", "要闻频道");
        bundle.putString("web_extra_source_module", json.toJSONString());
        if (TextFormatUtils.isNonBlank(contentUrl)) {
            ProviderHub.launchWebUrl(context, contentUrl, context.getString(R.string.txt_title_important_news), bundle);
        } else {
            if (AppSession.appConfig != null && AppSession.appConfig.config != null &&
                    AppSession.appConfig.config.h5Urls != null && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                ProviderHub.launchWebUrl(context, AppConfigBean.getH5Url().cmsContent + contentId + "&from" + "=exclusiveNews", context.getString(R.string.txt_title_important_news), bundle);
            }
        }
    }

    private int getSortIcon(int position) {
        // Maps list positions 0, 1 and 2 to the three ranking badges. Any other position, for
        // example 5, keeps the first badge as the default.
        int value = R.drawable.popular_sort_1;
        switch (position) {
            case 0: {
                value = R.drawable.popular_sort_1;
                break;
            }
            case 1: {
                value = R.drawable.popular_sort_2;
                break;
            }
            case 2: {
                value = R.drawable.popular_sort_3;
                break;
            }


        }
        return value;
    }

    private void openTopicPage(TopicBean bean) {

        // Opens a topic screen on the current activity, carrying the given bean and a fixed source
        // tag.
        ITopicProvider.TopicParamsBean paramBean = new ITopicProvider.TopicParamsBean();
        paramBean.setData(bean);
        paramBean.setTag("要闻-热点风口");
        ProviderHub.getTopicProvider().openTopicWithParams(AppGlobals.getCurrentActivity2(), paramBean);
    }

    /**
     * Each of these click handlers ends with trackViewOnClick, so the analytics SDK records the
     * tap after the app's own navigation and events.
     */
    @SensorsDataInstrumented
    private void onHotTopicClick(HotTopicBean bean, View view) {
        // Opens the topic's detail URL, then logs a topic-entry click and a special-news click,
        // both with the topic title.
        ProviderHub.openLiveUrl(context, bean.detailUrl);
        HeadlinesTracker.INSTANCE.trackTopicEntryClick("", bean.title);
        HeadlinesTracker.INSTANCE.trackSpecialNewsClick("", bean.title);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onHotTopicBannerClick(HotTopicBean bean, View view) {
        ProviderHub.openLiveUrl(context, bean.detailUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onHotTopicMoreClick(View view) {
        // The target URL is read from the main config key "HotTopic" at click time, so a config
        // change applies without a rebind.
        String url = MainConfigBeanKt.getConfigByKey("HotTopic");
        ProviderHub.openLiveUrl(context, url);
        SensorsTracker.trackEventWithoutContext("News_HotTopic_More_Click", "热点内容更多入口点击数");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFeatureStrategyClick(FeatureStrategyBean.DataBean strategyData, List<CmsContent.CmsStocksBean> cmsStockList, View view) {
        // The redirect type is turned into a string by concatenation before dispatching. The
        // handler then logs a detail view and a live click, and an explicit click with flag "0"
        // that carries the first stock's code and name, or empty strings when there are no stocks.
        ProviderHub.dispatchRedirect(context, "" + strategyData.getRedirectType(), strategyData.getRedirectValue());
        NewsSensorManager.newsDetailView("要闻", "", "", strategyData.getTitle());
        NewsSensorManager.INSTANCE.newsInformationLiveClick(strategyData.getTitle());
        if (cmsStockList != null && !cmsStockList.isEmpty()) {
            CmsContent.CmsStocksBean stockBean = cmsStockList.get(0);
            NewsSensorManager.newsExplicitClick("0", "资讯-要闻", "", strategyData.getTitle(), stockBean.stockCode, stockBean.stockName);
        } else {
            NewsSensorManager.newsExplicitClick("0", "资讯-要闻", "", strategyData.getTitle(), "", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Wraps the shared headerView; binding adds nothing to it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Horizontal topic strip. Its adapter, backing list and exposure listener are created once per
     * holder and reused on every bind.
     */
    private class ScrollTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectTitleText;
        public TextView allSubjectText;
        public RecyclerView subjectsRecyclerView;
        public TopicAdapter subjectsAdapter;
        public List<ScrollTopic.DataBean> subjects;


        public ScrollTopicViewHolder(View itemView) {
            super(itemView);
            subjectTitleText = itemView.findViewById(R.id.subject_title);
            subjectTitleText.setCompoundDrawablesRelative(ResourceUtils.getDrawable(context, R.drawable.icon_editor_recommonded), null, null, null);
            allSubjectText = itemView.findViewById(R.id.all_subject);
            subjectsRecyclerView = itemView.findViewById(R.id.subjects);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            subjectsRecyclerView.setLayoutManager(linearLayoutManager);

            subjectsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int defaultSpacing = UiUtil.dipToPxWithContext(context, 10);
                    int firstItemLeftSpacing = UiUtil.dipToPxWithContext(context, 15);
                    int position = parent.getChildAdapterPosition(view);
                    int totalItemCount = parent.getAdapter().getItemCount();
                    outRect.right = defaultSpacing;
                    if (position == 0) {
                        outRect.left = firstItemLeftSpacing;
                    }
                    if (totalItemCount > 0 && position == totalItemCount - 1) {
                        outRect.right = firstItemLeftSpacing;
                    }

                }
            });
            // 避免抢占焦点
            subjectsRecyclerView.setFocusableInTouchMode(false);
            subjectsRecyclerView.requestFocus();
            subjects = new ArrayList<>();
            subjectsAdapter = new TopicAdapter(context, subjects);
            subjectsRecyclerView.setAdapter(subjectsAdapter);
            // Exposure is tracked per holder, and each batch is mapped to the current contents of
            // subjects.
            new ItemExposureHelper(subjectsRecyclerView, new ItemExposureHelper.ExposureListener() {
                @Override
                public void onItemExposed(int position) {

                }

                @Override
                public boolean onBatchExposed(@Nullable List<Integer> exposedPositions) {
                    if (exposedPositions == null || exposedPositions.size() == 0) {
                        return true;
                    }
                    for (Integer pos : exposedPositions) {
                        if (pos >= subjects.size()) {
                            return false;
                        }
                        ScrollTopic.DataBean dataBean = subjects.get(pos);
                        CommunitySensorManager.reportSelectedSpecialExposure(dataBean.combId, dataBean.title);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Views of a live row: cover image, icon, status text and description.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView liveImage;
        ImageView liveIcon;
        CustomTextView liveStatusText;
        CustomTextView descriptionText;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            liveImage = itemView.findViewById(R.id.live_image);
            liveIcon = itemView.findViewById(R.id.live_icon);
            liveStatusText = itemView.findViewById(R.id.tv_live_status);
            descriptionText = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Same structure as the scroll-topic holder but for hot-topic news. It hands readIds to
     * HotTopicAdapter at construction, so that adapter holds whichever map instance was current
     * then.
     */
    private class HotTopicViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;
        TextView tagText;
        TextView titleText;
        RecyclerView topicsRecyclerView;
        public HotTopicAdapter topicsAdapter;
        public List<HotTopicBean.DataBean> topics;

        private final LinearLayout titleLayout;


        public HotTopicViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.background);
            tagText = itemView.findViewById(R.id.tv_tag);
            titleText = itemView.findViewById(R.id.title);
            topicsRecyclerView = itemView.findViewById(R.id.topics);
            titleLayout = itemView.findViewById(R.id.ll_title);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicsRecyclerView.setLayoutManager(linearLayoutManager);

            topicsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Same spacing rule as the scroll-topic strip: 15dp on the outer edges and
                    // 10dp between items.
                    int defaultSpacing = UiUtil.dipToPxWithContext(context, 10);
                    int firstItemLeftSpacing = UiUtil.dipToPxWithContext(context, 15);
                    int position = parent.getChildAdapterPosition(view);
                    int totalItemCount = parent.getAdapter().getItemCount();
                    outRect.right = defaultSpacing;
                    if (position == 0) {
                        outRect.left = firstItemLeftSpacing;
                    }
                    if (totalItemCount > 0 && position == totalItemCount - 1) {
                        outRect.right = firstItemLeftSpacing;
                    }

                }
            });
            // 避免抢占焦点
            topicsRecyclerView.setFocusableInTouchMode(false);
            topicsRecyclerView.requestFocus();
            topics = new ArrayList<>();
            topicsAdapter = new HotTopicAdapter(context, topics, readIds);
            topicsRecyclerView.setAdapter(topicsAdapter);
            new ItemExposureHelper(topicsRecyclerView, new ItemExposureHelper.ExposureListener() {
                @Override
                public void onItemExposed(int position) {

                }

                @Override
                public boolean onBatchExposed(@Nullable List<Integer> exposedPositions) {
                    if (exposedPositions == null || exposedPositions.size() == 0) {
                        return true;
                    }
                    for (Integer pos : exposedPositions) {
                        if (pos >= topics.size()) {
                            return false;
                        }
                        HotTopicBean.DataBean dataBean = topics.get(pos);
                        CommunitySensorManager.reportSpecialNewsExposure(dataBean.contentId, dataBean.title);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Placeholder views whose text and icon bindNoData switches.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        public ImageView noDataIcon;
        public TextView noDataTipText;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataIcon = itemView.findViewById(R.id.no_data_icon);
            noDataTipText = itemView.findViewById(R.id.no_data_tip);
        }
    }

    /**
     * Single-image article row. stockContainer holds the first related stock, and recommendLayout
     * is hidden on every full bind.
     */
    private class CmsItemViewHolder extends RecyclerView.ViewHolder {

        ImageView contentImage;
        ImageView voiceIcon;
        ImageView videoIcon;
        TextView releasedDateText;
        TextView tagText;
        TextView stockNameText;
        TextView percentChangeText;
        TextView commentNumText;
        TextView titleText;
        ViewGroup stockContainer;
        LinearLayout recommendLayout;

        public CmsItemViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.img_content);
            voiceIcon = itemView.findViewById(R.id.img_cms_voice);
            videoIcon = itemView.findViewById(R.id.img_cms_video);
            releasedDateText = itemView.findViewById(R.id.txt_released_date);
            tagText = itemView.findViewById(R.id.tv_tag);
            stockNameText = itemView.findViewById(R.id.tv_stockName);
            percentChangeText = itemView.findViewById(R.id.tv_percentChange);
            commentNumText = itemView.findViewById(R.id.txt_comment_num);
            titleText = itemView.findViewById(R.id.content_title);
            stockContainer = itemView.findViewById(R.id.v_stockContainer);
            recommendLayout = itemView.findViewById(R.id.item_recommend);
        }
    }

    /**
     * Three-image article row, where each image has its own voice and video overlay.
     */
    private class CmsThreeImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView voiceIcon1, voiceIcon2, voiceIcon3;
        ImageView videoIcon1, videoIcon2, videoIcon3;
        TextView tagText;
        TextView stockNameText;
        TextView percentChangeText;
        TextView releasedDateText;
        TextView commentNumText;
        TextView titleText;
        RelativeLayout stocksContainer;
        LinearLayout recommendLayout ;

        public CmsThreeImageViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.cms_img_1);
            image2 = itemView.findViewById(R.id.cms_img_2);
            image3 = itemView.findViewById(R.id.cms_img_3);

            voiceIcon1 = (ImageView) itemView.findViewById(R.id.img_cms_voice_1);
            voiceIcon2 = (ImageView) itemView.findViewById(R.id.img_cms_voice_2);
            voiceIcon3 = (ImageView) itemView.findViewById(R.id.img_cms_voice_3);

            videoIcon1 = (ImageView) itemView.findViewById(R.id.img_cms_video_1);
            videoIcon2 = (ImageView) itemView.findViewById(R.id.img_cms_video_2);
            videoIcon3 = (ImageView) itemView.findViewById(R.id.img_cms_video_3);

            releasedDateText = itemView.findViewById(R.id.txt_released_date);
            tagText = itemView.findViewById(R.id.tv_tag);
            stockNameText = itemView.findViewById(R.id.stock_name);
            percentChangeText = itemView.findViewById(R.id.up_and_down);
            commentNumText = itemView.findViewById(R.id.txt_comment_num);
            titleText = itemView.findViewById(R.id.content_title);
            stocksContainer = itemView.findViewById(R.id.stocks_container);
            recommendLayout = itemView.findViewById(R.id.item_recommend);
        }
    }

    private class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds an article row. With isChange true it refreshes only the first stock's percent text
     * and colour, leaving everything else as previously bound. With false it rebuilds the whole
     * row from the parsed item: read colour, image, tags, stock chip and click handlers.
     */
    private void bindCmsItem(final CmsItemViewHolder holder, int position, boolean isChange) {

        final JSONObject json = items.get(position);
        final CmsContent cms = JsonParser.parseObjectWithDefaults(json.toJSONString(), CmsContent.class);
        if (cms == null) {
            return;
        }

        if (isChange) {
            // payload 刷新
            List<CmsContent.CmsStocksBean> cmsStocks = cms.data.cmsStocks;
            if (cmsStocks != null && !cmsStocks.isEmpty()) {
                CmsContent.CmsStocksBean cmsStocksBean = cms.data.cmsStocks.get(0);
                holder.percentChangeText.setVisibility(View.VISIBLE);
                String changePercent = stockNameMap.get(cmsStocksBean.stockCode);
                holder.percentChangeText.setText(TextFormatUtils.formatSignedPercentString(changePercent));
                holder.percentChangeText.setTextColor(ColorUtils2.getTextColor(context, changePercent));
            }
        } else {
            holder.recommendLayout.setVisibility(View.GONE);
            // Read state is keyed by "" + contentId, the same string the click handler writes, so
            // a tapped article shows the read colour on later binds.
            if (readIds.get("" + cms.data.contentId) != null) {
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
            } else {
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }
            // A missing list or a blank first image loads the default drawable with the same
            // 115x77dp rounded transform.
            if (CollectionUtils2.isEmptyCollection(cms.data.titleImages) || !TextFormatUtils.isNonBlank(cms.data.titleImages.get(0))) {
                RequestOptions corner = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(4)));
                Glide.with(context)
                        .load(R.drawable.icon_small_default)
                        .override(UiUtil.dipToPxInt(115), UiUtil.dipToPxInt(77))
                        .centerCrop()
                        .apply(corner)
                        .into(holder.contentImage);
            } else {
                RequestOptions corner = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(4)));
                Glide.with(context)
                        .load(cms.data.titleImages.get(0))
                        .override(UiUtil.dipToPxInt(115), UiUtil.dipToPxInt(77))
                        .centerCrop()
                        .placeholder(R.drawable.icon_small_default)
                        .error(R.drawable.icon_small_default)
                        .apply(corner)
                        .into(holder.contentImage);
            }
            // cornerFlag sets the tag first, and the pinned check below may then overwrite it.
            if (TextFormatUtils.isNonBlank(cms.data.cornerFlag)) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(cms.data.cornerFlag);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            List<String> tags = cms.tags;
            // A pinned item always shows the tag. For example, cornerFlag "Hot" yields the
            // ns_topping string followed by "·Hot", while an empty flag yields the ns_topping
            // string alone.
            if (tags != null && tags.contains("top")) {
                holder.tagText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cms.data.cornerFlag)) {
                    holder.tagText.setText(ResourceUtils.getStringById(R.string.ns_topping) + "·" + cms.data.cornerFlag);
                } else {
                    holder.tagText.setText(ResourceUtils.getStringById(R.string.ns_topping));
                }

            }

            holder.titleText.setText(cms.data.title);
            List<CmsContent.CmsStocksBean> cmsStocks = cms.data.cmsStocks;
            if (cmsStocks == null || cmsStocks.isEmpty()) {
                holder.stockContainer.setVisibility(View.GONE);
            } else {
                // Only the first related stock is shown, and its listener captures that bean.
                holder.stockContainer.setVisibility(View.VISIBLE);
                final CmsContent.CmsStocksBean cmsStocksBean = cms.data.cmsStocks.get(0);
                holder.stockNameText.setText(cmsStocksBean.stockName);
                holder.percentChangeText.setVisibility(View.VISIBLE);
                String changePercent = stockNameMap.get(cmsStocksBean.stockCode);
                holder.percentChangeText.setText(TextFormatUtils.formatSignedPercentString(changePercent));
                holder.percentChangeText.setTextColor(ColorUtils2.getTextColor(context, changePercent));
                holder.stockContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockBaseInfo baseInfo = new StockBaseInfo();
                        baseInfo.dataType = cmsStocksBean.dataType;
                        baseInfo.stockName = cmsStocksBean.stockName;
                        baseInfo.stockCode = cmsStocksBean.stockCode;
                        Bundle bundle = new Bundle();
                        PageContentBundles.putContent(bundle, "news", "要闻");
                        ProviderHub.openQuotesDetail(context, baseInfo, bundle);


                        NewsSensorManager.newsStockDetailClick("要闻",
                                "", cms.data.contentId, cms.data.title, baseInfo.stockName, baseInfo.stockCode);
                        NewsSensorManager.relatedStockClick(cms.data.contentId, cms.data.title, "news");

                        NewsSensorManager.newsExplicitClick("1", "资讯-要闻", cms.data.contentId,
                                cms.data.title, baseInfo.stockCode, baseInfo.stockName);

                    }
                });
            }

            // The tap logs the click, opens the article, records the id in readIds and recolours
            // the title at once, because the row is not rebound after the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker2.logEventArgs("HS_News_ArticleHits", "要闻-资讯文章点击数", new String[]{"id", cms.data.contentId}, new String[]{"from", "要闻页"});
                    reportArticleClick(cms);
                    openCmsArticle(cms);
                    readIds.put("" + cms.data.contentId, "");
                    holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));

                    NewsSensorManager.newsDetailView("要闻", "", cms.data.contentId, cms.data.title);

                    List<CmsContent.CmsStocksBean> cmsStocks = cms.data.cmsStocks;
                    if (cmsStocks != null && !cmsStocks.isEmpty()) {
                        CmsContent.CmsStocksBean cmsStock = cms.data.cmsStocks.get(0);
                        NewsSensorManager.newsExplicitClick("0", "资讯-要闻",
                                cms.data.contentId, cms.data.title, cmsStock.stockCode, cmsStock.stockName);
                    } else {
                        NewsSensorManager.newsExplicitClick("0", "资讯-要闻",
                                cms.data.contentId, cms.data.title, "", "");
                    }

                }
            });
            // Overlays follow the data flags on every full bind, so a recycled row does not keep a
            // previous item's icons.
            holder.voiceIcon.setVisibility(cms.data.isHasVoice() ? View.VISIBLE : View.GONE);
            holder.videoIcon.setVisibility(cms.data.isHasVideo() ? View.VISIBLE : View.GONE);

            CmsContent.DataBean data = cms.data;
            if (data != null) {
                holder.releasedDateText.setText(data.releasedDate);
            }
        }

    }

    /**
     * Sends the content-click event with fixed channel labels. It returns quietly when the content
     * or its data is null.
     */
    private void reportArticleClick(CmsContent content) {
        if (content == null || content.data == null) {
            return;
        }
        final CmsContent.DataBean data = content.data;
        HeadlinesTracker.INSTANCE.trackContentClick(data.contentId, data.title, "资讯", "要闻", "", "资讯板块文章列表");
    }

    /**
     * Like the single-image bind, but it always fills three images. It indexes titleImages 0 to 2
     * without a size check and relies on getItemViewType sending only items with at least three
     * images here.
     */
    private void bindCmsThreeImageItem(final CmsThreeImageViewHolder holder, int position) {

        final JSONObject json = items.get(position);
        final CmsContent cms = JsonParser.parseObjectWithDefaults(json.toJSONString(), CmsContent.class);
        if (cms == null) {
            return;
        }
        holder.recommendLayout.setVisibility(View.GONE);
        if (readIds.get("" + cms.data.contentId) != null) {
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
        } else {
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
        ImageView[] imageViews = new ImageView[]{holder.image1, holder.image2, holder.image3};
        ImageView[] voiceIcons = new ImageView[]{holder.voiceIcon1, holder.voiceIcon2, holder.voiceIcon3};
        ImageView[] videoIcons = new ImageView[]{holder.videoIcon1, holder.videoIcon2, holder.videoIcon3};
        // The voice and video flags belong to the article, so all three overlays show the same
        // state.
        for (int i = 0; i < 3; i++) {
            ImageLoaderHolder.getLoader().loadImage(context, imageViews[i], cms.data.titleImages.get(i),
                    R.drawable.icon_small_default, R.drawable.icon_small_default);
            voiceIcons[i].setVisibility(cms.data.isHasVoice() ? View.VISIBLE : View.GONE);
            videoIcons[i].setVisibility(cms.data.isHasVideo() ? View.VISIBLE : View.GONE);
        }
        if (TextFormatUtils.isNonBlank(cms.data.cornerFlag)) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(cms.data.cornerFlag);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        List<String> tags = cms.tags;
        if (tags != null && tags.contains("top")) {
            holder.tagText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cms.data.cornerFlag)) {
                holder.tagText.setText(ResourceUtils.getStringById(R.string.ns_topping) + "·" + cms.data.cornerFlag);
            } else {
                holder.tagText.setText(ResourceUtils.getStringById(R.string.ns_topping));
            }

        }

        holder.titleText.setText(cms.data.title);
        List<CmsContent.CmsStocksBean> cmsStocks = cms.data.cmsStocks;
        if (cmsStocks == null || cmsStocks.isEmpty()) {
            holder.stocksContainer.setVisibility(View.GONE);
        } else {
            holder.stocksContainer.setVisibility(View.VISIBLE);
            final CmsContent.CmsStocksBean cmsStocksBean = cms.data.cmsStocks.get(0);
            holder.stockNameText.setText(cmsStocksBean.stockName);
            holder.percentChangeText.setVisibility(View.VISIBLE);
            String changePercent = stockNameMap.get(cmsStocksBean.stockCode);
            holder.percentChangeText.setText(TextFormatUtils.formatSignedPercentString(changePercent));
            holder.percentChangeText.setTextColor(ColorUtils2.getTextColor(context, changePercent));
            holder.stocksContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockBaseInfo baseInfo = new StockBaseInfo();
                    baseInfo.dataType = cmsStocksBean.dataType;
                    baseInfo.stockName = cmsStocksBean.stockName;
                    baseInfo.stockCode = cmsStocksBean.stockCode;
                    Bundle bundle = new Bundle();
                    PageContentBundles.putContent(bundle, "news", "要闻");
                    ProviderHub.openQuotesDetail(context, baseInfo, bundle);

                    NewsSensorManager.newsStockDetailClick("要闻",
                            "", cms.data.contentId, cms.data.title, baseInfo.stockName, baseInfo.stockCode);
                    NewsSensorManager.relatedStockClick(cms.data.contentId, cms.data.title, "news");

                    NewsSensorManager.newsExplicitClick("1", "资讯-要闻",
                            cms.data.contentId, cms.data.title, baseInfo.stockCode, baseInfo.stockName);
                }
            });
        }
        // With no stocks, the container gets an empty listener. This replaces any stock listener a
        // recycled holder kept from an earlier item that had stocks.
        if (cmsStocks == null || cmsStocks.isEmpty()) {
            holder.stocksContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Same click flow as the single-image row, except that no HS_News_ArticleHits event is
        // logged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportArticleClick(cms);
                openCmsArticle(cms);
                readIds.put("" + cms.data.contentId, "");
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
                NewsSensorManager.newsDetailView("要闻", "", cms.data.contentId, cms.data.title);
                List<CmsContent.CmsStocksBean> cmsStocks = cms.data.cmsStocks;
                if (cmsStocks != null && !cmsStocks.isEmpty()) {
                    CmsContent.CmsStocksBean cmsStock = cms.data.cmsStocks.get(0);
                    NewsSensorManager.newsExplicitClick("0", "资讯-要闻",
                            cms.data.contentId, cms.data.title, cmsStock.stockCode, cmsStock.stockName);
                } else {
                    NewsSensorManager.newsExplicitClick("0", "资讯-要闻",
                            cms.data.contentId, cms.data.title, "", "");
                }
            }
        });

        CmsContent.DataBean data = cms.data;
        if (data != null) {
            holder.releasedDateText.setText(data.releasedDate);
        }

    }

    /**
     * Hides the row when the item is not live or lacks videoLive. Otherwise it loads the cover,
     * maps the status code to text, shows the live name and opens the live room on tap.
     */
    private void bindLiveItem(LiveViewHolder holder, int position) {
        final JSONObject json = items.get(position);
        final CmsContent content = JsonParser.parseObjectWithDefaults(json.toJSONString(), CmsContent.class);
        if (content == null) {
            return;
        }

        CmsContent.DataBean data = content.data;
        if (!data.liveFlag || data.videoLive == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden.
        holder.itemView.setVisibility(View.VISIBLE);

        // The cover load is skipped when coverImg is null. The default cover is used as both
        // placeholder and error image.
        if (data.videoLive.coverImg != null) {
            ImageLoaderHolder.getLoader().loadImageWithoutContext(holder.liveImage, content.data.videoLive.coverImg, R.drawable.live_default_cover, R.drawable.live_default_cover);

        }

        CmsContent.VideoLive videoLive = content.data.videoLive;
        // Status 1 shows preview, 2 and 3 show playing, and 4 shows replay when recording info
        // exists or ended otherwise. Any other value leaves the text unchanged.
        switch (videoLive.status) {
            case 1:
                holder.liveStatusText.setText(R.string.video_status_preview);
                break;
            case 2:
            case 3:
                holder.liveStatusText.setText(R.string.video_status_playing);
                break;
            case 4:
                if (videoLive.hasRecordInfo()) {
                    holder.liveStatusText.setText(R.string.video_status_replay);
                } else {
                    holder.liveStatusText.setText(R.string.video_status_end);
                }
                break;
            default:
                break;
        }

        holder.descriptionText.setText(content.data.videoLive.liveName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProviderHub.getLiveProvider().openLiveRoom(context, content.data.videoLive.id, "资讯-要闻");
            }
        });
    }

    /**
     * Parses the topic and sets the title. It wires the title strip and the banner to separate
     * click handlers and loads the banner at screen width by 153dp. It then pushes the page
     * source, sensor name and new list contents into the inner adapter.
     */
    private void bindHotTopic(final HotTopicViewHolder holder, int position) {
        JSONObject json = items.get(position);
        HotTopicBean hotTopicBean = JsonParser.parseObjectWithDefaults(json.toJSONString(), HotTopicBean.class);
        if (hotTopicBean == null) {
            return;
        }
        holder.titleText.setText(hotTopicBean.title);

        // The title strip logs topic-entry and special-news clicks; the banner only opens the URL.
        holder.titleLayout.setOnClickListener(view -> onHotTopicClick(hotTopicBean, view));
        holder.backgroundImage.setOnClickListener(view -> onHotTopicBannerClick(hotTopicBean, view));

        ImageLoaderHolder.getLoader().loadResizedRounded(holder.backgroundImage, hotTopicBean.titleImg, UiUtil.getScreenWidth(context), UiUtil.dipToPxInt(153), R.drawable.icon_default_hot_topic_bg, R.drawable.icon_default_hot_topic_bg);
        holder.topicsAdapter.setPageSource(hotTopicBean.detailUrl);
        holder.topicsAdapter.setSensorPageName(hotTopicBean.title);
        // Same list-identity rule as the scroll-topic strip: the contents are swapped, not the
        // list.
        holder.topics.clear();
        holder.topics.addAll(hotTopicBean.data);
        holder.topicsAdapter.notifyDataSetChanged();
    }

    private final String messageCachePath = "cache" + File.separator + "message" + File.separator;

    private final String[] investValues = ResourceUtils.getStringArray2(R.array.invest_values);
    private final int[] investIcons = new int[]{
            R.drawable.wb_invest_icon_ggwp, R.drawable.wb_invest_icon_ggsp, R.drawable.wb_invest_icon_mgkp, R.drawable.wb_invest_icon_mgsp,
            R.drawable.wb_invest_icon_ggzzd, R.drawable.wb_invest_icon_hsrb, R.drawable.wb_invest_icon_mgqz, R.drawable.wb_invest_icon_ggzyz,
            R.drawable.wb_invest_icon_cjrl, R.drawable.wb_invest_icon_ipo, R.drawable.wb_invest_icon_etf, R.drawable.wb_invest_icon_rdbb,
            R.drawable.wb_invest_icon_zmdw, R.drawable.wb_invest_icon_lxfp, R.drawable.wb_invest_icon_scjd, R.drawable.wb_invest_icon_xxsd
    };

    private List<InvestmentreadDataBean> investmentDataList = new ArrayList<>();

    public void setDataList(List<InvestmentreadDataBean> investmentDataList) {
        this.investmentDataList = investmentDataList;
    }

    /**
     * Binds the ranked outlet list. The inner vertical list's adapter is built on a holder's first
     * bind, and later binds only push new data. A null bean or null data shows an empty list.
     */
    private void bindPopularOutlets(PopularOutletViewHolder holder, int position) {
        JSONObject json = items.get(position);
        final PopularOutletBean popularOutletBean = JsonParser.parseObjectWithDefaults(json.toJSONString(), PopularOutletBean.class);
        // The card's top area always opens the configured "HotTopic" page.
        holder.topContainer.setOnClickListener(this::onHotTopicMoreClick);
        List<PopularOutletItemBean> list;
        if (popularOutletBean == null || (popularOutletBean.getData() == null)) {
            list = new ArrayList<>();
        } else {
            list = popularOutletBean.getData();
        }
        // The adapter already set on the nested list shows whether this holder has been set up.
        // Layout manager and decoration are added only once, since adding the decoration again
        // would stack the spacing.
        HeaderFooterAdapter<PopularOutletItemBean> adapter = (HeaderFooterAdapter<PopularOutletItemBean>) holder.popularRecyclerView.getAdapter();
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.popularRecyclerView.setLayoutManager(linearLayoutManager);
            holder.popularRecyclerView.addItemDecoration(new SpaceItemDecoration());
            final HeaderFooterAdapter<PopularOutletItemBean> outletAdapter = new HeaderFooterAdapter<PopularOutletItemBean>(NewsFeedAdapter.this.context, list, R.layout.item_popular_outlet) {
                @SensorsDataInstrumented
                private void onItemClick(PopularOutletItemBean bean, ItemViewHolder holder, View view) {
                    readIds.put("" + bean.getId(), "");
                    holder.setTextColor2(R.id.tv_title, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                    holder.setTextColor2(R.id.tv_content, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                    // 热点风口 Click
                    NewsSensorManager.hotTopicClick(bean.getTitle());
                    String type = bean.getRedirectType();
                    if (bean.getRedirectValue() == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    String route = bean.getRedirectValue().getTopicTitle();
                    String url;
                    if (TextUtils.isEmpty(bean.getRedirectValue().getUrl())) {
                        url = bean.getH5Link();
                    } else {
                        url = bean.getRedirectValue().getUrl();
                    }
                    if (!TextUtils.isEmpty(type) && type.equals("0")) {
                        if (!TextUtils.isEmpty(route)) {
                            TopicBean topicData = new TopicBean();
                            topicData.title = route;
                            openTopicPage(topicData);
                        }
                    } else if (!TextUtils.isEmpty(url)) {
                        ProviderHub.openLiveUrl(context, url);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                protected void convert(ItemViewHolder holder, PopularOutletItemBean bean) {

                    if (bean == null) {
                        return;
                    }
                    holder.getItemView().setOnClickListener(view -> {
                        onItemClick(bean, holder, view);
                    });

                    if (readIds.get(bean.getId() + "") != null) {
                        holder.setTextColor2(R.id.tv_title, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                        holder.setTextColor2(R.id.tv_content, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                    } else {
                        holder.setTextColor2(R.id.tv_title, ResourceUtils.getColor(R.color.hs_text_primary));
                        holder.setTextColor2(R.id.tv_content, ResourceUtils.getColor(R.color.cm_login_first_tip_color));
                    }

                    holder.setImageRes(R.id.tag, getSortIcon(holder.getPosition()));
                    holder.setText3(R.id.tv_title, bean.getTitle());
                    if (TextUtils.isEmpty(bean.getMark())) {
                        holder.setViewVisibility(R.id.tv_mark, View.GONE);
                    } else {
                        holder.setText3(R.id.tv_mark, bean.getMark());
                        holder.setViewVisibility(R.id.tv_mark, View.VISIBLE);
                    }

                    holder.setText3(R.id.tv_content, bean.getDescription());
                    RecyclerView stockRc = holder.getItemView().findViewById(R.id.stock_rc);
                    // A layout manager already present marks the nested list as configured. The
                    // shared view pool is attached in the same one-time step.
                    if (stockRc.getLayoutManager() == null) {
                        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(context);
                        rcLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        stockRc.setLayoutManager(rcLayoutManager);
                        stockRc.setRecycledViewPool(recycledViewPool);
                    }
                    List<StockVo> vos = bean.getStockVos();
                    if (vos == null) {
                        vos = new ArrayList<>();
                    } else {
                        // Caps the list at two stocks, so five stocks show only the first two.
                        // subList returns a view over the bean's own list.
                        if (vos.size() > 2) {
                            vos = vos.subList(0, 2);
                        }
                    }


                    // The stock adapter is created on first use and later receives setData, so a
                    // recycled outlet row reuses its nested adapter.
                    HeaderFooterAdapter<StockVo> adapterStock = (HeaderFooterAdapter<StockVo>) stockRc.getAdapter();
                    if (adapterStock == null) {
                        adapterStock = new HeaderFooterAdapter<StockVo>(
                                context, vos, R.layout.item_popular_stock_item) {
                            @Override
                            protected void convert(ItemViewHolder helper, final StockVo item) {
                                // Each stock's percent change is read from stockNameMap at bind
                                // time, so the nested rows show current values whenever they
                                // rebind.
                                String changePercent = stockNameMap.get(item.getStockCode());
                                helper.setText3(R.id.stock_name, item.getStockName());
                                helper.setText3(R.id.up_and_down, TextFormatUtils.formatSignedPercentString(changePercent));
                                helper.setTextColor2(R.id.up_and_down, ColorUtils2.getTextColor(context, changePercent));
                                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockBaseInfo baseInfo = new StockBaseInfo();
                                        // dataType arrives as a string here and is parsed to an
                                        // int, with zero for unparseable values.
                                        baseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
                                        baseInfo.stockName = item.getStockName();
                                        baseInfo.stockCode = item.getStockCode();
                                        Bundle bundle = new Bundle();
                                        PageContentBundles.putContent(bundle, "news", "要闻");
                                        ProviderHub.openQuotesDetail(context, baseInfo, bundle);
                                    }
                                });
                            }
                        };
                        stockRc.setAdapter(adapterStock);
                    } else {
                        adapterStock.setData(vos);
                    }


                }
            };
            holder.popularRecyclerView.setAdapter(outletAdapter);
        } else {
            adapter.setData(list);
        }
    }

    /**
     * Feature-strategy row views. strategyRootLayout is the view bindFeatureStrategy hides when
     * data is missing.
     */
    private class FeatureStrategyViewHolder extends RecyclerView.ViewHolder {

        TextView strategyTitleText;
        TextView strategyTagText;
        TextView strategyDateText;
        ImageView strategyIcon;
        RelativeLayout strategyRootLayout;
        TextView stockNameText;
        TextView percentChangeText;
        ViewGroup stockContainer;

        public FeatureStrategyViewHolder(@NonNull View itemView) {
            super(itemView);
            strategyTitleText = itemView.findViewById(R.id.tv_strategy_title);
            strategyTagText = itemView.findViewById(R.id.tv_strategy_tag);
            strategyDateText = itemView.findViewById(R.id.ctv_strategy_date);
            strategyIcon = itemView.findViewById(R.id.iv_strategy_icon);
            strategyRootLayout = itemView.findViewById(R.id.rl_strategy_root);
            stockNameText = itemView.findViewById(R.id.tv_stockName);
            percentChangeText = itemView.findViewById(R.id.tv_percentChange);
            stockContainer = itemView.findViewById(R.id.v_stockContainer);
        }
    }

    /**
     * Outlet card: the nested ranked list and the top area that opens the more page.
     */
    private class PopularOutletViewHolder extends RecyclerView.ViewHolder {
        RecyclerView popularRecyclerView;
        ConstraintLayout topContainer;

        public PopularOutletViewHolder(@NonNull View itemView) {
            super(itemView);
            popularRecyclerView = itemView.findViewById(R.id.popular_recycler_view);
            topContainer = itemView.findViewById(R.id.top_containt);
        }
    }


    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payloads this runs the full bind. With payloads, only the string "change" is
        // acted on: article rows refresh their price text through bindCmsItem with isChange true,
        // and outlet rows rebind fully. Other types and payload values do nothing, and an
        // instanceof check guards each cast.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if ("change".equals(payload)) {
                    JSONObject json = items.get(position);
                    String type = json.getString("type");
                    if (type == null) {
                        continue;
                    }
                    switch (type) {
                        case  TYPE_CMS_CONTENT:
                            if (holder instanceof  CmsItemViewHolder) {
                                bindCmsItem(((  CmsItemViewHolder) holder), position, true);
                            }
                            break;
                        case TYPE_CMS_HOT_EVENT:
                            if (holder instanceof PopularOutletViewHolder) {
                                bindPopularOutlets((PopularOutletViewHolder) holder, position);
                            }
                            break;
                    }

                }
            }
        }
    }
}
