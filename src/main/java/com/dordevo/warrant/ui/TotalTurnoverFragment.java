/*
 * Shows how the market turnover splits into a warrant share, a cbbc share and the remainder, as
 * text rows and a pie chart with a selectable slice. onCreateView finds the views and sends the
 * first request. onResume starts a PeriodicTask that repeats the request every 3 seconds, and
 * onPause stops it. Each response reaches bindTurnover through TurnoverCallback, which stores the
 * bean, fills texts and chart, sets the row click listeners and reapplies the selected tab.
 * selectTab reads the stored bean, so a tab chosen before the first response updates colours and
 * the chart index but not the ratio text.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.widget.WarrantPieChartView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.PeriodicTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import stock.analysis.AmountFormatter;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Instrumented
public class TotalTurnoverFragment extends LazyFragment implements PtrRefresh {

    /**
     * View fields are package-private and set once in initView; they are null until onCreateView
     * runs.
     */
    LinearLayout headerLayout;
    WarrantPieChartView pieChartView;
    TextView updateTimeView;
    TextView titleView;
    TextView ratioView;
    CustomTextView warrantTradeView;
    TextView warrantTitleView;
    CustomTextView niuxiongTradeView;
    TextView niuxiongTitleView;
    CustomTextView totalTradeView;
    TextView totalTitleView;

    LinearLayout warrantLayout;
    LinearLayout niuxiongLayout;
    LinearLayout totalLayout;

    /**
     * Latest response; null until the first successful bind, and selectTab skips the ratio text
     * while it is null.
     */
    private TotalTurnoverBean turnoverBean;
    /**
     * 0 selects the warrant row, 1 the niuxiong row and 2 the remainder. The value survives each
     * rebind so the highlight stays put across refreshes.
     */
    private int selectedTab = 0;
    /**
     * Polls every 3000 ms while the fragment is resumed; each run sends its own request, so slow
     * responses can overlap.
     */
    protected PeriodicTask refreshTimer = new PeriodicTask(TimeUnit.SECONDS.toMillis(3L)) {
        @Override
        public void execute() {
            requestTurnover();
        }
    };

    /**
     * Static bridge that lets TurnoverCallback call the private bindTurnover.
     */
    static void bindTurnoverFromCallback(TotalTurnoverFragment fragment, TotalTurnoverBean bean) {
        fragment.bindTurnover(bean);
    }

    private void requestTurnover() {
        // Asynchronous; the result comes back through TurnoverCallback.
        APIKt.warrantApi().getTotalTurnover().enqueue(new TurnoverCallback(this));
    }

    /**
     * The header opens WarrantTotalTradeUI and logs a named tracking event before the analytics
     * click is recorded.
     */
    private void setHeaderClickListener(View view) {
        this.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TotalTurnoverFragment.class);
                WarrantTotalTradeUI.start(getContext());
                EventTracker2.logPair("DerivativesCente_tomarketturnoverClicks", "轮证中心-轮证占大市成交入口");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * All three titles are reset to the primary colour first, then only the chosen one is
     * highlighted. A value other than 0, 1 or 2 returns after the reset, which leaves no title
     * highlighted and the title, ratio and pie index unchanged.
     */
    private void selectTab(int tab) {
        this.selectedTab = tab;
        this.warrantTitleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        this.niuxiongTitleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        this.totalTitleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        if (tab == 0) {
            this.titleView.setText(ResourceUtils.getStringById(R.string.txt_wolunchengjiao));
            if (this.turnoverBean != null) {
                this.ratioView.setText(this.turnoverBean.warrantRatio + "%");
            }
            this.pieChartView.setIndex(0);
            this.warrantTitleView.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
        } else if (tab != 1) {
            if (tab != 2) {
                return;
            }
            this.titleView.setText(ResourceUtils.getStringById(R.string.txt_total_trade_left));
            if (this.turnoverBean != null) {
                // The remainder is 100 minus both shares, to two decimals. Example: warrantRatio
                // 12.5 and cbbcRatio 20.3 give 67.2, shown as "67.20%". String.format uses the
                // default locale, so the decimal separator can differ.
                this.ratioView.setText(String.format("%.2f", Float.valueOf((100.0f - this.turnoverBean.cbbcRatio) - this.turnoverBean.warrantRatio)) + "%");
            }
            this.pieChartView.setIndex(2);
            this.totalTitleView.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
        } else {
            this.titleView.setText(ResourceUtils.getStringById(R.string.txt_niuxiongchengjiao));
            if (this.turnoverBean != null) {
                this.ratioView.setText(this.turnoverBean.cbbcRatio + "%");
            }
            this.pieChartView.setIndex(1);
            this.niuxiongTitleView.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
        }
    }

    /**
     * Runs on every poll result and overwrites the stored bean before reapplying the tab.
     */
    private void bindTurnover(TotalTurnoverBean turnoverBean) {
        this.turnoverBean = turnoverBean;
        this.updateTimeView.setText(getString(R.string.txt_update, turnoverBean.publishDate));
        // Each share's amount is followed by its ratio in parentheses; the total row shows only
        // the market amount.
        this.warrantTradeView.setText(AmountFormatter.formatAmount(new BigDecimal(turnoverBean.warrantTurnover), 2) + " (" + turnoverBean.warrantRatio + "%)");
        this.niuxiongTradeView.setText(AmountFormatter.formatAmount(new BigDecimal(turnoverBean.cbbcTurnover), 2) + " (" + turnoverBean.cbbcRatio + "%)");
        this.totalTradeView.setText(AmountFormatter.formatAmount(new BigDecimal(turnoverBean.marketTurnover), 2));
        // Slices follow the order of the pie chart indexes used in selectTab: warrant, cbbc, then
        // the same remainder as tab 2.
        this.pieChartView.setDatas(new Float[]{turnoverBean.warrantRatio, turnoverBean.cbbcRatio, Float.valueOf((100.0f - turnoverBean.warrantRatio) - turnoverBean.cbbcRatio)});
        // The listeners are set here, not in initView, so the rows do not react to taps until the
        // first response arrives; every refresh replaces them.
        this.warrantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TotalTurnoverFragment.class);
                selectTab(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        this.niuxiongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TotalTurnoverFragment.class);
                selectTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        this.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TotalTurnoverFragment.class);
                selectTab(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        // Reapplies the current tab so the ratio text reflects the new bean.
        selectTab(this.selectedTab);
    }

    private void initView(View view) {
        this.headerLayout = view.findViewById(R.ViewIds.root_header);
        this.pieChartView = view.findViewById(R.ViewIds.pie_chart);
        this.updateTimeView = view.findViewById(R.ViewIds.update_time);
        this.titleView = view.findViewById(R.ViewIds.title);
        this.ratioView = view.findViewById(R.ViewIds.ratio);
        this.warrantTradeView = view.findViewById(R.ViewIds.warrant_trade);
        this.warrantTitleView = view.findViewById(R.ViewIds.title_warrant_trade);
        this.niuxiongTradeView = view.findViewById(R.ViewIds.niuxiong_trade);
        this.niuxiongTitleView = view.findViewById(R.ViewIds.title_niuxiong_trade);
        this.totalTradeView = view.findViewById(R.ViewIds.total_trade);
        this.totalTitleView = view.findViewById(R.ViewIds.title_total_trade);
        this.warrantLayout = view.findViewById(R.ViewIds.ll_warrant_trade);
        this.niuxiongLayout = view.findViewById(R.ViewIds.ll_niuxiong_trade);
        this.totalLayout = view.findViewById(R.ViewIds.ll_total_trade);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View root;
        if (!Objects.nonNull(layoutInflater)) {
            root = layoutInflater.inflate(R.layout.fragment_total_turnover, viewGroup, false);
        } else {
            root = XMLParseInstrumentation.inflate(layoutInflater, R.layout.fragment_total_turnover, viewGroup, false);
        }
        initView(root);
        setHeaderClickListener(root);
        // The first request goes out as soon as the view exists, before onResume starts the timer.
        requestTurnover();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer only if it is still running.
        if (!this.refreshTimer.isStopped()) {
            this.refreshTimer.stop();
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh sends one immediate request and leaves the timer's schedule alone.
        requestTurnover();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts polling; onPause is the matching stop.
        this.refreshTimer.start();
    }
}
