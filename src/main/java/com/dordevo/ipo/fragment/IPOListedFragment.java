/*
 * Shows a sortable, paged list of listed IPO stocks, fetched through an IpoListFetcher and bound
 * row by row in convertItem. Paging grows pageSize by 20 on each load-more, and refresh resets it
 * to 20, so every request asks for the whole list up to that size. Header columns set sortField
 * and descending from their tag and state, then trigger a refresh. Results that arrive while the
 * list is scrolling, the user is touching it, or the header scrolled in the last 500 ms are
 * dropped, using the scrolling and recentlyScrolled flags. For a Hong Kong market type outside the
 * sponsor and industry pages, tapping a row toggles a detail panel instead of opening quotes.
 */
package com.dordevo.ipo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipo.model.IPOListedBean;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipos.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ext.TypeExtKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import ipo.IpoListFetcher;
import ipo.IpoListFetcherImpl;
import router.ProviderHub;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

import java.util.List;
import java.util.Map;

/* 新股 已上市列表 */
@Instrumented
public class IPOListedFragment<P extends Presenter> extends RecyclerFragment<IPOListedBean, P> {
    /**
     * Market type read from the arguments in onCreate; it picks the header layout, the visible row
     * columns and the row tap action, and is passed to the fetcher.
     */
    private int stockType;
    /**
     * Created lazily on the first load unless setLoader supplied one before that.
     */
    private IpoListFetcher loader;
    /**
     * Caller tag from the arguments; "from_sponsor" or "from_industry" sets fromRankPage and
     * chooses which analytics event a header sort click logs.
     */
    private String fromWhere;

    /**
     * Adapter position of the last row whose expand toggle was tapped; -1 means no row, so no
     * panel shows until a tap.
     */
    private int expandedPosition = -1;
    private ScrollItemView headerScrollView;
    /**
     * True while the RecyclerView is dragging or settling; set by the scroll listener added in
     * initViews.
     */
    private boolean scrolling;
    /**
     * Set on every header scroll change and cleared by clearScrollFlag 500 ms after the last one,
     * so results arriving just after a horizontal swipe are also held back.
     */
    private boolean recentlyScrolled;
    private LinearLayout dynamicPlaceLayout;

    /**
     * Sent as "DESC" when true and "ASC" when false; false until a header column is first tapped.
     */
    private boolean descending;
    /**
     * Tag of the tapped header column, sent as the sort field; null until a column is tapped.
     */
    private String sortField;
    private boolean fromRankPage;
    /**
     * Whether the panel at expandedPosition was last collapsed; together the two fields let at
     * most that one row show its panel.
     */
    private boolean hkDownCollapsed;

    /**
     * Sends one request for pageSize rows in the current order; ignoreStatusView is true for
     * timeout-driven reloads, so a failure there shows no error state.
     */
    private void loadData(final boolean ignoreStatusView) {
        if (null == loader) {
            loader = new IpoListFetcherImpl();
        }
        String order = descending ? "DESC" : "ASC";
        loader.fetchIpoList(stockType, pageSize, loadedCount, sortField, order, new IpoListFetcher.IpoListCallback() {
            @Override
            public void onSuccess(List<IPOListedBean> beans) {
                // Skipping the result keeps rows from being rebound under the user's finger; the
                // shown data stays as it was until the next load.
                if (isInteracting()) {
                    return;
                }
                onDataLoaded(beans);
                // A null result counts as zero rows.
                final int loadSize = (beans == null) ? 0 : beans.size();
                if (isAdded()) {
                    // For a Hong Kong type without realtime quotes, load-more is ended and no
                    // further pages are offered.
                    if (StockCodeUtils.isHkMarket(stockType) && QuotesConfig.instance.isNoRealtime()) {
                        // 不建议上，直接LoadMoreFinish(false,false)
                        if (null != loadMoreContainer) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // 第一页为空不上，后面没数据时候也不上
                        if (adapter.getDataCount() > 0 && loadMoreContainer != null) {
                            // More pages are offered only when the reply filled the page: with
                            // pageSize 40, 40 rows back means more may exist, while 35 rows means
                            // the end. With no rows at all, the footer is left untouched.
                            loadMoreContainer.loadMoreFinish(false, loadSize == pageSize);
                        }
                    }
                }
                // The next request starts again from row 0; paging works by growing pageSize, not
                // by moving an offset.
                loadedCount = 0;
            }

            @Override
            public void onError(String type, String msg, @Nullable Exception e) {
                if (!ignoreStatusView) {
                    onLoadError(msg);
                }
            }
        });
    }

