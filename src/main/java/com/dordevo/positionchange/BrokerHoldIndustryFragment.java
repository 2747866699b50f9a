/*
 * Shows how a broker's holdings spread across industries, as a child of a BrokerHoldDetailFragment
 * that hosts a chart child fragment and a detail child fragment. onCreateView binds the views and
 * copies the dates, code and name from the parent when they are non-blank. It then adds the two
 * children, wires pull-to-refresh and the retry action, and hooks the stock radio so it asks the
 * parent to switch views. Pull, retry, visibility changes, setStock and setDateRange all end in
 * onRefresh, which posts a reload of the detail child. The show...State methods switch the loading
 * view between its empty, failed and success states.
 */
package com.dordevo.positionchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import app.ui.click.SingleClickListener;

@Instrumented
public class BrokerHoldIndustryFragment extends LazyFragment {
    FrameLayout industrialChartFrame;

    LinearLayout industrialDataLayout;

    AppBarLayout appBarLayout;

    LinearLayout detailContainer;

    PtrClassicFrameLayout refreshLayout;

    LoadingStatusView loadingView;
    private String stockCode;
    private String stockName;
    /**
     * Set only by updateIndustryChart; it holds the code of the industry last sent to the chart
     * child.
     */
    private String selectedIndustry;
    private View stockRadio;
    private BrokersIndustrialChartFragment chartFragment;
    private BrokersIndustrialDetailFragment detailFragment;
    private BrokerHoldDetailFragment holdDetailFragment;
    /**
     * Taken from getArguments() in onCreateView before addChartFragments, so both children receive
     * this same Bundle.
     */
    private Bundle arguments;
    private String endDate;
    private String startDate;
    /**
     * Written by notifyVisible and setCodeChanged; when true, a notifyVisible(false) call still
     * refreshes.
     */
    private boolean codeChanged;
    /**
     * Latest AppBarLayout offset, which is 0 only when the bar is fully expanded; pull-to-refresh
     * is allowed only at 0.
     */
    private int appBarOffset;

