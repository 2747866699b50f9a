/*
 * Shows paged statistics of trades grouped by price for one stock. Pull-to-refresh and timer ticks
 * call refreshData, which fetches page 0 only while the list sits at the top. Coming to rest at
 * the bottom calls loadMoreIfNeeded, which requests rows starting at the current row count.
 * RefreshDataCallback and MoreDataCallback receive the results: they set each row's share of the
 * largest sumPer, apply the diff from computeDiff and call finishLoading. Scroll and touch
 * listeners keep atTop and scrolling current, and isReady reports scrolling. A tap on the list
 * opens the trade detail screen unless type is 1.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment;
import com.dordevo.quotes.ui.detail.widget.LeftRightTextView;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.TouchRecyclerView;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.SimpleStatisticalBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.k.fragment.KlineRightBaseFragment;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.PercentColorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.api.market.ApiLocator;
import app.contract.ConditionSource;
import app.list.diff.ListDiffCallback;
import app.quotes.AppConfig;
import app.view.NumberSwitchEvent;
import touch.ChildInterceptHandler;

/**
 * 成交统计
 */
public class DealStatisticalFragment extends LazyTimerFragment implements KlineRightBaseFragment.Refreshable, ConditionSource {
    protected HeaderFooterAdapter<SimpleStatisticalBean> adapter;
    private TouchRecyclerView recyclerView;
    protected String dataType;
    protected String stockCode;
    protected int type;


    /**
     * Rows per request; a shorter reply ends paging.
     */
    protected int pageSize = 100;
    /**
     * Offset sent to the API: 0 for a refresh, the loaded row count for a further page.
     */
    protected int pageIndex = 0;

    /**
     * Refreshes run only while this is true. It is recomputed from the first visible position when
     * scrolling stops and cleared by any downward scroll.
     */
    protected boolean atTop = true;
    protected boolean hasMore = true;
    /**
     * Stops a second load-more request while one is in flight; finishLoading clears it.
     */
    private boolean loading = false;
    /**
     * True during any non-idle scroll state, or after a touch-down away from the top.
     */
    private boolean scrolling = false;

    protected String stockName;

