/*
 * Shows one stock's news list below a financial-report header, with paging, read-state colouring,
 * click tracking and exposure statistics. On first visibility, loadFinanceInfo may first resolve a
 * security code through StockEntityCallback, and then onRetry fetches page one. StockNewsCallback
 * fills newsList and asks the activity-scoped NewsFragmentVM for the stock report, whose LiveData
 * drives the header. onLoadMore pages with the last item's contentId as a cursor, and
 * refreshNewsList reloads page one with fewer side effects. The package's callback classes reach
 * private state through the static accessors.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.baselib.utils.HSDataFormatKt;
import com.dordevo.common.utils.SpanUtils;
import com.dordevo.exposure.ItemExposureHelper;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.CenteredImageSpan;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.ForwardItemBean;
import com.draledor.stock.bean.HistoryStockReport;
import com.draledor.stock.bean.StockReportBean;
import com.draledor.stock.bean.quotation.NewsData;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.base.ResultCallback;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.dialog.FinancialInfoDialog;
import com.draledor.stock.ui.market.fragment.consult.viewmodel.NewsFragmentVM;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import log.MediumLogUtil;
import app.model6.StringEntry;
import app.refresh.RefreshListener;
import router.ProviderHub;
import statistics.StatisticsReporter;
import app.api2.WhiteListManager2;

import in.srain.cube.views.ptr.PtrRefresh;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;
import com.draledor.common.tools.TextFormatUtils;

/**
 * 个股-资讯-新闻列表页面
 */
