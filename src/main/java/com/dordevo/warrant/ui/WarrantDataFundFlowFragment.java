/*
 * Shows warrant fund-flow figures: an update time, two flow totals, and in and out amounts for
 * call, put, bull and bear, with bars coloured by the rise-colour theme. onCreateView binds the
 * views, scales the container height to the quote font, and sends the first request. Each timer
 * tick and each pull-to-refresh sends another request. Every result goes through
 * FundFlowBeanCallback and updateFundFlow into renderFundFlow. Tapping the header opens the
 * warrant fund-flow screen through the router.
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
import com.dordevo.warrant.bean.MarketFundFlowBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import router.ProviderHub;
import theme.ThemeUtils;

import java.util.Objects;

@Instrumented
public class WarrantDataFundFlowFragment extends LazyTimerFragment implements PtrRefresh {

    /**
     * Header row that, when tapped, opens the full fund-flow screen.
     */
    LinearLayout headerLayout;

    TextView updateTimeView;
    TextView lpFundFlowView;
    TextView spFundFlowView;

    TextView callInView;
    TextView callOutView;

    TextView bullInView;
    TextView bullOutView;

    TextView putInView;
    TextView putOutView;

    TextView bearInView;
    TextView bearOutView;

    /**
     * Bars are coloured once in onCreateView. renderFundFlow does not touch them.
     */
    View barLpFundFlow;
    View barSpFundFlow;
    View barCallIn;
    View barPutIn;

    /**
     * Container whose height is scaled in onCreateView to follow the quote font size.
     */
    LinearLayout fundFlowContainer;

    // Lets the result callback reach the private renderer.
    static void updateFundFlow(WarrantDataFundFlowFragment fragment, MarketFundFlowBean bean) {
        fragment.renderFundFlow(bean);
    }

    private void requestFundFlow() {
        // Each call sends a new request with its own callback holding this fragment. No earlier
        // request is cancelled here.
        APIKt.warrantApi().getMarketFundFlow().execute(new FundFlowBeanCallback(this));
    }

    private void renderFundFlow(MarketFundFlowBean teachBean) {
        // A null result sets the update label to "--" and leaves the other figures unchanged. This
        // runs before the liveness check.
        if (Objects.isNull(teachBean)) {
            updateTimeView.setText(ResourceUtils.getFormattedString(R.string.txt_update, "--"));
            return;
        }
        // Results that arrive after the fragment is detached or no longer live are dropped, so
        // stale callbacks do not write to views.
        if (!isAdded() || !isLive()) {
            return;
        }

        // A blank or missing update time shows "--" in the same label format.
        if (TextFormatUtils.isNonBlank(teachBean.updateTime)) {
            updateTimeView.setText(ResourceUtils.getFormattedString(R.string.txt_update, teachBean.updateTime));
        } else {
            updateTimeView.setText(ResourceUtils.getFormattedString(R.string.txt_update, "--"));
        }

        // 涨跌色
        if (ThemeUtils.isRedRise()) {
            spFundFlowView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            lpFundFlowView.setTextColor(ResourceUtils.getColor(R.color.hs_red));

            callInView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            putInView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            bearInView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            bullInView.setTextColor(ResourceUtils.getColor(R.color.hs_red));

            callOutView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            putOutView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            bearOutView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            bullOutView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
        } else {
            spFundFlowView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            lpFundFlowView.setTextColor(ResourceUtils.getColor(R.color.hs_green));

            callInView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            putInView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            bearInView.setTextColor(ResourceUtils.getColor(R.color.hs_green));
            bullInView.setTextColor(ResourceUtils.getColor(R.color.hs_green));

            callOutView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            putOutView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            bearOutView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
            bullOutView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
        }

        // The two flow totals use the signed formatter, while the in and out amounts use
        // formatOrDefault. Every figure is given 2 and "--".
        spFundFlowView.setText(NumberFormatter.formatSignedNonZero(teachBean.spFundFlow, 2, "--"));
        lpFundFlowView.setText(NumberFormatter.formatSignedNonZero(teachBean.lpFundFlow, 2, "--"));

        callInView.setText(NumberFormatter.formatOrDefault(teachBean.call_in, 2, "--"));
        callOutView.setText(NumberFormatter.formatOrDefault(teachBean.call_out, 2, "--"));

        putInView.setText(NumberFormatter.formatOrDefault(teachBean.put_in, 2, "--"));
        putOutView.setText(NumberFormatter.formatOrDefault(teachBean.put_out, 2, "--"));

        bearInView.setText(NumberFormatter.formatOrDefault(teachBean.bear_in, 2, "--"));
        bearOutView.setText(NumberFormatter.formatOrDefault(teachBean.bear_out, 2, "--"));

        bullInView.setText(NumberFormatter.formatOrDefault(teachBean.bull_in, 2, "--"));
        bullOutView.setText(NumberFormatter.formatOrDefault(teachBean.bull_out, 2, "--"));
    }

    /**
     * Must run before renderFundFlow or the bar colouring, because both use these fields. Ids
     * missing from the layout leave their fields null.
     */
    private void initView(View root) {
        headerLayout = root.findViewById(R.id.root_header);

        updateTimeView = root.findViewById(R.id.update_time);
        lpFundFlowView = root.findViewById(R.id.lpFundFlow);
        spFundFlowView = root.findViewById(R.id.spFundFlow);
        callInView = root.findViewById(R.id.call_in);
        callOutView = root.findViewById(R.id.call_out);
        bullInView = root.findViewById(R.id.bull_in);
        bullOutView = root.findViewById(R.id.bull_out);
        putInView = root.findViewById(R.id.put_in);
        putOutView = root.findViewById(R.id.put_out);
        bearInView = root.findViewById(R.id.bear_in);
        bearOutView = root.findViewById(R.id.bear_out);

        barLpFundFlow = root.findViewById(R.id.bar_lpFundFlow);
        barSpFundFlow = root.findViewById(R.id.bar_spFundFlow);
        barCallIn = root.findViewById(R.id.bar_call_in);
        barPutIn = root.findViewById(R.id.bar_put_in);

        fundFlowContainer = root.findViewById(R.id.fundFlowContainer);
    }

    @Override
    public void onTimingTick() {
        // The timer tick reloads the figures on the LazyTimerFragment schedule.
        requestFundFlow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.fragment_warrant_fund_flow_entrance, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_warrant_fund_flow_entrance, container, false);
        }

        initView(root);

        // A scale above 1 enlarges the container height, while a scale at or below 1 keeps the
        // base 60dp. For example, scale 1.25 at 3x density gives (int)(180 × 1.25) = 225 px.
        float scale = FontManager.getScaleFromSp(FontType.QUOTE);

        ViewGroup.LayoutParams params = fundFlowContainer.getLayoutParams();
        int height;
        if (scale > 1) {
            height = (int) (UiUtil.dipToPxInt(60) * scale);
        } else {
            height = UiUtil.dipToPxInt(60);
        }
        params.height = height;
        fundFlowContainer.setLayoutParams(params);

        // The first request is sent only after initView, so a quick result finds its views bound.
        requestFundFlow();

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantDataFundFlowFragment.class);
                EventTracker2.logPair("DerivativesCente_warrantsmoneyflowClicks", "轮证中心-轮证资金流向入口点击数");
                ProviderHub.getWarrantProvider().openWarrantGarlaLin(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

         // The lp bar and call-in bar take the rise colour, and the sp bar and put-in bar take the
         // fall colour. These are set once here, so a later theme change does not reach them until
         // the view is rebuilt.
         if (ThemeUtils.isRedRise()) {
             barLpFundFlow.setBackgroundColor(ResourceUtils.getColor(R.color.hs_red));
             barSpFundFlow.setBackgroundColor(ResourceUtils.getColor(R.color.hs_green));
             barCallIn.setBackgroundColor(ResourceUtils.getColor(R.color.hs_red_F6837D));
             barPutIn.setBackgroundColor(ResourceUtils.getColor(R.color.hs_green_73CEA4));
         } else {
             barLpFundFlow.setBackgroundColor(ResourceUtils.getColor(R.color.hs_green));
             barSpFundFlow.setBackgroundColor(ResourceUtils.getColor(R.color.hs_red));
             barCallIn.setBackgroundColor(ResourceUtils.getColor(R.color.hs_green_73CEA4));
             barPutIn.setBackgroundColor(ResourceUtils.getColor(R.color.hs_red_F6837D));
         }

        return root;
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh sends a new request, the same as a timer tick.
        requestFundFlow();
    }
}