    /**
     * Needs holdDetailFragment, which onCreateView assigns before calling this; a tap asks the
     * parent to toggle views and logs an analytics event.
     */
    private void setupStockRadio() {
        stockRadio.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                holdDetailFragment.toggleFragment();
                EventTracker2.logEventArgs("SC_brokerposition_type", "券商持股类型", new String[][]{{"para", "持仓个股"}});
            }
        });
    }

    /**
     * Each child is created once and added only when not already attached, so a second call reuses
     * both instances. Both commits use commitAllowingStateLoss, so adding after the state is saved
     * does not throw.
     */
    private void addChartFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (chartFragment == null) {
            chartFragment = BrokersIndustrialChartFragment.newInstance();
            chartFragment.setArguments(arguments);
        }
        if (!chartFragment.isAdded()) {
            transaction.add(R.id.brokerage_industrial_frame, chartFragment, "industrialChart")
                    .commitAllowingStateLoss();
        }

        if (detailFragment == null) {
            detailFragment = BrokersIndustrialDetailFragment.newInstance();
            detailFragment.setArguments(arguments);
        }
        if (!detailFragment.isAdded()) {
            childFragmentManager.beginTransaction()
                    .add(R.id.broker_detailContainer, detailFragment, "industrialDetail")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The code and name fall back to the stock_base_info argument, then to a fixed default pair,
     * only when the parent supplied no code.
     */
    private void setupViews() {

        if (TextFormatUtils.isBlank(stockCode)) {
            if (arguments == null) {
                stockCode = "C00100";
                stockName = "JPMORGAN CHASE";
            } else {
                // arguments was read from getArguments() in onCreateView, so a non-null field
                // means this call returns the same Bundle.
                StockBaseInfo stockBaseInfo = getArguments().getParcelable("stock_base_info");
                if (stockBaseInfo != null) {
                    stockCode = stockBaseInfo.stockCode;
                    stockName = stockBaseInfo.stockName;
                } else {
                    stockCode = "C00100";
                    stockName = "JPMORGAN CHASE";
                }
            }
        }

        if (getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.brokers_industrial_holding));
        }

        // Horizontal drags do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        // Keys the header's last-update time to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A partly collapsed app bar has a negative offset, so a drag there scrolls the
                // bar instead of starting a refresh.
                return appBarOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            appBarOffset = offset;
        });

        // Retrying after a failure shows the loading state again and reruns the same refresh path
        // as a pull.
        loadingView.setOnLoadingFailedListener(v -> {
            MethodInfo.onClickEventEnter(v, BrokerHoldIndustryFragment.class);
            loadingView.loading();
            onRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }


    /**
     * Reads stockCode when it runs, not when it was posted, so the latest code set by setStock or
     * notifyVisible is used.
     */
    private void reloadDetailData() {
        detailFragment.reloadData();
        detailFragment.getDetailDataList(stockCode);
    }


    private void initView(View self) {
        industrialChartFrame = self.findViewById(R.id.brokerage_industrial_frame);
        industrialDataLayout = self.findViewById(R.id.brokerage_industrial_data);
        appBarLayout = self.findViewById(R.id.brokerage_industrial_appBarLayout);
        detailContainer = self.findViewById(R.id.broker_detailContainer);
        loadingView = self.findViewById(R.id.loadingView);
        refreshLayout = self.findViewById(R.id.brokerage_industrial_ptr);
    }

    /**
     * The reload runs on a later pass of the view's message queue. refreshComplete is called at
     * once, so the pull header closes without waiting for the data.
     */
    private void onRefresh() {
        loadingView.post(this::reloadDetailData);
        refreshLayout.refreshComplete();
    }

    /**
     * The parent's code and name always overwrite the local ones. Example: local code "A", parent
     * code "B" gives codeChanged true, so the refresh runs even while hidden. When the local code
     * is blank, codeChanged keeps its previous value. A visible call always refreshes.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (TextFormatUtils.isNonBlank(stockCode)) {
            codeChanged = !TextUtils.equals(stockCode, holdDetailFragment.getCode());
        }
        stockName = holdDetailFragment.getStockName();
        stockCode = holdDetailFragment.getCode();
        if (!visible && !codeChanged) {
            return;
        }
        onRefresh();
    }

    /**
     * Setting the behaviour's offset to 0 expands the app bar, so the empty message shows below a
     * fully open header.
     */
    public void showEmptyState() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ViewGroup) appBarLayout).getLayoutParams();
        Object scrollingBehavior = params.getBehavior();
        if (scrollingBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appbarlayoutBehavior = (AppBarLayout.Behavior) scrollingBehavior;
            appbarlayoutBehavior.setTopAndBottomOffset(0);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.empty(getString(R.string.broker_holding_no_data));
    }

    /**
     * Same app bar reset as showEmptyState, then shows errNoName as the failure text.
     */
    public void showFailedState(String errNoName) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ViewGroup) appBarLayout).getLayoutParams();
        Object scrollingBehavior = params.getBehavior();
        if (scrollingBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appbarlayoutBehavior = (AppBarLayout.Behavior) scrollingBehavior;
            appbarlayoutBehavior.setTopAndBottomOffset(0);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.failed(errNoName);
    }

    public void showSuccessState() {
        loadingView.success();
    }

    public String getStockCode() {
        return stockCode;
    }


    public String getStockName() {
        return stockName;
    }

    public String getSelectedIndustry() {
        return selectedIndustry;
    }

    /**
     * Only matters while stockCode is blank, because notifyVisible recomputes the flag whenever a
     * code is present.
     */
    public void setCodeChanged(boolean codeChanged) {
        this.codeChanged = codeChanged;
    }

    /**
     * Stores the range, which getStartDate and getEndDate hand back, and reloads at once.
     */
    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        onRefresh();
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStock(String stockCode, String stockName) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        onRefresh();
    }

    /**
     * Needs chartFragment, which addChartFragments creates; the chart loads for the current
     * stockCode with the given industry names.
     */
    public void updateIndustryChart(String industryCode, String... industryName) {
        this.selectedIndustry = industryCode;
        chartFragment.loadIndustryCharts(stockCode, industryName);
    }

    /**
     * Fills broker_statistics_time with both times and highlights the part of each from index 5 to
     * its end. It writes the result into the parent's time view and does nothing when there is no
     * parent.
     */
    public void updateStatisticsTime(String startTime, String endTime) {
        BrokerHoldDetailFragment parentFragment = (BrokerHoldDetailFragment) getParentFragment();

        if (parentFragment != null) {
            String s = TextFormatUtils.substringRange(startTime, 5, startTime.length());
            String e = TextFormatUtils.substringRange(endTime, 5, endTime.length());
            String statisticsTime = String.format(getResources().getString(R.string.broker_statistics_time), startTime, endTime);
            CharSequence spanStr = SpanTextUtils.highlightAll(12, ResourceUtils.getColor(R.color.hs_accent), statisticsTime, false, true, new String[]{s, e});
            parentFragment.getTimeView().setText(spanStr);
        }
    }

    public void filterDetail(String dataStr) {
        detailFragment.switchDataKey(dataStr);
    }

    /**
     * Parent values are copied before setupViews, so its fixed defaults apply only when the parent
     * has a blank code; arguments is assigned before addChartFragments so the children get it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView;
        if (!Objects.nonNull(inflater)) {
            layoutView = inflater.inflate(R.layout.pc_fragment_broker_hold_industrial, container, false);
        } else {
            layoutView = XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_broker_hold_industrial, container, false);
        }
        initView(layoutView);
        stockRadio = layoutView.findViewById(R.id.radio_stock);
        holdDetailFragment = (BrokerHoldDetailFragment) getParentFragment();

        if (TextFormatUtils.isNonBlank(holdDetailFragment.getStartDate())) {
            startDate = holdDetailFragment.getStartDate();
        }
        if (TextFormatUtils.isNonBlank(holdDetailFragment.getEndDate())) {
            endDate = holdDetailFragment.getEndDate();
        }
        if (TextFormatUtils.isNonBlank(holdDetailFragment.getCode())) {
            stockCode = holdDetailFragment.getCode();
        }
        if (TextFormatUtils.isNonBlank(holdDetailFragment.getStockName())) {
            stockName = holdDetailFragment.getStockName();
        }
        arguments = getArguments();
        addChartFragments();
        setupViews();
        setupStockRadio();
        return layoutView;
    }

    /**
     * Only delegates; the child fragments and fields remain, so a later onCreateView reuses them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
