/*
 * Shows a paged list of IPO entries for the market chosen by the "stockType" argument, and fills
 * in live prices for some of them. loadIpoList fetches a page and hands it to the base class. It
 * then keeps that page in ipoList and serialises the codes that HiddenUtil.isGray marks into
 * stockCodesJson. loadLastPrices sends that JSON to a quote query, copies last price and change
 * onto the matching beans, and rebinds the list. convertItem binds each row, with branches for
 * stockType 20000, 10000 and StockCodeUtils.isHkMarket. The click handlers record analytics and
 * open quote or IPO detail pages.
 */
package com.dordevo.ipo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.model.IPOListBean;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipos.R;
import com.dordevo.stock.core.WatchList;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ext.TypeExtKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.api2.StockHqApi;
import app.ipo.IpoListClient;
import app.network.ResponseCallback;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import router.ProviderHub;

/**
 * 新股中心-新股日历-待上市列表
 */
@Instrumented
public class IPOWaitingListFragment<P extends Presenter> extends RecyclerFragment<IPOListBean, P> {

    private final List<String> codeList = new ArrayList<>();
    /**
     * Reusable buffer of code and data type pairs to quote; it is cleared on every list response,
     * so it only ever reflects the latest page.
     */
    private final List<IndustryBlockVo> industryBlocks = new ArrayList<>();
    /**
     * Holds only the most recent response, so loadLastPrices writes prices onto that page's beans
     * and no earlier ones.
     */
    private List<IPOListBean> ipoList = new ArrayList<>();

    private int stockType; // 市场 美股：20000 港股：10000
    private ScrollItemView hsvHeader; // 头部的滚动控件
    private boolean isScrolling; // RecycleView是否在滚动
    private boolean scrollPending; // 列表头是否刚滚动过（500ms 内）

    private TextView actualPriceView; // 实时股价
    private String stockCodesJson; // 需要查询实时股价的股票code
    /**
     * Position of the row whose detail panel was last toggled; -1 means no row has been toggled
     * yet, so every panel binds hidden.
     */
    private int expandedPosition = -1;
    /**
     * Together with expandedPosition, decides in convertItem whether that row's panel stays open
     * after a rebind.
     */
    private boolean isDetailCollapsed;

