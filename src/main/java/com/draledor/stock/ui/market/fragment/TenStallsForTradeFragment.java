/*
 * Shows a stock's ten-level buy and sell order book for trading, building on BaseStallFragment,
 * which supplies the adapters, the level lists and the order-book callbacks. Order-book updates
 * reaching receiveOrderBook are drawn right away only when the page is visible and the activity is
 * not scrolling; otherwise they are stashed in buyEntities and sellEntities and replayed by
 * onVisibilityChanged. setupListeners observes the activity-wide DetailGlobalVM for stock status
 * and the lot-size option, then binds both RecyclerViews, loads the education banner and wires row
 * clicks that open a quick order for the tapped level. setData turns the base's level-one volumes
 * into buy and sell percentages and a progress bar.
 */
package com.draledor.stock.ui.market.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.stall.BaseStallFragment;
import com.dordevo.quotes.ui.detail.stall.StallUtil;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
import com.dordevo.quotes.ui.detail.util.DetailGuide;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.MultiplierResolver;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.StockTradeBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.SingleStockFragment;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import router.ProviderHub;
import app.invest.InvestTipProvider;
import handler.HandlerUtil;
import stats.HandicapLogTask;
import ui.scroll.ScrollableViewHost;
import app.view.BasicDataEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 单只股票-10档-交易
 */