    protected LoadingStatusView loadingView;

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Expects a "stock_base_info" parcelable; the stock name is kept for the detail screen.
        StockBaseInfo stockInfo = bundle.getParcelable("stock_base_info");
        type = bundle.getInt("TYPE", 0);
        dataType = "" + stockInfo.dataType;
        stockCode = stockInfo.stockCode;
        stockName = stockInfo.stockName;
        return super.parseArgs(context, bundle);
    }

    @Override
    public boolean isReady() {
        // Returns true while the list is being scrolled, or has been touched while away from the
        // top.
        return scrolling;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumberSwitchChange(NumberSwitchEvent event) {
        // No refetch is needed; rebinding formats each row's volume again through NumberConfig.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.touch_recycle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContentView(view);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Both tracking events are logged on every call, whatever isVisible is.
        EventTracker2.logStart("Tradeelement_evar", "成交统计");
        EventTracker2.logStart("Collectelement_evar", "成交统计");
    }

    @Override
    public void onTimingTick() {
        refreshData();
    }

    @Override
    public void onPtrRefresh() {
        refreshData();
    }

    /**
     * Returns the largest sumPer, or 0 for an empty list. For example, values 12.5, 40 and 7 give
     * 40.
     */
    double findMaxSumPercent(List<SimpleStatisticalBean> items) {
        double max = 0;
        for (SimpleStatisticalBean item : items) {
            max = Math.max(max, item.getSumPer());
        }
        return max;
    }

    private void loadMoreData() {
        MainThreadObservable<Rs<List<SimpleStatisticalBean>>> observable = getMoreObservable();
        observable.subscribeOnMainThread(new MoreDataCallback(this));
    }

    private void refreshData() {
        // A refresh replaces the list with page 0, so it is skipped while scrolled away from the
        // top.
        if (!atTop) {
            return;
        }
        MainThreadObservable<Rs<List<SimpleStatisticalBean>>> observable = getDataObservable();
        observable.subscribeOnMainThread(new RefreshDataCallback(this));
    }

    void finishLoading(boolean hasMore) {
        // Called by both callbacks to end a load and record whether another page may exist.
        loading = false;
        this.hasMore = hasMore;
    }

    private void loadMoreIfNeeded() {
        // Does nothing after the last page or while a request is already in flight.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        loadMoreData();
    }

    private void initContentView(View view) {
        loadingView = view.findViewById(R.id.loadingView);
        recyclerView = (TouchRecyclerView) view.findViewById(R.id.layout_top);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // With no animator, diff updates are applied without animation.
        recyclerView.setItemAnimator(null);

        // With type 1, nested scrolling is off and taps do not open the detail screen.
        if (type == 1) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        adapter = new HeaderFooterAdapter<SimpleStatisticalBean>(activity, R.layout.item_deal_statistical) {
            @Override
            protected void convert(ItemViewHolder helper, SimpleStatisticalBean item) {
                LeftRightTextView volume = (LeftRightTextView) helper.findView(R.id.text);
                // Volume text depends on the current number mode and uses both volume and
                // turnover.
                String formatVol = NumberConfig.Companion.formatForMode(item.getVolume(), item.getTurnOver(), StringUtils2.parseIntOrZero(dataType));
                // The price is coloured by comparing lastPrice with price, falling back to
                // hs_text_left.
                volume.setTextAndColor(item.getPrice(),
                        formatVol, ColorUtils2.getCompareColorOr(
                                DealStatisticalFragment.this.activity, item.getLastPrice(), item.getPrice(), R.color.hs_text_left), ResourceUtils.getColor(R.color.hs_text_left));

                PercentColorView percentColorView = (PercentColorView) helper.findView(R.id.percent_view);
                TextView textView = (TextView) helper.findView(R.id.percent);
                // Share of the total shown with two decimal places and a percent sign.
                textView.setText(StringUtils2.formatFixedDouble(item.getSumPer(), 2) + "%");
                textView.setTypeface(AppConfig.typefaceBold);
                //占最大比例
                percentColorView.setPercents(item.getBuyPer() / 100.0, item.getSellPer() / 100.0, item.getMidPer() / 100.0, item.getPercentInMaxPercent());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnInterceptListener(new TouchRecyclerView.InterceptListener() {
            @Override
            public void onIntercept() {
                Fragment fragment = getParentFragment();
                // The intercept is passed on only when the parent fragment implements
                // ChildInterceptHandler.
                if (fragment instanceof ChildInterceptHandler) {
                    ((ChildInterceptHandler) fragment).onIntercept();
                }
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DealStatisticalFragment.class);
                // Opens the detail screen first, then logs the tap with the dataType and code.
                openWeavesDetail();
                EventTracker2.logEventArgs("  HQ_Details_ticker", "走势图-逐笔明细tab点击", new String[]{"datatype", dataType + ""},
                        new String[]{"code", stockCode},
                        new String[]{"para", "成交统计数据"});
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动中
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false when no content lies below, meaning the list
                    // is at its end.
                    if (!recyclerView.canScrollVertically(1)) {
                        //到底
                        loadMoreIfNeeded();
                    }
                    // atTop is only decided once the list is at rest; position 0 visible counts as
                    // top.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position == 0) {
                        atTop = true;
                    } else {
                        atTop = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll leaves the top at once, before the list comes to rest.
                if (dy > 0) {
                    atTop = false;
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch-down away from the top marks the list as scrolling before any scroll
                    // state change arrives.
                    if (!atTop) {
                        scrolling = true;
                    }
                }

                // Returning false lets the RecyclerView still handle the touch itself.
                return false;
            }
        });
    }


    protected void openWeavesDetail() {
        // In type 1 the tap does nothing.
        if (type == 1) {
            return;
        }

        WeavesDetailTabFragment.start(stockCode, StringUtils2.parseIntOrZero(dataType), stockName,
                1, activity);
    }

    protected MainThreadObservable<Rs<List<SimpleStatisticalBean>>> getDataObservable() {
        // A refresh always restarts from offset 0.
        pageIndex = 0;
        return ApiLocator.getFuturesApi().getTradeTickerStatics(stockCode, dataType, pageIndex, pageSize);
    }

    protected MainThreadObservable<Rs<List<SimpleStatisticalBean>>> getMoreObservable() {
        // The offset is the number of rows already loaded; with 200 rows, the request starts at
        // 200.
        pageIndex = adapter.getDataSize();
        return ApiLocator.getFuturesApi().getTradeTickerStatics(stockCode, dataType, pageIndex, pageSize);
    }

    /**
     * Compares the adapter's current list with the new data. Rows match by price, and their
     * contents count as equal only if sum and all four percentages are equal. Move detection is
     * enabled.
     */
    DiffUtil.DiffResult computeDiff(List<SimpleStatisticalBean> data) {
        return DiffUtil.calculateDiff(new ListDiffCallback<SimpleStatisticalBean>(adapter.getData(), data) {

            @Override
            protected boolean areItemsTheSame(SimpleStatisticalBean o, SimpleStatisticalBean o2) {
                return o.getPrice().equals(o2.getPrice());
            }

            @Override
            protected boolean areContentsTheSame(SimpleStatisticalBean oldItem, SimpleStatisticalBean newItem) {
                if (!oldItem.getSum().equals(newItem.getSum())) {
                    return false;
                }
                if (oldItem.getSumPer() != newItem.getSumPer()) {
                    return false;
                }

                if (oldItem.getBuyPer() != newItem.getBuyPer()) {
                    return false;
                }

                if (oldItem.getSellPer() != newItem.getSellPer()) {
                    return false;
                }

                if (oldItem.getMidPer() != newItem.getMidPer()) {
                    return false;
                }
                return true;
            }
        }, true);
    }
}
