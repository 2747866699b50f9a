/*
 * Builds the screen for one broker's holdings in one industry: a quote header for securityCode,
 * the update date, a chart child and the paged stock-list child. onCreateView binds views, reads
 * the arguments, adds the child fragments, sets up pull-to-refresh and then refreshes, so view
 * binding must come before setupContent and the children must exist before onRefresh. A refresh
 * posts both children's onRefresh to the loading view's queue. The list child reports back through
 * showEmpty and showError and reads the broker through getBrokerCode and getBrokerName.
 * Pull-to-refresh starts only while the app bar is fully expanded.
 */
package com.dordevo.positionchange.industry;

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
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.common.CommonHqFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

/**
 * 卖方持股 - 行业详细
 */
@Instrumented
public class BrokerIndustryDetailFragment extends LazyFragment {

    /**
     * Filled from the arguments in setupContent; dataType stays 0 when its key is missing, because
     * Bundle.getInt defaults to 0.
     */
    private String brokerCode;
    private String brokerName;
    private String stockName;
    private String securityCode;
    private int dataType;
    private String holdingDate;
    TextView dateText;
    FrameLayout chartFrame;
    LinearLayout dataContainer;
    AppBarLayout appBarLayout;
    LinearLayout detailContainer;
    CoordinatorLayout coordinatorLayout;
    LoadingStatusView loadingView;
    PtrClassicFrameLayout ptrFrame;
    FrameLayout hqFrame;
    LinearLayout industrialHeadRoot;
    LinearLayout headRoot;

