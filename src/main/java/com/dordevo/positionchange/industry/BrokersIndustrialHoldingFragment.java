/*
 * Hosts the broker industry-holding page: a chart child and a detail-list child under a
 * collapsible app bar with pull-to-refresh, plus a broker picker. onCreateView binds views, adds
 * both children, seeds a default broker and wires listeners, in that order. The selected
 * brokerCode is shared state: the detail child reads it through getBrokerCode, and onRefresh
 * passes it to both children. A broker picked in BrokerListUI updates the code and name and sets
 * needsRefresh, and notifyVisible decides when onRefresh runs.
 */
package com.dordevo.positionchange.industry;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.positionchange.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ten.BrokerListUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

@Instrumented
public class BrokersIndustrialHoldingFragment extends LazyFragment {

    TextView brokerNameView;
    TextView brokerListView;
    TextView dateView;
    FrameLayout chartFrame;
    LinearLayout dataLayout;
    AppBarLayout appBarLayout;
    LinearLayout detailContainer;
    CoordinatorLayout coordinatorLayout;
    LoadingStatusView loadingView;
    PtrClassicFrameLayout ptrFrame;
    LinearLayout industrialHeadRoot;
    FrameLayout hqFrame;
    LinearLayout brokerSearchRoot;

    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded, and negative values
     * mean it is scrolled up.
     */
    private int appBarOffset;
    /**
     * Kept across view recreation so addChildFragments reuses the same instances instead of
     * creating new ones.
     */
    private BrokersIndustrialChartFragment chartFragment;
    private BrokersIndustrialDetailFragment detailFragment;
    private String brokerCode;
    private String brokerName;
    /**
     * Set when a different broker is picked and cleared by the detail child on a row tap; read by
     * notifyVisible.
     */
    private boolean needsRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_broker_industrial, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_broker_industrial, container, false);
        }
        // Views are bound first because every later step uses these fields.
        initView(view);
        // For this page, the industry header is shown and the other frame is hidden.
        industrialHeadRoot.setVisibility(View.VISIBLE);
        hqFrame.setVisibility(View.GONE);
        addChildFragments();
        setupPageListeners();
        bindSearchButton();
        EventTracker2.logFragmentEvent(this, new String[][]{
                {"page_title", "券商持股行业内页详细"}
        });
        return view;
    }

    /**
     * Binds click listener to the broker search root layout.
     * Clicking it launches BrokerListUI to allow the user to
     * pick a different broker. The result is returned via
     * onActivityResult.
     */
    private void bindSearchButton() {
        brokerSearchRoot.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BrokersIndustrialHoldingFragment.class);
            Intent intent = new Intent();
            intent.setClass(activity, BrokerListUI.class);
            // Request code 10000 must match the check in onActivityResult, which also requires
            // result code 10000.
            startActivityForResult(intent, 10000);
            EventTracker2.logContextEvent(activity, "brokerindustrialshareholding_searchbuttonClicks", "券商持股行业切换经纪商按钮点击数");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void addChildFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // 图表fragment
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Each child is created once and added only if it is not already added, so a recreated
        // view does not add duplicates.
        if (chartFragment == null) {
            chartFragment = BrokersIndustrialChartFragment.newInstance();
        }
        if (!chartFragment.isAdded()) {
            transaction.add(R.id.brokerage_industrial_frame, chartFragment, "industrialChart");
        }
        // Allowing state loss keeps the commit from throwing if the host state has already been
        // saved.
        transaction.commitAllowingStateLoss();
        // 内页详细fragment
        if (detailFragment == null) {
            detailFragment = BrokersIndustrialDetailFragment.newInstance();
        }
        if (!detailFragment.isAdded()) {
            // The detail child goes in its own transaction, begun only when it still needs adding.
            childFragmentManager.beginTransaction().add(R.id.broker_detailContainer, detailFragment, "industrialDetail").commitAllowingStateLoss();
        }
    }

    private void setupPageListeners() {
        // Seeds the default broker before any refresh; a picker result replaces it later.
        this.brokerCode = "C00100";
        this.brokerName = "JPMORGAN CHASE";
        this.brokerNameView.setText(this.brokerName);

        if (getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.brokers_industrial_holding));
        }

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded; at an
                // offset of -120 after scrolling the header up, for example, a pull does not start
                // a refresh.
                return appBarOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        // Keeps appBarOffset current for the pull check above.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> appBarOffset = verticalOffset);

        loadingView.setOnLoadingFailedListener(v -> {
            MethodInfo.onClickEventEnter(v, BrokersIndustrialHoldingFragment.class);
            // The failed-state retry shows the loading state again and then refreshes.
            loadingView.loading();
            onRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * Posts a runnable that refreshes the chart and detail child
     * fragments with the current broker code, resetting the detail
     * sort first. Then completes the pull-to-refresh animation.
     */
    private void onRefresh() {
        // The child work is posted to run later on the UI thread, so refreshComplete below runs
        // before the children reload. resetSort comes before loadByBroker so each broker load
        // starts from the default sort and the first page.
        loadingView.post(() -> {
            chartFragment.onItemSelected(brokerCode);
            detailFragment.resetSort();
            detailFragment.loadByBroker(brokerCode);
        });
        ptrFrame.refreshComplete();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Going hidden refreshes only when needsRefresh is set, while becoming visible always
        // refreshes; a hide without the flag does nothing.
        if (!visible && needsRefresh) {
            onRefresh();
            return;
        }
        if (visible) {
            onRefresh();
        }
    }

    /**
     * Read by the detail child on every refresh, load-more and row tap.
     */
    public String getBrokerCode() {
        return brokerCode;
    }

    /**
     * Called by the detail child with false before it opens an industry screen.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10000; any other result leaves the broker unchanged.
        if (requestCode == 10000 && resultCode == 10000) {
            String name = data.getStringExtra("NAME");
            String code = data.getStringExtra("BROKERCODE");
            // A blank name or code is ignored, which keeps the current broker.
            if (TextFormatUtils.isNonBlank(code) && TextFormatUtils.isNonBlank(name)) {
                // Flags a refresh only when the code changes, so picking the current broker again
                // sets it to false; the reload itself happens later through notifyVisible.
                needsRefresh = !brokerCode.equals(code);
                brokerName = name;
                brokerCode = code;
                brokerNameView.setText(brokerName);
            }
        }
    }

    /**
     * Maps layout ids to fields; the search area is the view with id headRoot.
     */
    private void initView(View view) {
        brokerNameView = view.findViewById(R.id.brokerage_industrial_name);
        brokerListView = view.findViewById(R.id.brokerage_industrial_brokerList);
        dateView = view.findViewById(R.id.brokerage_industrial_date);
        chartFrame = view.findViewById(R.id.brokerage_industrial_frame);
        dataLayout = view.findViewById(R.id.brokerage_industrial_data);
        appBarLayout = view.findViewById(R.id.brokerage_industrial_appBarLayout);
        detailContainer = view.findViewById(R.id.broker_detailContainer);
        coordinatorLayout = view.findViewById(R.id.brokerage_industrial_cLayout);
        loadingView = view.findViewById(R.id.loadingView);
        ptrFrame = view.findViewById(R.id.brokerage_industrial_ptr);
        industrialHeadRoot = view.findViewById(R.id.industrialHeadRoot);
        hqFrame = view.findViewById(R.id.hqFrame);
        brokerSearchRoot = view.findViewById(R.id.headRoot);
    }
}