    /**
     * Clears scrollPending; onHeaderScrollChanged reschedules it on every header scroll, so it
     * runs only 500 ms after the last one.
     */
    private final Runnable scrollIdleRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPending = false;
        }
    };

    @SensorsDataInstrumented
    private void onViewQuotesClick(IPOListBean iPOListBean, View v) {
        // Like the other click handlers, this wraps its work in MethodInfo enter and end calls and
        // reports the view to trackViewOnClick before returning.
        MethodInfo.onClickEventEnter(v, IPOWaitingListFragment.class);
        // The data type string goes through parseIntOrZero, the same conversion convertItem uses
        // for the watchlist lookup.
        StockBaseInfo stockInfo = new StockBaseInfo(iPOListBean.getSecurityName(), iPOListBean.getSecurityCode(), TextFormatUtils.parseIntOrZero(iPOListBean.getDataType()));

        // The page-context map from the hosting activity gets a ContentThree entry titled for this
        // market; a null map skips the put and is passed to toBundle unchanged.
        Map<String, String> content = PageContentBundles.getMapFromActivity(activity);
        if (content != null) {
            content.put("ContentThree", TypeExtKt.getTittle(stockType));
        }
        ProviderHub.openQuotesDetail(getActivity(), stockInfo, PageContentBundles.toBundle(content));

        // The "view quotes" event is logged only for stockType 10000, although the handler also
        // runs as the row click for other markets.
        if (stockType == 10000) {
            // 埋点
            EventTracker2.logEventArgs("HKIPO_Details_ResultClicks", "新股中心待上市/已上市-按钮点击", new String[]{"para", "查看行情"}, new String[]{"from", "待上市"});
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPlacingResultClick(IPOListBean data, View v) {
        MethodInfo.onClickEventEnter(v, IPOWaitingListFragment.class);
        // 埋点
        EventTracker2.logEventArgs("HKIPO_Details_ResultClicks", "新股中心待上市/已上市-按钮点击", new String[]{"para", "配发结果"}, new String[]{"from", "待上市"});

        NewStockBean bean = new NewStockBean();
        bean.securityCode = data.getSecurityCode();
        bean.name = data.getSecurityName();

        // Differs from onReleaseInfoClick only in the last two arguments to start (false, 4 here,
        // against true, -1 there).
        IPODetailsTabFragment.start(activity, bean, false, false, 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onReleaseInfoClick(IPOListBean data, View onlyOne) {
        MethodInfo.onClickEventEnter(onlyOne, IPOWaitingListFragment.class);
        // 埋点
        EventTracker2.logEventArgs("HKIPO_Details_ResultClicks", "新股中心待上市/已上市-按钮点击", new String[]{"para", "发行资料"}, new String[]{"from", "待上市"});

        NewStockBean bean = new NewStockBean();
        bean.securityCode = data.getSecurityCode();
        bean.name = data.getSecurityName();

        IPODetailsTabFragment.start(activity, bean, false, true, -1);
        SensorsDataAutoTrackHelper.trackViewOnClick(onlyOne);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onItemExpandClick(LinearLayout ll_released, ItemViewHolder holder, View v) {
        MethodInfo.onClickEventEnter(v, IPOWaitingListFragment.class);
        // Toggles the tapped row's panel directly, then records the outcome so the full rebind
        // below keeps it that way.
        if (ll_released.getVisibility() == View.VISIBLE) {
            ll_released.setVisibility(View.GONE);
            isDetailCollapsed = true;
        } else {
            ll_released.setVisibility(View.VISIBLE);
            isDetailCollapsed = false;
        }

        // 当前点击的item position
        expandedPosition = holder.getPosition();
        // A full rebind makes convertItem hide every other row's panel. Example: tap row 2, so
        // expandedPosition=2 and row 2 opens. Tap row 5, so row 5 opens and row 2 rebinds hidden.
        // Tap row 5 again, so isDetailCollapsed=true and no panel shows.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read here because getItemLayoutRes, initViews and convertItem all branch on stockType,
        // and they run after onCreate in the fragment lifecycle.
        stockType = args.getInt("stockType");
    }

    @Override
    protected int getItemLayoutRes() {
        // stockType 20000 gets its own row layout; every other value shares the default one.
        if (stockType == 20000) {
            //使用美股的布局
            return R.layout.ipo_waiting_list_item_us;
        } else {
            return R.layout.ipo_waiting_list_item;
        }
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    public void onLoadMore() {
        loadIpoList();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1; onLoadMore sends whatever pageIndex currently holds.
        pageIndex = 1;
        loadIpoList();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, IPOListBean bean) {
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        // The gray flag can only be true when isHkMarket(stockType) holds.
        boolean gray = StockCodeUtils.isHkMarket(stockType) && HiddenUtil.isGray(bean.getSecurityCode());
        int dataType = TextFormatUtils.parseIntOrZero(bean.getDataType());
        // The watchlist check uses the same parsed data type that is passed to the base-info view.
        boolean isInWatchlist = WatchList.isStockInAnyGroup(bean.getSecurityCode(), dataType);
        stockBaseInfoView.setStockBaseInfo(bean.getSecurityName(), bean.getSecurityCode(), dataType, null, false, gray, false, isInWatchlist);

        View.OnClickListener onViewQuotesClick = v -> IPOWaitingListFragment.this.onViewQuotesClick(bean, v);

        holder.setText3(R.id.tv_issuePrice, bean.getSecurityCode());

        // Shows the listed price when present, otherwise the range. Example: low "10" and high
        // "12" with a blank listed price gives "10-12".
        if (!TextFormatUtils.isBlank(bean.getListedPrice())) {
            holder.setText3(R.id.tv_issuePrice, bean.getListedPrice());
        } else {
            holder.setText3(R.id.tv_issuePrice, bean.getLowPrice() + "-" + bean.getHighPrice());
        }

        // stockType 20000 rows show issue volume and no result or grey-market fields; all other
        // markets take the else branch.
        if (stockType == 20000) {
            holder.setText3(R.id.tv_issueVolume, bean.getIssueCount());
            // 美股新股无配发结果
        } else {
            holder.setText3(R.id.tv_endDate, bean.getApplyResultTime());

            // A blank grey-market date shows as "--".
            String greyMarketDate = TextFormatUtils.isBlank(bean.getGreyMarketTradeDate()) ? "--" : bean.getGreyMarketTradeDate();
            holder.setText3(R.id.tv_greyMarketDate, greyMarketDate);
        }

        holder.setText3(R.id.tv_listedDate, bean.getListedDate());

        if (stockType == 10000) {

            // Only for stockType 10000, the one-lot rate is shown as a percentage with 2 decimals,
            // or "--" when blank; the same blank check also hides the placing-result entry.
            holder.setText3(R.id.tv_oneLotRate, (!TextFormatUtils.isBlank(bean.getOneLotSuccessRate())) ? TextFormatUtils.formatPercentFromRatio(TextFormatUtils.parseDoubleOrZero(bean.getOneLotSuccessRate()), 2) : "--");

            // 一手中签率为空，不显示配发结果
            holder.setVisible(R.id.ll_placingResult, TextFormatUtils.isNonBlank(bean.getOneLotSuccessRate()));
            if (TextFormatUtils.isNonBlank(bean.getOneLotSuccessRate())) {
                holder.findView(R.id.ll_placingResult).setOnClickListener(v -> IPOWaitingListFragment.this.onPlacingResultClick(bean, v));
            }

            // 发行资料
            holder.setOnClickListener2(R.id.ll_releaseInformation, v -> IPOWaitingListFragment.this.onReleaseInfoClick(bean, v));

            // 查看行情
            holder.findView(R.id.ll_viewQuotes).setOnClickListener(onViewQuotesClick);
        }

        // 是否已申购
        holder.setVisible(R.id.iv_hasApply, StockCodeUtils.isHkMarket(stockType) && bean.isIsApply());

        // 港股点击展开详情，其他市场点击查看行情
        if (StockCodeUtils.isHkMarket(stockType)) {
            LinearLayout ll_released = (LinearLayout) holder.findView(R.id.item_hk_down);
            // The panel is visible only for the recorded position and only while it is not
            // collapsed, so rebinding never leaves two rows open.
            ll_released.setVisibility((holder.getPosition() == expandedPosition && !isDetailCollapsed) ? View.VISIBLE : View.GONE);

            View.OnClickListener onItemExpandClick = v -> IPOWaitingListFragment.this.onItemExpandClick(ll_released, holder, v);
            // The same toggle goes on the whole row and on the row's horizontal scroll view, so
            // taps inside the scrolling area also expand it.
            holder.getItemView().setOnClickListener(onItemExpandClick);
            holder.findView(R.id.hsv_item).setOnClickListener(onItemExpandClick);
        } else {
            // Outside the Hong Kong branch, tapping a row opens its quote page instead of
            // expanding it.
            holder.getItemView().setOnClickListener(onViewQuotesClick);
        }

        if (stockType == 10000) {
            // The live-price block appears only once stockCodesJson holds at least one code, which
            // is the same test loadLastPrices uses.
            holder.setVisible(R.id.ll_actualPrice, TextFormatUtils.isNonBlank(stockCodesJson) && !"[]".equals(stockCodesJson));
            // A blank last price shows "-" until loadLastPrices fills it in.
            holder.setText3(R.id.tv_lastPrice, !TextFormatUtils.isBlank(bean.getLastPrice()) ? bean.getLastPrice() : "-");
            holder.setText3(R.id.tv_limit, TextFormatUtils.addPlusPrefix(TextFormatUtils.appendPercentOrFallback(bean.getHighAndLowLimited(), ""), ""));

            // Both price fields take their colour from the change value, and only when that value
            // is non-blank.
            if (TextFormatUtils.isNonBlank(bean.getHighAndLowLimited())) {
                holder.setTextColor2(R.id.tv_lastPrice, ColorUtils2.getTextColor(getContext(), bean.getHighAndLowLimited()));
                holder.setTextColor2(R.id.tv_limit, ColorUtils2.getTextColor(getContext(), bean.getHighAndLowLimited()));
            }
        }
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.ts_waiting_ipo_empty));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }

    @Override
    protected void initViews(View root) {

        super.initViews(root);

        // When isLive() is false it returns before stockCodesJson, the header and the scroll
        // listeners are set up.
        if (!isLive()) {
            return;
        }

        // Starting empty keeps loadLastPrices and the price block inactive until the first list
        // response supplies codes.
        stockCodesJson = "";

        int headerLayoutId;
        if (stockType == 20000) {
            // 美股
            headerLayoutId = R.layout.ipo_waiting_list_header_us;
        } else {
            headerLayoutId = R.layout.ipo_waiting_list_header;
            // Loading-view adjustments apply to every market except stockType 20000.
            statusView.setLoadingVerticalGravity(Gravity.CENTER_HORIZONTAL);
            statusView.enableNestedScrolling();
        }

        LayoutInflater li = getLayoutInflater();
        View listHeader;
        if (!Objects.nonNull(li)) {
            listHeader = li.inflate(headerLayoutId, (ViewGroup) root, false); // 初始化header布局
        } else {
            listHeader = XMLParseInstrumentation.inflate(li, headerLayoutId, (ViewGroup) root, false); // 初始化header布局
        }

        // actualPriceView stays null for other markets, which is why loadLastPrices null-checks
        // it.
        if (stockType == 10000) {
            actualPriceView = listHeader.findViewById(R.id.tv_actualPrice);
        }

        // 美股列表头，不需要滚动
        if (stockType == 10000) {
            ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
            // The scroll listener and header syncing are set up only for stockType 10000.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any non-idle state, whether dragging or settling, counts as scrolling.
                    isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                }
            });

            recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

            hsvHeader = listHeader.findViewById(R.id.hsv_header);
            // The header scroll view is paired with each row's hsv_item id through
            // initScrollHelper.
            initScrollHelper(R.id.hsv_item, hsvHeader);
            hsvHeader.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onHeaderScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        }

        inflateTopLayout(listHeader);
    }

    // 监听列表头滚动
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each header scroll marks a pending scroll and restarts the 500 ms timer. Example: events
        // at 0, 200 and 400 ms leave scrollPending true until 900 ms.
        scrollPending = true;
        hsvHeader.removeCallbacks(scrollIdleRunnable);
        hsvHeader.postDelayed(scrollIdleRunnable, 500);
    }

    private void loadIpoList() {
        // Requests the current page for stockType; failures go to onLoadError with only the
        // response message.
        IpoListClient.queryIpoList(stockType,
                4,
                pageIndex,
                pageSize,
                new ResponseCallback<List<IPOListBean>>() {
                    @Override
                    public void reportError(String respCode, String respMsg, @Nullable Exception e) {
                        onLoadError(respMsg);
                    }

                    @Override
                    public void onResult(List<IPOListBean> response) {
                        // The base class gets the page first; the fields below then track it for
                        // the price lookup.
                        onDataLoaded(response);
                        ipoList = response;

                        // 收集需要查询实时股价的股票
                        if (response != null) {
                            // Cleared before refilling so codes from an earlier page are not
                            // quoted again.
                            industryBlocks.clear();
                            for (int i = 0; i < response.size(); i++) {
                                IPOListBean bean = response.get(i);
                                // Only entries that HiddenUtil.isGray accepts are queued for a
                                // live price.
                                if (HiddenUtil.isGray(bean.getSecurityCode())) {
                                    IndustryBlockVo market = new IndustryBlockVo();
                                    market.setDataType(bean.getDataType());
                                    market.setSecurityCode(bean.getSecurityCode());
                                    industryBlocks.add(market);
                                }
                            }
                            // An empty buffer serialises to "[]", which loadLastPrices treats like
                            // an empty string and skips.
                            stockCodesJson = FastJsonInstrumentation.toJSONString(industryBlocks);
                            // Runs only for a non-null response; a null response leaves the
                            // previous JSON in place.
                            loadLastPrices();
                        }
                    }
                });
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected void onLoadingTimeout() {
        // On a loading timeout, the price query is retried with the last collected codes.
        loadLastPrices();
    }

    private void loadLastPrices() {
        // Hides the header price label and skips the request when there is nothing to quote, and
        // shows it otherwise.
        if (!TextFormatUtils.isNonBlank(stockCodesJson) || "[]".equals(stockCodesJson)) {
            if (actualPriceView != null) actualPriceView.setVisibility(View.GONE);
            return;
        } else {
            if (actualPriceView != null) actualPriceView.setVisibility(View.VISIBLE);
        }
        // 请求待上市港股的实时股价数据
        StockHqApi.querySimpleBySecurityCodes(stockCodesJson, "", new ResponseCallback<List<StockEntity>>() {
            @Override
            public void onResult(List<StockEntity> response) {
                // A null or empty quote response changes nothing and triggers no rebind.
                if (response != null && response.size() > 0) {
                    if (ipoList != null) {
                        // Every pairing of bean and quote is compared by security code; if two
                        // quotes share a code, the later one wins.
                        for (int i = 0; i < ipoList.size(); i++) {
                            for (int j = 0; j < response.size(); j++) {
                                StockEntity stockEntity = response.get(j);
                                if (ipoList.get(i).getSecurityCode().equals(stockEntity.securityCode)) {
                                    ipoList.get(i).setLastPrice(stockEntity.lastPrice);
                                    ipoList.get(i).setHighAndLowLimited(stockEntity.highAndLowLimited);
                                }
                            }
                        }
                    }
                    // Rebinds the whole list so rows show the new prices and colours.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