    /**
     * Latest AppBarLayout vertical offset, which is 0 when fully expanded and negative as the bar
     * collapses; the pull-to-refresh check reads it.
     */
    private int offset;
    /**
     * Created once and reused if already set, so a repeated setupContent keeps the same instances
     * instead of adding new ones.
     */
    private BrokerIndustryDetailChartFragment chartFragment;
    /**
     * Created and added in setupContent; refreshChildren calls it directly, so onRefresh must not
     * run before setupContent.
     */
    private BrokerIndustryDetailDataFragment dataFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View inflate;
        // APM instrumented inflation, falling back to the plain inflater
        if (!Objects.nonNull(inflater)) {
            inflate = inflater.inflate(R.layout.fragment_broker_industrial, container, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_broker_industrial, container, false);
        }
        initView(inflate);
        // The industrial head is hidden and the quote frame shown, so the top of this screen is
        // the CommonHqFragment.
        industrialHeadRoot.setVisibility(View.GONE);
        hqFrame.setVisibility(View.VISIBLE);
        // setupContent needs the views bound by initView, and onRefresh needs the child fragments
        // that setupContent creates, so this order is required.
        setupContent();
        setupPullRefresh();
        onRefresh();
        bindHeadClick();
        return inflate;
    }

    private void bindHeadClick() {
        headRoot.setOnClickListener(v -> onHeadClick(v));
    }

    /**
     * Reads the arguments, shows the quote header and date, then adds the chart and list children.
     * The null and isAdded checks keep a repeated call from creating or adding a second copy of
     * either child.
     */
    private void setupContent() {

        if (getArguments() != null) {
            brokerCode = getArguments().getString("industry_detail_brokerCode");
            brokerName = getArguments().getString("industry_detail_brokerName");
            stockName = getArguments().getString("industry_detail_name");
            securityCode = getArguments().getString("industry_detail_securityCode");
            dataType = getArguments().getInt("industry_detail_dataType");
            holdingDate = getArguments().getString("industry_detail_holdingDate");
        }

        // Runs after the arguments are read, because it builds the quote info from securityCode,
        // stockName and dataType.
        setupStockHq();

        dateText.setText(String.format(getResources().getString(R.string.broker_update_time), holdingDate));

        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (chartFragment == null) {
            chartFragment = BrokerIndustryDetailChartFragment.newInstance(brokerCode, securityCode, holdingDate);
        }
        if (!chartFragment.isAdded()) {
            transaction.add(R.id.brokerage_industrial_frame, chartFragment, "industrialDetailChart").commitAllowingStateLoss();
        }
        if (dataFragment == null) {
            dataFragment = BrokerIndustryDetailDataFragment.newInstance(brokerCode,securityCode, holdingDate);
        }
        if (!dataFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.broker_detailContainer, dataFragment, "industrialDetailData").commitAllowingStateLoss();
        }

    }

    /**
     * Each call creates a new CommonHqFragment and replaces whatever was in hqFrame, so unlike the
     * chart and list it is not reused. Its click listener ignores the values it receives and opens
     * the quote detail for the info built here.
     */
    private void setupStockHq() {
        final CommonHqFragment hqFragment = new CommonHqFragment();
        hqFragment.setCustomTextStyle(true, 16);
        final Bundle args = new Bundle();
        final StockBaseInfo info = new StockBaseInfo();
        info.stockCode = securityCode;
        info.stockName = stockName;
        info.dataType = dataType;
        args.putParcelable("stock_base_info", info);
        hqFragment.setArguments(args);
        replaceChildFragment(R.id.hqFrame, hqFragment, null, false);
        hqFragment.setListener((code, boardName, dataType) -> onStockInfoClick(info, code, boardName, dataType));
    }


    private void setupPullRefresh() {
        // The title is set only when a title bar exists.
        if (getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.brokers_industrial_holding));
        }
        // Horizontal drags, such as scrolling the list's columns, do not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refreshes only when the app bar is fully expanded; for example, after the bar
                // collapses by 120 pixels the offset is -120 and a pull is ignored.
                return offset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onOffsetChanged(appBarLayout, offset));

        // Tapping the failed state retries through onRetryClick.
        loadingView.setOnLoadingFailedListener(v -> onRetryClick(v));
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        this.offset = offset;
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        MethodInfo.onClickEventEnter(v, BrokerIndustryDetailFragment.class);
        // Switches the loading view to its loading state before the children reload.
        loadingView.loading();
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onHeadClick(final View v) {
        MethodInfo.onClickEventEnter(v, BrokerIndustryDetailFragment.class);
        // Opens the quote detail for the stock described by the argument fields.
        final StockBaseInfo info = new StockBaseInfo(stockName, securityCode, dataType);
        ProviderHub.openQuotesDetail(activity, info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onStockInfoClick(StockBaseInfo info, String code, String boardName, int dataType) {
        ProviderHub.openQuotesDetail(activity, info);
    }

    /**
     * The children refresh from a posted runnable after the current call returns, while the pull
     * indicator closes at once, so it does not wait for their data. The list child ignores the
     * call if its own request is still running.
     */
    private void onRefresh() {
        loadingView.post(() -> refreshChildren());
        ptrFrame.refreshComplete();
    }

    private void refreshChildren() {
        chartFragment.onRefresh();
        dataFragment.onRefresh();
    }


    private void initView(final View rootView) {
        dateText = rootView.findViewById(R.id.brokerage_industrial_date);
        chartFrame = rootView.findViewById(R.id.brokerage_industrial_frame);
        dataContainer = rootView.findViewById(R.id.brokerage_industrial_data);
        appBarLayout = rootView.findViewById(R.id.brokerage_industrial_appBarLayout);
        detailContainer = rootView.findViewById(R.id.broker_detailContainer);
        coordinatorLayout = rootView.findViewById(R.id.brokerage_industrial_cLayout);
        loadingView = rootView.findViewById(R.id.loadingView);
        ptrFrame = rootView.findViewById(R.id.brokerage_industrial_ptr);
        hqFrame = rootView.findViewById(R.id.hqFrame);
        industrialHeadRoot = rootView.findViewById(R.id.industrialHeadRoot);
        headRoot = rootView.findViewById(R.id.headRoot);
    }

    /**
     * Called by the list child when its first page comes back empty; shows the no-data message.
     */
    public void showEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.empty(getString(R.string.broker_holding_no_data));
    }

    /**
     * Called by the list child when a request fails; a retry tap on this state runs onRefresh
     * again.
     */
    public void showError(String errorMsg) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.failed(errorMsg);
    }

    public void showSuccess() {
        loadingView.success();
    }

    /**
     * The list child reads this and getBrokerName to describe the broker when it opens a holding's
     * detail screen.
     */
    public String getBrokerCode() {
        return brokerCode;
    }

    public String getBrokerName() {
        return brokerName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
