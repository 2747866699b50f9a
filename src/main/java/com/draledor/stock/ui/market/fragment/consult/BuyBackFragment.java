/*
 * Shows a stock's buyback data: a chart filled from the listBuyBackPrices request and a child
 * detail fragment under an app bar, with pull-to-refresh and a retry button. onCreateView reads
 * the stock from the arguments, creates the detail fragment, attaches it or reuses one found under
 * the buyBackDetail tag, then wires refresh. Each refresh requests prices, asks the detail
 * fragment to refresh, closes the pull header and posts a DismissCardEvent. Results come back
 * through ResultCallback, which reads the package-private views and calls showNoData on an empty
 * answer.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.market.ApiLocator;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;
import com.draledor.stock.ui.market.widget.buyback.BuyBackGraphicsLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.tracking2.CompanyProfileTracker;

/**
 * 回购页面
 *
 */
@Instrumented
public class BuyBackFragment extends LazyFragment {
    /**
     * These views are package-private because ResultCallback updates them directly.
     */
    BuyBackGraphicsLayout graphicsLayout;
    PtrClassicFrameLayout refreshLayout;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    LoadingStatusView loadingStatusView;

    private String stockCode;
    private int dataType;
    /**
     * Last vertical offset of the app bar; 0 means fully expanded, the only state that allows
     * pull-to-refresh.
     */
    private int offset;

    private ByBackDetailFragment detailFragment;

    public BuyBackFragment() {

    }

    /**
     * The loading view is made visible here because a successful result hides it.
     */
    void showNoData() {
        loadingStatusView.setVisibility(View.VISIBLE);
        loadingStatusView.empty(getString(R.string.buyBack_no_data));
    }

    private void setupDetailFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        ByBackDetailFragment existing = (ByBackDetailFragment) fragmentManager.findFragmentByTag("buyBackDetail");
        if (existing != null) {
            // A detail fragment kept or restored by the child manager is reused.
            detailFragment = existing;
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // onCreateView has already created an instance, so this branch keeps that one.
            if (detailFragment == null) {
                detailFragment = ByBackDetailFragment.newInstance(stockCode, dataType);
            }
            // An add with this tag is queued only when none exists yet. State loss is tolerated
            // if the state is already saved.
            fragmentTransaction.add(R.id.buyBack_detailContainer, detailFragment, "buyBackDetail").commitAllowingStateLoss();
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                offset = verticalOffset;
            }
        });
    }


    private void setupPullToRefresh() {
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 仅在 AppBar 完全展开时允许下拉刷新
                return offset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        loadingStatusView.setOnLoadingFailedListener(v -> onRetryClick(v));
    }

    /**
     * The retry path shows the loading state first, then refreshes the same way a pull does.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        MethodInfo.onClickEventEnter(v, BuyBackFragment.class);
        loadingStatusView.loading();
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void fetchData() {
        // The request is asynchronous; ResultCallback updates the chart or the status view when it
        // answers.
        ApiLocator.getFuturesApi()
                .listBuyBackPrices(stockCode)
                .request(new ResultCallback(this));
    }

    private void initView(View view) {
        graphicsLayout = view.findViewById(R.id.buyBack_char);
        refreshLayout = view.findViewById(R.id.buyBack_ptr);
        coordinatorLayout = view.findViewById(R.id.buBack_coorLayout);
        appBarLayout = view.findViewById(R.id.buyBack_appBarLayout);
        loadingStatusView = view.findViewById(R.id.buyBack_loadingView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void onRefresh() {
        fetchData();
        detailFragment.onRefresh();

        // The pull header closes right after the requests are issued, not when they finish, and
        // each refresh then posts a DismissCardEvent with 0 on the default EventBus.
        refreshLayout.refreshComplete();
        EventBus.getDefault().post(new BaseGraphicsLayout.DismissCardEvent(0));
    }

    @Override
    protected void onFirstVisible() {
        // The first visible moment shows the loading state and performs the initial load; later
        // loads come from pull or retry.
        super.onFirstVisible();
        loadingStatusView.loading();
        onRefresh();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Logged on every visibility change, with dataType turned into a string.
        CompanyProfileTracker.trackProfileView("回购", stockCode,
                StringUtils2.toStringOrEmpty(dataType));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_buy_back, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_buy_back, container, false);
        initView(view);
        // The arguments must hold stock_base_info; its code and data type feed both the price
        // request and the detail fragment.
        StockBaseInfo info = getArguments().getParcelable("stock_base_info");
        stockCode = info.stockCode;
        dataType = info.dataType;
        detailFragment = ByBackDetailFragment.newInstance(stockCode, dataType);
        // setupDetailFragment needs the views from initView and the stock code read above, so this
        // order must hold.
        setupDetailFragment();
        setupPullToRefresh();
        return view;
    }
}