public abstract class TenStallsForTradeFragment extends BaseStallFragment implements ScrollStateProvider.ScrollIdleListener,
        PtrRefresh, ScrollableViewHost {


    /**
     * Pending sell levels, where null means nothing is waiting; they are filled while the page is
     * hidden or scrolling, and onVisibilityChanged replays and clears them.
     */
    private List<BuySellEntity> sellEntities;  //滚动中或不可见时暂存的卖盘数据
    private List<BuySellEntity> buyEntities; //滚动中或不可见时暂存的买盘数据

    protected TextView buyStallsLabel;  //买入
    protected TextView sellStallsLabel; //卖出

    private RecyclerView buyStallList;  //买档列表
    private RecyclerView sellStallList;  //卖档列表

    protected TextView buyRateText; //买
    protected TextView sellRateText;   //卖



    private ProgressBar progressBar;
    /**
     * Buy share as a whole percentage, starting at an even 50; setData keeps it at 1 or more.
     */
    private float buyRatio = 50;

    /**
     * Threshold passed to the adapters' setAggregateThreshold, where 0 means no threshold is
     * applied; the default of 100 covers adapters built before the view model emits.
     */
    private Long lotSizeOption = 100L;

    protected LinearLayout stallsStudyLayout;//买卖档投教入口
    /**
     * Becomes true only in showGuideBanner, once a non-null banner arrives and the stall switch is
     * not enabled.
     */
    private boolean guideVisible;

    protected ImageView stallsChangeIcon; //买卖档切换

    /**
     * The multiplier, lotSize and status fields are copied from the DetailGlobalVM entity and read
     * only when a quick order is opened.
     */
    private String multiplier;
    private int lotSize;
    private String status;
    /**
     * Built lazily on the first visibility change, posted when the page becomes visible and
     * removed when it is hidden.
     */
    private HandicapLogTask refreshTask;

    /**
     * Delegates to createBuyAdapter, so each call builds a new adapter with the current
     * lotSizeOption.
     */
    @Override
    protected OrderBookAdapter getBuyAdapter() {
        return createBuyAdapter();
    }


    @Override
    protected OrderBookAdapter getSellAdapter() {
        return createSellAdapter();
    }



    @Override
    protected void bindViews() {
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Both tracking starts run on every notification, whether visible is true or false.
        EventTracker2.logStart("Tradeelement_evar", "买卖十档");
        EventTracker2.logStart("Collectelement_evar", "买卖十档");
    }

    @NonNull
    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.ViewIds.scrollableLayout, R.ViewIds.scroll};
    }

    @Override
    public void onScrollIdle() {

    }

    private boolean pageVisible = true;
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Built only once, so it keeps the stockCode and stockType that were current on the first
        // call.
        if (refreshTask == null) {
            refreshTask = new HandicapLogTask(
                    stockCode,
                    stockType,
                    "买卖档"
            );
        }
        pageVisible = visible;
        // Both the host's flag and the fragment's own user visibility must hold before data is
        // replayed or the task is scheduled.
        if (visible && isVisibleToUser()) {
            // Replays whichever sides were stashed and publishes once, then clears both stashes so
            // the next visibility change does not replay stale levels.
            if (sellEntities != null || buyEntities != null) {
                replaceLevels(true, buyEntities);
                replaceLevels(false, sellEntities);
                publishTradeData();
                buyEntities = null;
                sellEntities = null;
            }
            // Schedules refreshTask after a 3 * 1000 delay; the else branch cancels any pending
            // run so it does not fire while the page is hidden.
            HandlerUtil.postDelayed(refreshTask, 3 * 1000);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    private void updateStockStatus(StockEntity entity) {
        this.status = entity.getStatus();
        this.lotSize = entity.getLotSize();
        // A missing multiplier falls back to the string "100".
        this.multiplier = entity.getMultiplier() != null ? entity.getMultiplier() : "100";
    }

    /**
     * The option is stored even when it is 0, but 0 leaves the existing adapters alone; for
     * example, 100 followed by 0 leaves the adapters at 100, while adapters created later get no
     * threshold.
     */
    private void updateLotSizeOption(Long option) {
        this.lotSizeOption = option;
        if (option == 0) {
            return;
        }
        if (this.buyAdapter != null) {
            this.buyAdapter.setAggregateThreshold(this.lotSizeOption);
        }
        if (this.sellAdapter != null) {
            this.sellAdapter.setAggregateThreshold(this.lotSizeOption);
        }
    }

    private void onBuyPriceClick(View view, int level) {
        if (level == 0) {
            EventTracker2.logEventArgs("BidAskPriceClick", "买卖价格点击",
                    new String[]{"module_var", "买一档"},
                    new String[]{"positionName_var", "个股详情页"});
        }
        // If the quick-order guide is shown, the tap only shows the guide and no order opens.
        if (DetailGuide.showStockDetailQuickOrderGuide(this, buyStallList, stockBaseInfo.dataType)) return;
        openQuickOrder(false, level);
    }

    private void onSellPriceClick(View view, int level) {
        if (level == 0) {
            EventTracker2.logEventArgs("BidAskPriceClick", "买卖价格点击",
                    new String[]{"module_var", "卖一档"},
                    new String[]{"positionName_var", "个股详情页"});
        }
        if (DetailGuide.showStockDetailQuickOrderGuide(this, buyStallList, stockBaseInfo.dataType)) return;

        openQuickOrder(true, level);
    }

    /**
     * Resolves the multiplier from dataType, the stored multiplier and lotSize as text, then hands
     * the trade screen the tapped side's full level list and the tapped level index.
     */
    private void openQuickOrder(boolean isSell, int level) {
        String multiplier = MultiplierResolver.resolveMultiplier(
                this.stockBaseInfo.dataType, this.multiplier, String.valueOf(lotSize));
        FragmentActivity activity = this.activity;
        StockBaseInfo stockInfo = this.stockBaseInfo;
        int code = stockInfo.dataType;
        String symbol = stockCode;
        String stockName = stockInfo.stockName;
        OrderBookAdapter adapter = isSell ? sellAdapter : buyAdapter;
        Detail.openTradeFromBuySell(activity, code, symbol, stockName, isSell, adapter.getData(), multiplier, status, level);
    }

    protected OrderBookAdapter createBuyAdapter() {
        // Adapter over the base's bidLevels, with true marking the buy side; the threshold is set
        // only when lotSizeOption is non-zero, as in updateLotSizeOption.
        OrderBookAdapter adapter = new OrderBookAdapter(getActivity(), bidLevels,
                R.layout.item_tenstalls_buy_sell, stockType, true);
        if (lotSizeOption != 0) {
            adapter.setAggregateThreshold(lotSizeOption);
        }
        return adapter;
    }

    protected OrderBookAdapter createSellAdapter() {
        OrderBookAdapter adapter = new OrderBookAdapter(getActivity(), askLevels,
                R.layout.item_tenstalls_buy_sell, stockType, false);
        if (lotSizeOption != 0) {
            adapter.setAggregateThreshold(lotSizeOption);
        }
        return adapter;
    }

    /**
     * Re-applies the stored guideVisible flag to the entry view.
     */
    protected void updateGuideVisibility() {
        setGuideVisible(guideVisible);
    }

    /**
     * Requires buyAdapter and sellAdapter to be set already; each listener forwards the tapped row
     * position as the level index.
     */
    protected void bindAdapterClicks() {
        buyAdapter.setOnItemClickListener((view, position) -> onBuyPriceClick(view, position));
        sellAdapter.setOnItemClickListener((view, position) -> onSellPriceClick(view, position));
    }

    protected void setGuideVisible(boolean visible) {
        stallsStudyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 监听数据更新
     */
    @Override
    protected void setupListeners() {
        // The ViewModel is scoped to the activity, so this fragment shares the entity and lot-size
        // option with the rest of the detail screen; the observers follow the view lifecycle.
        DetailGlobalVM detailVm = new ViewModelProvider(activity).get(DetailGlobalVM.class);
        detailVm.getEntity().observe(getViewLifecycleOwner(), entity -> updateStockStatus(entity));
        detailVm.getLotSizeOption().observe(getViewLifecycleOwner(), aLong -> updateLotSizeOption(aLong));

        // initView must run before loadGuideAd, because the banner callback shows and wires
        // stallsStudyLayout.
        initView();

        loadGuideAd();

        bindAdapterClicks();
    }

    private void loadGuideAd() {
        // The market category picks the tip id to query, and any category other than the three
        // listed loads no banner.
        switch (StockCodeUtils.marketCategory(stockType)) {
            case 10000:
                InvestTipProvider.getInstance().queryTip(9, new InvestTipProvider.TipCallback() {
                    @Override
                    public void onTip(ADImgesBean.DataBean banner) {
                        showGuideBanner(banner);
                    }
                });
                break;
            case 20000:
                InvestTipProvider.getInstance().queryTip(19, new InvestTipProvider.TipCallback() {
                    @Override
                    public void onTip(ADImgesBean.DataBean banner) {
                        showGuideBanner(banner);
                    }
                });
                break;
            case 30000:
                InvestTipProvider.getInstance().queryTip(33, new InvestTipProvider.TipCallback() {
                    @Override
                    public void onTip(ADImgesBean.DataBean banner) {
                        showGuideBanner(banner);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showGuideBanner(ADImgesBean.DataBean banner) {
        // A null banner, or the stall switch being enabled, leaves the education entry hidden.
        if (banner == null) {
            return;
        }
        if (StallUtil.INSTANCE.isStallSwitchEnabled(stockType, stockCode)) {
            return;
        }
        guideVisible = true;
        updateGuideVisibility();
        // A tap opens the banner's redirect URL only when it is non-blank, and adds a
        // market-specific tracking event only for stockType 10000 or 20000.
        stallsStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The MethodInfo calls bracket the click handler for instrumentation, and the
                // Sensors call records the click before the bracket closes.
                MethodInfo.onClickEventEnter(v, TenStallsForTradeFragment.class);
                if (TextFormatUtils.isNonBlank(banner.getRedirectUrl())) {
                    ProviderHub.openLiveUrl(getActivity(), banner.getRedirectUrl());
                    if (10000 == stockType) {
                        EventTracker2.logContextEvent(getActivity(), "hk_trading_entrance", "港股买卖档投教入口");
                    } else if (20000 == stockType) {
                        EventTracker2.logContextEvent(getActivity(), "us_trading_entrance", "美股买卖档投教入口");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    protected void initView() {
        buyRateText = (TextView) rootView.findViewById(R.ViewIds.progress_buy_rate); //买入值
        sellRateText = (TextView) rootView.findViewById(R.ViewIds.progress_sell_rate);   //卖出值

        progressBar =  rootView.findViewById(R.ViewIds.progress_bar);   //进度条

        stallsChangeIcon = rootView.findViewById(R.ViewIds.stalls_change); //按钮

        stallsStudyLayout  = rootView.findViewById(R.ViewIds.stalls_study); //投教入口

        buyStallList =  rootView.findViewById(R.ViewIds.buy_stall_list);    //买档列表
        sellStallList =  rootView.findViewById(R.ViewIds.sell_stall_list);  //卖档列表
        buyStallsLabel =  rootView.findViewById(R.ViewIds.buy_stalls);  //买入
        sellStallsLabel =  rootView.findViewById(R.ViewIds.sell_stalls);    //卖出

        // With no item animator, frequent level updates redraw without change animations.
        buyStallList.setItemAnimator(null);
        sellStallList.setItemAnimator(null);
        buyStallList.setHasFixedSize(true);
        sellStallList.setHasFixedSize(true);

        buyStallList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the outer scroll container handles every drag over the lists.
        buyStallList.setNestedScrollingEnabled(false);
        sellStallList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sellStallList.setNestedScrollingEnabled(false);


        buyStallList.setAdapter(buyAdapter);    //买档
        sellStallList.setAdapter(sellAdapter);    //卖档
        buyStallList.setNestedScrollingEnabled(false);
        sellStallList.setNestedScrollingEnabled(false);

    }


    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reloads the order book through the base's reloadStall.
        reloadStall(stockCode, stockType);
    }


    @Override
    public View getScrollContainer() {
        // The scroll container is the view of the host's current fragment, and it is null when the
        // activity is not a ScrollStockUI.
        if (getActivity() instanceof ScrollStockUI) {
            return ((ScrollStockUI) getActivity()).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    protected void refreshDisplay() {
        // The bar returns to an even 50 until setData computes a ratio.
        progressBar.setProgress(50);
    }

    @Override
    protected void receiveOrderBook(final boolean isBuy, final List<BuySellEntity> sells) {
        // While the activity scrolls, the update is only stashed, posted on buyStallList's queue,
        // and the lists are not redrawn; the stash is applied on the next onVisibilityChanged to
        // visible.
        if ((getActivity() instanceof ScrollStateProvider) && ((ScrollStateProvider) getActivity()).isScrolling()) {
            buyStallList.post(new Runnable() {
                @Override
                public void run() {
                    if (isBuy) {
                        buyEntities = sells;
                    } else {
                        sellEntities = sells;
                    }
                }
            });
            return;
        }
        // Posting runs on the main thread; a visible page draws and publishes right away, and a
        // hidden one stashes the update per side.
        buyStallList.post(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser()) {
                    replaceLevels(isBuy, sells);
                    publishTradeData();
                } else if (isBuy) {
                    buyEntities = sells;
                } else {
                    sellEntities = sells;
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        // The base's handler of the same event (clearing notice) keeps running.
        super.onQueryBasicData(event);
        // After the base handler runs, the quick-order guide may be shown over the buy list when
        // the host's current fragment is a SingleStockFragment.
        onQueryBasicDataGuide();
    }

    private void onQueryBasicDataGuide() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            final Fragment currentFragment = ((ScrollStockUI) activity).getCurrentFragment();
            if (currentFragment instanceof SingleStockFragment) {
                ((SingleStockFragment) currentFragment).getFirstTabView();
                DetailGuide.showStockDetailQuickOrderGuide(this, buyStallList, stockBaseInfo.dataType);
            }
        }
    }

    @Override
    public void setData(final StockTradeBean stockTradeBean) {
        double buyV = this.buyLevelOneVolume;
        double sellV = this.sellLevelOneVolume;
        // When both volumes are 0 the method returns early, which avoids 0/0 and leaves the
        // previous texts and bar in place.
        if (buyV == 0 && sellV == 0) {
            return;
        }
        // For example, a buy volume of 300 and a sell volume of 700 give buyRate 0.3 and a sell
        // share of 0.7, each formatted with 2 as the precision argument.
        double buyRate = buyV / (sellV + buyV);
        buyRateText.setText(TextFormatUtils.formatPercentFromRatio(buyRate, 2));
        sellRateText.setText(TextFormatUtils.formatPercentFromRatio(1 - buyRate, 2));
        double baifen = buyRate * 100;
        // The percentage is floored at 1 and truncated by the int cast: buy 5 against sell 995
        // gives 0.5, which becomes 1, and 29.9 becomes 29.
        this.buyRatio = (int) (baifen < 1 ? 1 : baifen);
        progressBar.setProgress((int) this.buyRatio);
    }
}