public class NewsFragment extends BaseConsultListFragment<NewsData> implements RefreshListener, ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    /**
     * Code sent to the news API. initView sets it from stockInfo, and StockEntityCallback may
     * replace it or extend it with ",<code>" before the first news request.
     */
    private String stockCode;

    private NewsFragmentVM viewModel;


    private ResultCallback<List<NewsData>> listener;


    private SearchHistory readHistory;
    /**
     * The single backing list shared by the adapter, the paging callbacks and the exposure
     * listener. It is changed in place and never reassigned, so all of them see the same items.
     */
    private final List<NewsData> newsList = new ArrayList<>();
    /**
     * 最后一条数据的ID
     */
    private String lastContentId;
    /**
     * 每次加载多少条数据
     */
    private final int pageSize = 10;

    private boolean inWhiteList;

    private View topHead;
    private CustomTextView titleView;
    private CustomTextView dateView;
    private ImageView questionIcon;
    private Group goGroup;
    private CustomTextView middleTitleView;
    private RecyclerView financeList;
    private LinearLayout historyLayout;
    private CustomTextView financeTitleView;
    private CustomTextView incomeView;
    private CustomTextView changeView;
    /**
     * Created in onViewCreated and null until then, which is why the adapter's data observer
     * checks it before use.
     */
    private ItemExposureHelper exposureHelper;

    /**
     * Kept when the arguments lack TAB_TAG. It keys the statistics cells and supplies the article
     * type in click events.
     */
    private String tabTag = "101";

    /**
     * StockNewsCallback calls this listener after each first-page load, with the list on success
     * and null on failure.
     */
    public void setListener(ResultCallback<List<NewsData>> listener) {
        this.listener = listener;
    }

    /**
     * These static accessors let the package-level callback classes read and write the private
     * state of one fragment instance.
     */
    static ResultCallback<List<NewsData>> getListener(NewsFragment fragment) {
        return fragment.listener;
    }

    static List<NewsData> getNewsList(NewsFragment fragment) {
        return fragment.newsList;
    }

    static NewsFragmentVM getViewModel(NewsFragment fragment) {
        return fragment.viewModel;
    }

    static String getStockCode(NewsFragment fragment) {
        return fragment.stockCode;
    }

    static void setStockCode(NewsFragment fragment, String stockCode) {
        fragment.stockCode = stockCode;
    }


    @Override
    protected void onItemExposed(NewsData data) {
        StockDetailTracker.reportNewsExposure(data.getContentId(), data.getTitle());
    }

    /**
     * Builds the row adapter directly over newsList, so callbacks that mutate newsList and then
     * call setData keep rows and data in step. Each bind does four things: it colours the title by
     * read history, shows an optional translated line, toggles the top and hot markers, and sets
     * either a tag label or a time suffix depending on content type. A data observer re-runs the
     * exposure check whenever the adapter reports a change.
     */
    @Override
    public HeaderFooterAdapter<NewsData> createAdapter() {
        HeaderFooterAdapter<NewsData> adapter = new HeaderFooterAdapter<NewsData>(getActivity(), newsList, R.layout.qt_fragment_news_item) {
            @Override
            protected void convert(ItemViewHolder holder, NewsData item) {
                TextView title = (TextView) holder.findView(R.id.tv_news_title);
                TextView translate = (TextView) holder.findView(R.id.tv_news_translate);
                TextView isTop = (TextView) holder.findView(R.id.tv_news_top);
                TextView time = (TextView) holder.findView(R.id.tv_news_time);
                ImageView isHot = (ImageView) holder.findView(R.id.iv_news_hot);
                //独家 dujia 白字 ff8200 底
                TextView tipLabel = (TextView) holder.findView(R.id.tv_news_tag);
                title.setText(item.getTitle());
                // Items already opened use the secondary text colour. readHistory is created in
                // initView, before any row can bind.
                if (readHistory.hasHistory(item.getContentId())) {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                } else {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                }
                if (!TextUtils.isEmpty(item.getTranslateTitle())) {
                    // The three leading spaces leave room for the icon. The span covers only
                    // character 0 up to 1, so the translated text follows the two remaining
                    // spaces.
                    String source = "   " + item.getTranslateTitle();
                    SpannableString spannableString = new SpannableString(source);
                    Drawable drawable = ResourceUtils.getDrawable(NewsFragment.this.getActivity(), R.drawable.icon_news_translate);
                    // If the drawable cannot be loaded, the translated text is still shown, just
                    // without the icon.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, 1);
                        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    translate.setText(spannableString);
                    translate.setVisibility(View.VISIBLE);
                } else {
                    translate.setVisibility(View.GONE);
                }
                if (item.isTop()) {
                    isTop.setVisibility(View.VISIBLE);
                } else {
                    isTop.setVisibility(View.GONE);
                }
                time.setText(item.getReleasedDate());
                if (item.isHot()) {
                    isHot.setVisibility(View.VISIBLE);
                } else {
                    isHot.setVisibility(View.GONE);
                }
                // For content type 0 the label comes from showTag. A value of 0 hides it; 1 shows
                // the exclusive label and 2 the "new" label, each on its own background. Any other
                // value leaves the label exactly as an earlier bind set it.
                if (item.getContentType() == 0) {
                    switch (item.getShowTag()) {
                        case 0:
                            tipLabel.setVisibility(View.GONE);
                            break;
                        case 1:
                            tipLabel.setVisibility(View.VISIBLE);
                            tipLabel.setText(R.string.txt_dujia);
                            tipLabel.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                            tipLabel.setBackground(ResourceUtils.getDrawable(NewsFragment.this.getContext(), R.drawable.solid_15_ff8200));
                            break;
                        case 2:
                            tipLabel.setVisibility(View.VISIBLE);
                            tipLabel.setText(R.string.txt_new);
                            tipLabel.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                            tipLabel.setBackground(ResourceUtils.getDrawable(NewsFragment.this.getContext(), R.drawable.solid_15_ed4155));
                            break;
                        default:
                            break;
                    }
                } else if (item.getContentType() == 1) {
                    // For content type 1 the label shows the server-supplied corner mark, and an
                    // empty mark hides it.
                    if (TextUtils.isEmpty(item.getCornerMark())) {
                        tipLabel.setVisibility(View.GONE);
                    } else {
                        tipLabel.setVisibility(View.VISIBLE);
                        tipLabel.setText(item.getCornerMark());
                        tipLabel.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                        tipLabel.setBackground(ResourceUtils.getDrawable(NewsFragment.this.getContext(), R.drawable.solid_15_ff8200));
                    }
                } else if (item.getContentType() == 2) {
                    // Types 2 and 3 leave the tag label alone and instead add a type tag to the
                    // release time, giving "<date>·<tag text>".
                    time.setText(String.format("%s·%s", item.getReleasedDate(), ResourceUtils.getStringById(R.string.qt_news_special_tag)));
                } else if (item.getContentType() == 3) {
                    time.setText(String.format("%s·%s", item.getReleasedDate(), ResourceUtils.getStringById(R.string.qt_news_quick_tag)));
                }
                // A click logs two analytics events plus postArticleClick. It then opens the
                // article from the item's redirect type and value, passing the page path and
                // source module as extras, and marks the item as read.
                holder.getItemView().setOnClickListener(v -> {
                    EventTracker2.logEventWithArgs("HS_News_ArticleHits", "文章点击数",
                            new String[]{"from", "个股详情资讯页"});
                    DetailEventStatistics.trackStockNewsClick(item.getContentId(), item.getTitle());
                    postArticleClick(item);
                    ProviderHub.dispatchRedirect(NewsFragment.this.getContext(), "" + item.getRedirectType(), item.getRedirectValue(),
                            new StringEntry("web_extra_path_train_record", PageContentBundles.joinContent(PageContentBundles.getMapFromActivity(NewsFragment.this.activity))),
                            new StringEntry("web_extra_source_type_module", "news"),
                            new StringEntry("web_extra_source_value_module", "个股新闻")
                    );
                    // The id is recorded before setData, so the rebind shows the clicked title in
                    // the read colour straight away.
                    readHistory.addHistory(item.getContentId());
                    //刷新样式
                    NewsFragment.this.adapter.setData(newsList);
                    if (NewsFragment.this.adapter != null) {
                        List<NewsData> newsDataList = NewsFragment.this.adapter.getData();
                        if (newsDataList.size() == 0) {
                            return;
                        }
                        // Collects every content id of the adapter's current data, in display
                        // order, and hands the list to the community launcher.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < newsDataList.size(); i++) {
                            list.add(newsDataList.get(i).getContentId());
                        }
                        ProviderHub.getCommunityLauncher().setFieldNames(list);
                    }
                });
            }
        };
        // Runs on setData notifications, so rows that are already on screen count as exposed
        // without waiting for a scroll.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                //列表更新时，手动触发一次可见区的曝光埋点判断
                if (exposureHelper != null) {
                    exposureHelper.exposeVisibleItems();
                    exposureHelper.flushExposures();
                }
            }
        });
        return adapter;
    }

    /**
     * "1" maps to the rise colour and "2" to the fall colour. Any other code, including the empty
     * string the finance rows pass when a code is missing, gets the secondary text colour.
     */
    private int trendColorOf(String typeCode) {
        switch (typeCode) {
            case "1":
                return ColorUtils2.getRiseColor();
            case "2":
                return ColorUtils2.getFallColor();
            default:
                return ColorUtils2.getColorRes(getContext(), com.wq.controls.R.color.hs_text_second);
        }
    }

    /**
     * 按语言优先级选择指标显示名称（简中/繁中/英文），缺失时回退：繁中→简中→英文。
     */
    private String resolveDisplayName(String zhCn, String zhTw, String en) {
        String preferred;
        if (LanguageUtils.isEnglishSelected()) {
            preferred = en;
        } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            preferred = zhCn;
        } else {
            preferred = zhTw;
        }
        // For example, with English selected and an empty en value, a non-empty zhTw wins over
        // zhCn. If all three are empty, the result is "".
        if (!TextUtils.isEmpty(preferred)) {
            return preferred;
        }
        if (!TextUtils.isEmpty(zhTw)) {
            return zhTw;
        }
        if (!TextUtils.isEmpty(zhCn)) {
            return zhCn;
        }
        if (!TextUtils.isEmpty(en)) {
            return en;
        }
        return "";
    }

    /**
     * Shows "--" when TextFormatUtils cannot format the value as a signed percentage.
     */
    private String formatOrDash(String value) {
        return TextFormatUtils.signedPercentOrFallback(value, "--");
    }

    /**
     * Picks the colour by the sign of the parsed value, and text that cannot be parsed counts as
     * zero. So "1.2" gives the rise colour, "-0.5" the fall colour, and "abc" or "0" the neutral
     * colour.
     */
    private int changeColorOf(String value) {
        double v = StringUtils2.parseDoubleOrZero(value);
        if (v == 0) {
            return ColorUtils2.getColorRes(getContext(), com.wq.controls.R.color.hs_text_second);
        } else if (v > 0) {
            return ColorUtils2.getRiseColor();
        } else {
            return ColorUtils2.getFallColor();
        }
    }


    /**
     * Only warrant-like or future data types with a non-blank detail URL request the stock detail
     * first; every other case goes straight to onRetry. After the detail request,
     * StockEntityCallback calls onRetry on both success and failure. For futures it appends the
     * returned code to stockCode instead of replacing it.
     */
    private void loadFinanceInfo() {
        String url = StockUrlBuilder.buildUrl(stockInfo.dataType);
        boolean isFuture = FutureDataTypeUtil.isFutureDataType(stockInfo.dataType);
        if (StockTypeUtil.isWarrantLikeType(stockInfo.dataType) || isFuture) {
            if (StringUtils2.isBlank(url)) {
                onRetry();
            } else {
                ApiLocator.getBondApi().getStockDetail(url, stockInfo.stockCode, stockInfo.dataType).request(new StockEntityCallback(this, isFuture));
            }
        } else {
            onRetry();
        }
    }

    /**
     * Loads page one with the "0" cursor. StockNewsCallback handles the response and also saves
     * the first non-top id, notifies the listener and queries the report. Both kinds of refresh
     * end up here.
     */
    @Override
    protected void onRetry() {
        ApiLocator.getBondApi().getStockNews(stockCode, "0", pageSize)
                .request(new StockNewsCallback(this));
    }

    /**
     * The view model is scoped to the activity, so fragments of the same activity share it, while
     * the observers follow the view lifecycle. A null report hides the whole header. Otherwise the
     * history block appears only when a previous report exists.
     */
    private void observeStockReport() {
        viewModel = new ViewModelProvider(requireActivity()).get(NewsFragmentVM.class);
        viewModel.getStockReport().observe(getViewLifecycleOwner(), bean -> {
            MediumLogUtil.print(bean);
            if (null == bean) {
                topHead.setVisibility(View.GONE);
                return;
            }
            if (null == bean.getHistoryStockReport()) {
                historyLayout.setVisibility(View.GONE);
            } else {
                HistoryStockReport report = bean.getHistoryStockReport();
                historyLayout.setVisibility(View.VISIBLE);
                financeTitleView.setText(getString(R.string.financial_report_qx_format, report.getReportYear(), report.getReportQuarter()));
                // Missing revenue or EPS labels become "--", so the sentence keeps its shape.
                SpanUtils.with(incomeView).append(ResourceUtils.getStringById(R.string.finance_income)).
                        append(": ").append(TextUtils.isEmpty(report.getRevenueLabel()) ? "--" : report.getRevenueLabel()).
                        append(", ").append(ResourceUtils.getStringById(R.string.finance_eps)).
                        append(": ").append(TextUtils.isEmpty(report.getEarningsPerShareLabel()) ? "--" : report.getEarningsPerShareLabel()).create();

                // The click spans here only colour the two percentage figures by sign, and their
                // click handlers are empty.
                SpanUtils.with(changeView).append(ResourceUtils.getStringById(R.string.finance_price_change_first_day)).append(": ").
                        append(formatOrDash(report.getPublishRate())).setClickSpan(changeColorOf(report.getPublishRate()), false, v -> {
                }).append(", ").append(ResourceUtils.getStringById(R.string.finance_5d_cumulative_change)).
                        append(": ").append(formatOrDash(report.getPublishRate5Days())).setClickSpan(changeColorOf(report.getPublishRate5Days()), false, v -> {
                }).create();

            }
            topHead.setVisibility(View.VISIBLE);
            // A publish status of "1" selects the forecast title and the estimated-value column
            // label. Any other status, null included, selects the quarterly and announced ones.
            int titleformat = Objects.equals(bean.getPublishStatus(), "1") ? R.string.qt_forecast_financial_report : R.string.qt_quarterly_financial_report;
            // The template's "XXX" and "CC" placeholders are replaced with the report year and
            // quarter.
            String title = ResourceUtils.getStringById(titleformat).replace("XXX", bean.getReportYear()).replace("CC", bean.getReportQuarter());
            titleView.setText(title);
            dateView.setText(bean.getShowDate());
            middleTitleView.setText(formatCurrencyLabel(bean.getShowCurrency(),
                    ResourceUtils.getStringById(Objects.equals(bean.getPublishStatus(), "1") ? R.string.qt_estimated_value : R.string.qt_announced_value)));
            HeaderFooterAdapter<ForwardItemBean> adapter;
            // The finance adapter is created for the first report and reused after that, so later
            // emissions only replace its data.
            if (null == financeList.getAdapter()) {
                adapter = new HeaderFooterAdapter<ForwardItemBean>(getContext(), R.layout.item_news_finance_item) {
                    @Override
                    protected void convert(ItemViewHolder holder, ForwardItemBean item) {
                        holder.setText3(R.id.tv_name, resolveDisplayName(item.getIndicatorName(), item.getIndicatorTcName(), item.getIndicatorEnName()));
                        if (TextUtils.isEmpty(item.getUnit())) {
                            holder.setText3(R.id.tv_money, HSDataFormatKt.formatCompactSigned(item.getNumerical()));
                        } else {
                            // With a unit, the raw number is shown followed by the unit. Without
                            // one, the shared formatter shows it compactly with a sign.
                            holder.setText3(R.id.tv_money, item.getNumerical() + " " + item.getUnit());
                        }
                        // 1 涨，2 跌，其余为平
                        String ratio = item.getUpDownTypeRate();
                        String typeCode = TextUtils.isEmpty(item.getUpDownTypeCode()) ? "" : item.getUpDownTypeCode();
                        holder.setTextColor2(R.id.tv_ratio, trendColorOf(typeCode));
                        // Worked examples: ratio "3.5" with code "2" is formatted from "-3.5", and
                        // with code "1" from "3.5". With any other code it is shown as "3.5%"
                        // unformatted, and an empty ratio shows "--".
                        if (!TextUtils.isEmpty(ratio)) {
                            switch (typeCode) {
                                case "1":
                                    holder.setText3(R.id.tv_ratio, TextFormatUtils.signedPercentOrFallback(ratio, "--"));
                                    break;
                                case "2":
                                    holder.setText3(R.id.tv_ratio, TextFormatUtils.signedPercentOrFallback("-" + ratio, "--"));
                                    break;
                                default:
                                    holder.setText3(R.id.tv_ratio, ratio + "%");
                                    break;
                            }
                        } else {
                            holder.setText3(R.id.tv_ratio, "--");
                        }

                    }
                };
            } else {
                adapter = (HeaderFooterAdapter<ForwardItemBean>) financeList.getAdapter();
            }
            financeList.setAdapter(adapter);
            adapter.setData(bean.getShowData());
        });
        // The callbacks post the empty state to the view model, and this observer turns the
        // resulting status into showContent or showEmpty.
        viewModel.getPageStatus().observe(getViewLifecycleOwner(), status -> {
            if (status) showContent();
            else showEmpty();

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qt_news_fragment_consult_list;
    }

    @Override
    protected void initView(View rootView) {
        // getArguments must not be null; newInstance always sets it. If TAB_TAG is missing, the
        // default value is kept.
        tabTag = getArguments().getString("TAB_TAG", tabTag);
        // The whitelist answer arrives through a callback, and that callback only stores it in
        // inWhiteList.
        WhiteListManager2.checkWhiteList(29, new WhiteListManager2.BooleanCallback() {
            @Override
            public void onResult(boolean whiteList) {
                inWhiteList = whiteList;
            }
        });
        // Read history is loaded once, kept when the view is recreated, and saved in onDetach.
        if (readHistory == null) {
            readHistory = new SearchHistory(getActivity(), SearchHistory.newsType);
        }
        // Each view creation resets stockCode to stockInfo's code.
        stockCode = stockInfo.stockCode;

        topHead = rootView.findViewById(R.id.top_head);
        titleView = rootView.findViewById(R.id.tv_title);
        dateView = rootView.findViewById(R.id.tv_date);
        questionIcon = rootView.findViewById(R.id.icon_question);
        goGroup = rootView.findViewById(R.id.group_go);
        middleTitleView = rootView.findViewById(R.id.form_middle_title);
        financeList = rootView.findViewById(R.id.rv_finance);
        historyLayout = rootView.findViewById(R.id.finance_history);

        financeTitleView = rootView.findViewById(R.id.finance_title);
        incomeView = rootView.findViewById(R.id.finance_income);
        changeView = rootView.findViewById(R.id.finance_zd);

        // Reads the current report from the view model at click time, so a click before the report
        // loads does nothing.
        View.OnClickListener goListener = v -> {
            StockReportBean reportBean = viewModel.getStockReport().getValue();
            if (null != reportBean) {
                ProviderHub.openLiveUrl(getContext(),reportBean.getPreviewUrl());
                DetailEventStatistics.trackStockCalendarClick(reportBean.getStockName(), reportBean.getStockCode());
            }
        };
        // A ConstraintLayout Group does not pass clicks on to its members, so the same listener is
        // also set on every referenced view.
        goGroup.setOnClickListener(goListener);
        for (int id : goGroup.getReferencedIds()) {
            rootView.findViewById(id).setOnClickListener(goListener);
        }
        questionIcon.setOnClickListener(v -> {
            new FinancialInfoDialog().show(getChildFragmentManager(), "FinancialInfoDialog");
        });
    }

    /**
     * articleType comes from this instance's tabTag.
     */
    private void postArticleClick(NewsData bean) {
        // A null item logs nothing.
        if (null != bean) {
            EventTracker2.logEventWithArgs("postClick", "内容点击",
                    new String[]{"contentID_var", bean.getContentId()},
                    new String[]{"contentName_var", bean.getTitle()},
                    new String[]{"contentType_var", "资讯"},
                    new String[]{"articleType_var", StatisticsReporter.getPageTitle(tabTag)},
                    new String[]{"topicLabel_var", ""},
                    new String[]{"surbordinatingMoule_var", "个股页资讯文章列表"}
            );
        }

    }

    /**
     * The cursor is the last item's contentId, or "0" for an empty list, which is the same value
     * the first-page requests send. LoadMoreCallback2 appends the result.
     */
    @Override
    protected void onLoadMore() {
        if (null == newsList || newsList.isEmpty())
            lastContentId = "0";
        else {
            lastContentId = newsList.get(newsList.size() - 1).getContentId();
        }
        ApiLocator.getBondApi().getStockNews(stockCode, lastContentId, pageSize)
                .request(new LoadMoreCallback2(NewsFragment.this));
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    /**
     * Data loading starts here rather than in initView, so nothing is fetched until the tab is
     * first shown.
     */
    @Override
    protected void onFirstVisible() {
        loadFinanceInfo();
    }

    @Override
    protected void onInvisible2() {
        // Releases the statistics cells before the base class handles invisibility. notifyVisible
        // builds them again from the current state.
        StatisticsReporter.getInstance().releaseCells();
        super.onInvisible2();
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        // Rebuilds the cells after the base handling, using the recycler view, tabTag and the
        // current newsList.
        StatisticsReporter.getInstance().initCells(recyclerView, tabTag, newsList);
    }

    @Override
    public void onPtrRefresh() {
        onRetry();
    }

    /**
     * Reloads page one through NewsListCallback. That callback replaces the list but does not save
     * the first id, call the listener or query the report.
     */
    public void refreshNewsList() {
        ApiLocator.getBondApi().getStockNews(stockCode, "0", pageSize)
                .request(new NewsListCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after super so that the recycler view and other views from the base class exist
        // before the exposure helper and the report observer use them.
        super.onViewCreated(view, savedInstanceState);
        setupItemExposure();
        observeStockReport();


    }

    private void setupItemExposure() {
        //初始化曝光组件
        exposureHelper = new ItemExposureHelper(this.recyclerView, new ItemExposureHelper.ExposureListener() {
            @Override
            public void onItemExposed(int position) {

            }

            @Override
            public boolean onBatchExposed(@Nullable List<Integer> positions) {
                // A null or empty batch returns true. A position past the end of newsList returns
                // false at that point. For example, positions [3, 12] with 10 items track item 3
                // and then stop.
                if (positions == null || positions.size() == 0) {
                    return true;
                }
                for (Integer i : positions) {
                    if (i >= newsList.size()) {
                        return false;
                    }
                    NewsData data = newsList.get(i);
                    DetailEventStatistics.trackNewsDetailExposure(data.getContentId(), data.getTitle(), "个股新闻", "news");
                }
                return true;
            }

        });
    }

    /**
     * Saves the read history when the fragment detaches, so ids added by clicks are persisted
     * then.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (readHistory != null) {
            readHistory.saveAll();
        }
    }

    /**
     * The caller's bundle is copied in last, so any without_header or TAB_TAG key it carries
     * overwrites the values set just above.
     */
    public static NewsFragment newInstance(boolean withoutHeader, Bundle bundle, String tabTag) {
        Bundle args = new Bundle();
        args.putBoolean("without_header", withoutHeader);
        args.putString("TAB_TAG", tabTag);
        args.putAll(bundle);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies the font setting before the base class parses the arguments, then returns the base
     * result unchanged.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteActivityForbid(NewsFragment.this);
        boolean res = super.parseArgs(context, args);

        return res;
    }


    /**
     * Returns the list's scroll view when there are items and the empty view otherwise, so the
     * scroll container follows whichever one is visible.
     */
    @Override
    public View getScrollableView() {
        if (newsList.size() > 0) {
            return scrollView;
        }
        return emptyView;
    }

    /**
     * Adds the currency in parentheses after prefix: "1" gives "(USD)", "2" "(CNY)", and so on up
     * to "8" "(TWD)". null, "0" and unknown codes fall back to "(HKD)". For example, prefix
     * "Estimated" with code "3" gives "Estimated(EUR)".
     */
    private String formatCurrencyLabel(String currencyCode, String prefix) {
        String currency;
        if (currencyCode == null) {
            currency = prefix + "(HKD)";
            return currency;
        }
        switch (currencyCode) {
            case "1":
                currency = prefix + "(USD)";
                break;
            case "2":
                currency = prefix + "(CNY)";
                break;
            case "3":
                currency = prefix + "(EUR)";
                break;
            case "4":
                currency = prefix + "(SGD)";
                break;
            case "5":
                currency = prefix + "(JPY)";
                break;
            case "6":
                currency = prefix + "(CAD)";
                break;
            case "7":
                currency = prefix + "(AUD)";
                break;
            case "8":
                currency = prefix + "(TWD)";
                break;
            case "0":
            default:
                currency = prefix + "(HKD)";
                break;
        }
        return currency;
    }
}
