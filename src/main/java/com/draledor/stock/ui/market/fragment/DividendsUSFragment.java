/*
 * Shows the dividend tab of a stock: a chart at the top and a DividendsDetailFragment table below,
 * inside a coordinator layout with a collapsing app bar and pull-to-refresh. onCreateView binds
 * the views, reads the stock from the arguments, then reuses or adds the child table under a tag
 * and sets up pull-to-refresh. The first time the tab is shown it displays loading and refreshes.
 * Each refresh fetches the chart data, tells the child to reload, and hides any open cards or dash
 * line. The app bar's offset decides whether a pull may start a refresh.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import app.tracking2.CompanyProfileTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;
import com.draledor.stock.ui.market.widget.dividends.DividendsGraphicsLayout;
import com.draledor.stock.ui.market.widget.dividends.DividendsGraphicsView;
import com.draledor.stock.ui.market.widget.dividends.DividendsShowView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

import app.etf.FinancialDataFetcher;

import callback.ResultCallback;

/**
 * 分红派息
 */
public class DividendsUSFragment extends LazyFragment {

    DividendsGraphicsLayout graphicsLayout;
    AppBarLayout appBarLayout;
    LinearLayout detailContainer;
    CoordinatorLayout coordinatorLayout;
    PtrClassicFrameLayout refreshLayout;
    LoadingStatusView loadingStatusView;
    DividendsShowView showView;
    DividendsGraphicsView dataView;
    /**
     * Last offset reported by the app bar, which is 0 when it is fully expanded and negative as it
     * collapses; the pull handler reads it.
     */
    private int verticalOffset;
    private String stockCode;
    private int dataType;
    /**
     * Child table, looked up by tag first so a restored instance is reused instead of being added
     * a second time.
     */
    private DividendsDetailFragment detailFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dividends_us, container, false);

        initView(rootView);

        // getArguments() must not be null here; if the parcelable is missing, the child gets a
        // null code and type 0.
        StockBaseInfo bean = getArguments().getParcelable("stock_base_info");
        if (bean != null) {
            stockCode = bean.stockCode;
            dataType = bean.dataType;
        }
        // An existing tagged detail fragment is reused; otherwise setupDetailFragment builds one.
        detailFragment = (DividendsDetailFragment) getChildFragmentManager().findFragmentByTag("dividendsDetail");
        // Must run after the arguments are read, because newInstance captures stockCode and
        // dataType when it builds the child.
        setupDetailFragment();
        setupPullRefresh();
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading state is shown before the first fetch, and loadDividends replaces it with
        // the chart, the empty state or the failed state.
        loadingStatusView.loading();
        onRefresh();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Tracks the profile view on every visibility change, whether visible is true or false.
        CompanyProfileTracker.trackProfileView("分红派息", stockCode, TextFormatUtils.toStringOrEmpty(dataType));
    }

    private void initView(View rootView) {
        graphicsLayout = rootView.findViewById(R.id.dividends_char);
        appBarLayout = rootView.findViewById(R.id.dividends_appBarLayout);
        detailContainer = rootView.findViewById(R.id.dividends_detailContainer);
        coordinatorLayout = rootView.findViewById(R.id.dividends_coorLayout);
        refreshLayout = rootView.findViewById(R.id.dividends_ptr);
        loadingStatusView = rootView.findViewById(R.id.dividends_loadingView);
        showView = rootView.findViewById(R.id.dividends_showView);
        dataView = rootView.findViewById(R.id.dividends_dataView);
    }

    private void setupDetailFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (detailFragment == null) {
            detailFragment = DividendsDetailFragment.newInstance(stockCode, dataType);
        }
        // Adds the child only if it is not already attached. commitAllowingStateLoss lets the
        // commit go through even after the fragment state has been saved.
        if (!detailFragment.isAdded()) {
            transaction.add(R.id.dividends_detailContainer, detailFragment, "dividendsDetail").commitAllowingStateLoss();
        }
        // Registered here so that verticalOffset is kept up to date before any pull is checked.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> this.verticalOffset = offset);
    }

    /**
     * 加载数据
     */
    private void loadDividends() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(stockCode, String.valueOf(dataType), new ResultCallback<List<FhpxBean>>() {
            @Override
            public void onResult(List<FhpxBean> datas) {
                // Null and empty results both show the empty state and leave the chart as it was.
                if (datas == null || datas.isEmpty()) {
                    showEmptyStatus();
                    return;
                }
                loadingStatusView.setVisibility(View.GONE);
                // Reverses the received list in place before charting it, so [a, b, c] is drawn as
                // [c, b, a]; the table fetches its own list separately.
                Collections.reverse(datas);
                graphicsLayout.setData(datas);
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> result) {
                // The failed state offers the retry listener set in setupPullRefresh.
                loadingStatusView.failed();
            }
        });
    }

    private void showEmptyStatus() {
        loadingStatusView.setVisibility(View.VISIBLE);
        loadingStatusView.empty();
    }

    private void setupPullRefresh() {
        // A horizontal drag over the chart or table does not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh is allowed only when the app bar is fully expanded; for example,
                // with an offset of -120 the pull is ignored.
                return verticalOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        // Retry shows the loading state again and runs the same refresh path.
        loadingStatusView.setOnLoadingFailedListener(v -> {
            DividendsUSFragment.this.retryLoadStockMinuteTimeData(v);
        });
    }

    //加载重试的回调
    private void retryLoadStockMinuteTimeData(View view) {
        loadingStatusView.loading();
        onRefresh();
    }

    /**
     * 重新请求服务器
     */
    private void onRefresh() {
        // Starts both fetches and ends the pull animation at once, without waiting for either
        // result. The child's onRefresh also resets its page size to 20.
        loadDividends();

        detailFragment.onRefresh();

        refreshLayout.refreshComplete();

        // Null checks keep a refresh safe to call when these optional views are missing from the
        // layout.
        if (showView != null) {
            showView.hideCardView();
        }
        if (dataView != null) {
            // Posts DismissCardEvent(0) on the default EventBus so subscribed chart layouts close
            // their cards, then removes the dash line.
            EventBus.getDefault().post(new BaseGraphicsLayout.DismissCardEvent(0));
            dataView.dismissDashLine();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