    @Override
    protected void onLoadingTimeout() {
        // A timed-out load is retried silently unless the user is interacting with the list.
        if (isInteracting()) {
            return;
        }
        loadData(true);
    }

    private boolean isInteracting() {
        // Any one of three signals counts: the list is scrolling, the header scrolled within the
        // last 500 ms, or a finger is on the list. The recycler in the layout must be an
        // HsRecyclerView for the cast.
        return scrolling || recentlyScrolled || ((HsRecyclerView) recyclerView).isTouching();
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    /**
     * Takes effect only if called before the first load, when the default IpoListFetcherImpl would
     * otherwise be created.
     */
    public void setLoader(IpoListFetcher loader) {
        this.loader = loader;
    }

    @Override
    protected boolean canAutoRefresh() {
        // Reloads come only from refresh, load-more, sort clicks and loading timeouts.
        return false;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }


    /**
     * Opens the quotes detail page, using the row's dataType or stockType when dataType is 0. The
     * page-content map from the activity gets the market title under "ContentThree" before it is
     * passed on as a bundle.
     */
    private void onViewQuotesClick(IPOListedBean bean, View item) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo(bean.getName(),
                bean.getSecurityCode(), bean.getDataType() == 0 ? stockType : bean.getDataType());
        Map<String, String> beforeContent = PageContentBundles.getMapFromActivity(activity);
        if (null != beforeContent) {
            beforeContent.put("ContentThree", TypeExtKt.getTittle(stockType));
        }
        ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo, PageContentBundles.toBundle(beforeContent));
        if (stockType == 10000) {
            EventTracker2.logEventArgs("HKIPO_Details_ResultClicks",
                    "新股中心待上市/已上市-按钮点击", new String[]{"para", "查看行情"}, new String[]{"from", "已上市"});
        }
    }

    /**
     * Opens the IPO details tabs with code, name and data type; the last argument is -1 here and 4
     * in onPlacingResultClick.
     */
    private void onReleaseInfoClick(IPOListedBean bean, View item) {
        EventTracker2.logEventArgs("HKIPO_Details_ResultClicks",
                "新股中心待上市/已上市-按钮点击", new String[]{"para", "发行资料"}, new String[]{"from", "已上市"});
        NewStockBean inputBean = new NewStockBean();
        inputBean.securityCode = bean.getSecurityCode();
        inputBean.name = bean.getName();
        inputBean.dataType = TextFormatUtils.toStringOrEmpty(bean.getDataType());
        IPODetailsTabFragment.start(activity, inputBean, false, true, -1);
    }

    /**
     * Same details screen as onReleaseInfoClick, but with 4 as the last argument and no data type
     * set.
     */
    private void onPlacingResultClick(IPOListedBean bean, View item) {
        NewStockBean inputBean = new NewStockBean();
        inputBean.securityCode = bean.getSecurityCode();
        inputBean.name = bean.getName();
        IPODetailsTabFragment.start(activity, inputBean, false, true, 4);
    }

    /**
     * Toggles the tapped row's panel, records its position and collapse state, then rebinds every
     * row. Example: tapping closed row 3 shows it, so expandedPosition is 3 and hkDownCollapsed is
     * false. Tapping row 3 again hides it and sets hkDownCollapsed to true. Tapping row 5 then
     * opens row 5, and row 3 stays hidden.
     */
    private void onExpandClick(LinearLayout item_hk_down, ItemViewHolder holder, View v) {
        if (item_hk_down.getVisibility() == View.VISIBLE) {
            item_hk_down.setVisibility(View.GONE);
            hkDownCollapsed = true;
        } else {
            item_hk_down.setVisibility(View.VISIBLE);
            hkDownCollapsed = false;
        }
        expandedPosition = holder.getPosition();
        // A full rebind is needed so that the previously open row is hidden by convertItem's
        // visibility check.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void convertItem(ItemViewHolder holder, final IPOListedBean bean) {
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.ViewIds.stock_base);
        stockBaseInfoView.setStockBaseInfo(bean.getName(),
                bean.getSecurityCode(), bean.getDataType(), bean.getStatus());

        String defStr = getString(R.string.default_value);
        if (StockCodeUtils.isHkMarket(stockType)) {
            holder.setVisible(R.ViewIds.tv_grayChg, true);
            holder.setVisible(R.ViewIds.tv_successRate, true);
            holder.setVisible(R.ViewIds.ll_placingResult, "1".equals(bean.getOneLotSuccessFlag()));
        } else {
            holder.setVisible(R.ViewIds.tv_grayChg, false);
            holder.setVisible(R.ViewIds.tv_successRate, false);

        }
        // Text is set even for hidden columns; grey-market and success rate fall back to "--", the
        // signed percentages to the default_value string.
        holder.setTextOrDefault(R.ViewIds.tv_grayChg, TextFormatUtils.appendPercentOrFallback(bean.getPreIpoHighLowLimited(), "--"));
        holder.setTextOrDefault(R.ViewIds.tv_successRate, TextFormatUtils.appendPercentOrFallback(bean.getOneLotSuccessRate(), "--"));
        holder.setTextOrDefault(R.ViewIds.tv_listedDate, bean.getListingDate());
        holder.setTextOrDefault(R.ViewIds.tv_firstDayChgRate, TextFormatUtils.signedPercentOrFallback(
                bean.getFirstHighLowLimited(), defStr));
        holder.setTextOrDefault(R.ViewIds.tv_issuePrice, bean.getIssuePrice());
        holder.setTextOrDefault(R.ViewIds.tv_totalChgRate, TextFormatUtils.signedPercentOrFallback(
                bean.getTotalHighLowLimited(), defStr));
        holder.setTextOrDefault(R.ViewIds.tv_lastPrice, bean.getLastPrice());
        holder.setText(R.ViewIds.tv_chgRate, TextFormatUtils.signedPercentOrFallback(
                bean.getHighAndLowLimited(), defStr));

        // 新IPO 总市值
        holder.setTextOrDefault(R.ViewIds.tv_totalValue, bean.getTotalMarketCap());

        // Each change column takes its colour from its own value, while last price and change rate
        // share the colour derived from getHighAndLowLimited.
        holder.setTextColor2(R.ViewIds.tv_firstDayChgRate, ColorUtils2.getTextColor(activity, bean.getFirstHighLowLimited()));
        holder.setTextColor2(R.ViewIds.tv_totalChgRate, ColorUtils2.getTextColor(activity, bean.getTotalHighLowLimited()));

        holder.setTextColor2(R.ViewIds.tv_grayChg, ColorUtils2.getTextColor(activity, bean.getPreIpoHighLowLimited()));
        final int textColor = ColorUtils2.getTextColor(activity, bean.getHighAndLowLimited());
        holder.setTextColor2(R.ViewIds.tv_lastPrice, textColor);
        holder.setTextColor2(R.ViewIds.tv_chgRate, textColor);

        /* 行情界面 */
        final View.OnClickListener clickToViewQuotes = (View item) -> {
            onViewQuotesClick(bean, item);
        };
        // Hong Kong rows outside the sponsor and industry pages get the expandable panel with
        // quotes, release-info and placing-result buttons. All other rows open quotes when tapped.
        if (StockCodeUtils.isHkMarket(stockType) && !fromRankPage) {
            holder.findView(R.ViewIds.ll_viewQuotes).setOnClickListener(clickToViewQuotes);
            holder.setOnClickListener2(R.ViewIds.ll_releaseInformation, (View item) -> {
                onReleaseInfoClick(bean, item);
            });
            holder.setOnClickListener2(R.ViewIds.ll_placingResult, (View item) -> {
                onPlacingResultClick(bean, item);
            });

            /* 展开 & 折叠 */
            final LinearLayout item_hk_down = (LinearLayout) holder.findView(R.ViewIds.item_hk_down);
            // Recycled views keep their old visibility, so it is reset on every bind: only the row
            // at expandedPosition is open, and only if it was not last collapsed.
            item_hk_down.setVisibility((holder.getPosition() == expandedPosition && !hkDownCollapsed) ? View.VISIBLE : View.GONE);

            final View.OnClickListener onExpandTapped = (View v) -> {
                onExpandClick(item_hk_down, holder, v);
            };

            // Both the row and its horizontally scrolling hsv_item area get the toggle, so a tap
            // on either part expands or collapses the panel.
            holder.getItemView().setOnClickListener(onExpandTapped);
            holder.setOnClickListener2(R.ViewIds.hsv_item, onExpandTapped);
        } else {
            holder.getItemView().setOnClickListener(clickToViewQuotes);
            holder.setOnClickListener2(R.ViewIds.hsv_item, clickToViewQuotes);
        }
    }


    @Override
    protected int getItemLayoutRes() {
        return R.layout.ipo_listed_item;
    }

    /**
     * Stores stockType and fromWhere as arguments; onCreate reads them back and expects them to be
     * present.
     */
    public static IPOListedFragment newInstance(int stockType, String fromWhere) {
        Bundle args = new Bundle();
        args.putInt("stockType", stockType);
        args.putString("args_from_where", fromWhere);
        IPOListedFragment fragment = new IPOListedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Clicks the header view tagged "listingDate" once the page first becomes visible.
        clickListingDate();
    }

    /**
     * Does nothing if the fragment has no view yet. Otherwise it retries until a view tagged
     * "listingDate" exists, then clicks it. If that view is a sort column, its handler sets
     * sortField to the tag and refreshes.
     */
    public void clickListingDate() {
        final View root = getView();
        if (null != root) {
            RetryHandler.retry(new RetryTask() {
                @Override
                public boolean condition() {
                    View findViewWithTag = root.findViewWithTag("listingDate");
                    return null != findViewWithTag;
                }

                @Override
                public void onFailed() {
                    // Re-schedules this same task, so the retries go on while the tagged view is
                    // missing.
                    RetryUtils.retry(this);
                }

                @Override
                public void run() {
                    View findViewWithTag = root.findViewWithTag("listingDate");
                    findViewWithTag.performClick();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        stockType = arguments.getInt("stockType");

        fromWhere = getArguments().getString("args_from_where");
        // True only for the exact values "from_sponsor" or "from_industry"; such pages skip the
        // expandable Hong Kong rows.
        fromRankPage = TextFormatUtils.isEqualNonBlank("from_sponsor", fromWhere) || TextFormatUtils.isEqualNonBlank("from_industry", fromWhere);

    }

    @Override
    protected int getLayoutRes() {
        // getLoadMode returns 1 in this class, so the first case's layout is the one used.
        switch (getLoadMode()) {
            case 1:
                return R.layout.qt_fragment_ipo_list_with_loadmore;
            case 3:
                return com.wq.controls.R.layout.base_recyler_ptr_loadmore;
            case 2:
                return com.wq.controls.R.layout.base_recyler_ptr;

            default:
                return com.wq.controls.R.layout.base_recyler_list;
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        dynamicPlaceLayout = rootView.findViewById(R.ViewIds.dynamicPlace);
        if (stockType == 10000) {
            statusView.setLoadingVerticalGravity(LinearLayout.VERTICAL);
            statusView.enableNestedScrolling();
        }
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle, whether dragging or settling, counts as scrolling for
                // isInteracting.
                scrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // Keeps up to 20 recycled views of this view type in the shared pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0xFF + 2, 20);

        /* Header */
        final View headerLayout;
        // Hong Kong types use the header with the extra grey-market and success-rate columns;
        // every other type uses the other header layout.
        if (StockCodeUtils.isHkMarket(stockType)) {
            headerLayout = getLayoutInflater().inflate(R.layout.ipo_listed_header_hk, (ViewGroup) rootView, false);
        } else {
            headerLayout = getLayoutInflater().inflate(R.layout.ipo_listed_header_us, (ViewGroup) rootView, false);
        }
        headerScrollView = headerLayout.findViewById(R.ViewIds.hsv_header);

        initScrollHelper(R.ViewIds.hsv_item, headerScrollView);
        // Each header scroll change sets recentlyScrolled, which holds back incoming results.
        headerScrollView.addOnScrollChangeListener(this::onListScrollChange);

        final ViewGroup tvContainer = (ViewGroup) headerLayout.findViewById(R.ViewIds.container_tv);

        inflateTopLayout(headerLayout);

        // Clears the order icon on every sort column, so only the tapped column shows a direction
        // afterwards.
        final Runnable resetOrder = () -> {
            for (int index = 0; index < tvContainer.getChildCount(); index++) {
                View child = tvContainer.getChildAt(index);
                if (child instanceof OrderIconTextView) {
                    ((OrderIconTextView) child).setOrderType(null);
                }
            }
        };

        for (int i = 0; i < tvContainer.getChildCount(); i++) {
            View child = tvContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                final OrderIconTextView textView = (OrderIconTextView) child;
                textView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (TextFormatUtils.isEqualNonBlank("from_sponsor", fromWhere)) {
                            EventTracker2.logEventArgs("IPO_SponsorFieldsClick",
                                    "保荐人页面各排序字段点击", new String[][]{
                                            {"para", textView.getText().toString()}
                                    });
                        } else if (TextFormatUtils.isEqualNonBlank("from_industry", fromWhere)) {
                            EventTracker2.logEventArgs("IPO_IndustryFieldsClick",
                                    "所属行业页面各排序字段点击", new String[][]{
                                            {"para", textView.getText().toString()}
                                    });
                        }
                        // Read before resetOrder clears it. Direction cycle: unsorted (null)
                        // becomes descending, descending becomes ascending, and ascending becomes
                        // descending. A first tap sends DESC, a second ASC, a third DESC.
                        Boolean type = textView.isDescending();
                        resetOrder.run();
                        // The column's tag becomes the sort field in the request.
                        sortField = String.valueOf(v.getTag());
                        if (type == null) {
                            descending = true;
                        } else {
                            descending = !type;
                        }

                        textView.setOrderType(descending);
                        // onRefresh resets pageSize to 20, so the new order starts again from the
                        // first page.
                        onRefresh();
                    }
                });
            }
        }
    }

    /**
     * Removes any pending clear and posts a new one, so recentlyScrolled stays true until header
     * scrolling pauses for 500 ms.
     */
    private void onListScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        recentlyScrolled = true;
        headerScrollView.removeCallbacks(clearScrollFlag);
        headerScrollView.postDelayed(clearScrollFlag, 500);
    }


    @Override
    public void onLoadMore() {
        // Pages grow as 20, 40, 60 and so on, each request asking for all rows up to the new size.
        pageSize += 20;
        loadData(false);
    }

    @Override
    public void onRefresh() {
        pageSize = 20;
        loadData(false);
    }

    @Override
    public boolean isFirstPage() {
        // Always true, however far pageSize has grown.
        return true;
    }

    /**
     * Posted with a delay on headerScrollView, then removed and re-posted on each header scroll
     * change.
     */
    private final Runnable clearScrollFlag = new Runnable() {
        @Override
        public void run() {
            recentlyScrolled = false;
        }
    };


}
