/*
 * Shows margin-financing data for one new share offering: a pie chart and a two-column broker list
 * built from the current raise figures, plus a chart of the margin history over time. Each time
 * the fragment becomes visible, it sends two requests keyed by the IPO id or the security code.
 * InfoCallback passes its result to bindMarginInfo. HistoryCallback builds chart series and hands
 * them to the ChartRenderer that onCreateView set up. Views are looked up once in onCreateView,
 * and both callbacks check isLive before they touch them, except the history failure path.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.ipo.ApiProvider;
import handler.HandlerUtil;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.bean.PickerEntry;
import com.dordevo.ipo.model.IPOMarginInfo;
import com.dordevo.ipo.model.IpoMarginHistory;
import com.dordevo.ipos.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.StockCalc;
import com.draledor.stock.ui.widget.CircleView;
import com.draledor.stock.ui.widget.RotatablePieChartView;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment for the margin section of an offering; its arguments come from configArgs, and its two
 * nested callbacks write straight into its view fields.
 */
@Instrumented
public class NewStockMarginFragment extends LazyFragment {
    RotatablePieChartView pieChartView;
    TextView raisingView;
    TextView multipleView;
    TextView updateTimeView;
    TextView lineUpdateTimeView;
    LoadingStatusView loadingView;
    LoadingStatusView loadingLineView;
    TextView raiseMoneyView;
    LinearLayout brokerContainer;
    TextView brokerNameView;
    TextView brokerFundView;
    FrameLayout marginRateContainer;
    LineView lineView;
    /**
     * Renderer shared by lineView and HistoryCallback; the history result replaces its data
     * provider through getBaseDrawServer.
     */
    private ChartRenderer baseDrawServer;
    /**
     * Parallel to pieColors: same RGB values at each index with an alpha byte added in front; the
     * whole list goes to the pie chart.
     */
    private List<Integer> highlightColors = new ArrayList<>();
    /**
     * Sixteen colours for the broker legend dots; brokers at index 15 or beyond reuse the final
     * entry.
     */
    private List<Integer> pieColors = new ArrayList<>();

    /**
     * The two keys written here are read back in notifyVisible; a stockId of 0 makes the requests
     * use the code instead.
     */
    public static Bundle configArgs(long stockId, String code) {
        Bundle args = new Bundle();
        args.putLong("stock_id", stockId);
        args.putString("stock_code", code);
        return args;
    }

    /**
     * Must run before any binding or callback, since every later step uses these fields without
     * checking for null.
     */
    private void initView(View rootview) {
        updateTimeView = rootview.findViewById(R.id.tvUpdateTime);
        lineUpdateTimeView = rootview.findViewById(R.id.line_update_time);
        multipleView = rootview.findViewById(R.id.tvMultiple);
        raisingView = rootview.findViewById(R.id.tvRaising);
        pieChartView = rootview.findViewById(R.id.pieChartView);
        loadingView = rootview.findViewById(R.id.loadingView);
        loadingLineView = rootview.findViewById(R.id.loadingView_line);
        raiseMoneyView = rootview.findViewById(R.id.tvRaiseMoney);
        brokerContainer = rootview.findViewById(R.id.brokerContainer);
        brokerNameView = rootview.findViewById(R.id.brokerName);
        brokerFundView = rootview.findViewById(R.id.brokerFund);
        marginRateContainer = rootview.findViewById(R.id.marginRate);
        lineView = rootview.findViewById(R.id.line);
    }

    /**
     * Fires on every visibility change, in either direction, so both requests may be sent several
     * times during the fragment's life.
     */
    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        if (getArguments() == null) {
            return;
        }
        long stockId = getArguments().getLong("stock_id");
        String code = getArguments().getString("stock_code");
        // One map of request parameters is shared by both calls, so the info and history requests
        // always target the same offering.
        Map vars = new HashMap<>();
        // Without an IPO id the request falls back to the security code
        if (stockId == 0) {
            vars.put("securityCode", TextFormatUtils.fallbackIfEmpty(code, ""));
        } else {
            // The id is sent as a decimal string; for example, 1234 becomes "1234".
            vars.put("ipoId", stockId + "");
        }
        // Results come back asynchronously through the callbacks, which hold the fragment and
        // check isLive before they update views.
        ApiProvider.getFinanceApi().queryNewIpoMarginInfo(vars).subscribe(new InfoCallback(this));
        ApiProvider.getFinanceApi().queryIpoMarginHistory(vars).subscribe(new HistoryCallback(this));
    }

    /**
     * Order matters: colours and view fields must be ready before binding, and the marker and
     * padding must be attached to lineView before HistoryCallback gives the renderer its data.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, which takes the same
        // layout and arguments.
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.fragment_stock_margin_new, null, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_stock_margin_new, null, false);
        }
        initColors();
        initView(rootView);
        baseDrawServer = new ChartRenderer(null);
        // The marker uses the layout marker_margin_ipo and is tied to lineView, so it can place
        // itself over the chart.
        MarkerView<PickerEntry> markerView = new MarginMarkerView(activity, R.layout.marker_margin_ipo);
        markerView.setChartView(lineView);
        baseDrawServer.setMarkerView(markerView);
        lineView.setStockChartEntity(createChartEntity());
        lineView.setBaseDrawServer(baseDrawServer);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The info section stays in its loading state until InfoCallback reports success or failure.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView.loading();
    }

    /**
     * Padding is given in dp and converted to pixels; the bottom is left at its default, and left
     * and right match so the chart stays centred.
     */
    private ChartPadding createChartEntity() {
        ChartPadding chartEntity = new ChartPadding();
        chartEntity.paddingTop = UiUtil.dipToPxInt(15);
        chartEntity.paddingLeft = UiUtil.dipToPxInt(40);
        chartEntity.paddingRight = UiUtil.dipToPxInt(40);
        return chartEntity;
    }

    /**
     * Called from onCreateView; both lists end up with sixteen entries that line up by index.
     */
    private void initColors() {
        pieColors.add(Color.parseColor("#F34E46"));
        pieColors.add(Color.parseColor("#FFB030"));
        pieColors.add(Color.parseColor("#FFD871"));
        pieColors.add(Color.parseColor("#68D4B9"));
        pieColors.add(Color.parseColor("#3DACEC"));
        pieColors.add(Color.parseColor("#3C65FA"));
        pieColors.add(Color.parseColor("#3C65FA"));
        pieColors.add(Color.parseColor("#6F35E6"));
        pieColors.add(Color.parseColor("#9C4AE5"));
        pieColors.add(Color.parseColor("#D05379"));
        pieColors.add(Color.parseColor("#BF3915"));
        pieColors.add(Color.parseColor("#BF9215"));
        pieColors.add(Color.parseColor("#90BF15"));
        pieColors.add(Color.parseColor("#15BFB3"));
        pieColors.add(Color.parseColor("#1573BF"));
        pieColors.add(Color.parseColor("#5615BF"));
        highlightColors.add(Color.parseColor("#7FF34E46"));
        highlightColors.add(Color.parseColor("#7FFFB030"));
        highlightColors.add(Color.parseColor("#7FFFD871"));
        highlightColors.add(Color.parseColor("#7F68D4B9"));
        highlightColors.add(Color.parseColor("#7F3DACEC"));
        highlightColors.add(Color.parseColor("#7F3C65FA"));
        highlightColors.add(Color.parseColor("#7F3C65FA"));
        highlightColors.add(Color.parseColor("#7F6F35E6"));
        highlightColors.add(Color.parseColor("#7F9C4AE5"));
        highlightColors.add(Color.parseColor("#7FD05379"));
        highlightColors.add(Color.parseColor("#7FBF3915"));
        highlightColors.add(Color.parseColor("#7FBF9215"));
        highlightColors.add(Color.parseColor("#7F90BF15"));
        highlightColors.add(Color.parseColor("#7F15BFB3"));
        highlightColors.add(Color.parseColor("#7F1573BF"));
        highlightColors.add(Color.parseColor("#7F5615BF"));
    }

    /**
     * Runs after loadingView.success(), so a null result or a missing update time turns the
     * section back into the empty state.
     */
    private void bindMarginInfo(final IPOMarginInfo info) {

        if (info == null || TextUtils.isEmpty(info.lastUpdateTime)) {
            loadingView.empty();
            return;
        }
        // With no interest entries, the rate container is hidden; otherwise a child fragment fills
        // it.
        if (info.interestList.isEmpty()) {
            marginRateContainer.setVisibility(View.GONE);
        } else {
            // The interest list is passed to the child fragment as a JSON string.
            // commitAllowingStateLoss lets the replace go through even after the state has been saved.
            String json = FastJsonInstrumentation.toJSONString(info.interestList);
            // The replace is skipped when the fragment is not attached to a manager.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().replace(R.id.marginRate, NewStockMarginRateFragment.newInstance(json)).commitAllowingStateLoss();
            }
        }
        updateTimeView.setText(getString(R.string.ipo_margin_last_update, info.lastUpdateTime));
        multipleView.setText(info.multiple);
        raiseMoneyView.setText(info.hadRaiseMoney);
        raisingView.setText(info.raising);
        // Broker entries are used twice: their numeric moneyNumber drives the pie and the
        // percentages, and the display strings name and money fill the list rows.
        final List<IPOMarginInfo.BrokerRaise> raiseList = info.raiseList;
        // Whether any broker carries hsFlag "1"; that broker is then preselected instead of the first one
        boolean hasHSFlag = false;
        for (IPOMarginInfo.BrokerRaise r : raiseList) {
            if (TextFormatUtils.isNotEmpty(r.hsFlag) && StringUtils2.isEqualStrings(r.hsFlag, "1")) {
                hasHSFlag = true;
                break;
            }
        }
        // An empty raise list leaves the pie, the broker rows and the header text untouched.
        if (!raiseList.isEmpty()) {
            List<Float> amounts = new ArrayList<>();
            for (int index = 0; index < raiseList.size(); index++) {
                // Amounts that cannot be parsed count as zero; for example, values "30", "x" and
                // "90" give amounts 30, 0 and 90 with a sum of 120.
                amounts.add(StringUtils2.parseFloatOrZero(raiseList.get(index).moneyNumber));
            }
            float sum = 0;
            for (Float amount : amounts) {
                sum += amount;
            }
            pieChartView.setData(highlightColors, amounts, sum);
            // Clears rows from any earlier bind, so a repeated request does not add the brokers
            // twice.
            brokerContainer.removeAllViews();
            // Each item row holds two brokers, left and right
            for (int index = 0; index < raiseList.size(); index += 2) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View item;
                if (!Objects.nonNull(layoutInflater)) {
                    item = layoutInflater.inflate(R.layout.item_margin, brokerContainer, false);
                } else {
                    item = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_margin, brokerContainer, false);
                }
                LinearLayout left = item.findViewById(R.id.marginRootLeft);
                LinearLayout right = item.findViewById(R.id.marginRootRight);
                CircleView circleLeft = item.findViewById(R.id.circleViewLeft);
                CircleView circleRight = item.findViewById(R.id.circleViewRight);
                TextView brokerNameLeft = item.findViewById(R.id.brokerNameLeft);
                TextView brokerNameRight = item.findViewById(R.id.brokerNameRight);
                TextView brokerFundLeft = item.findViewById(R.id.brokerFundLeft);
                TextView brokerFundRight = item.findViewById(R.id.brokerFundRight);
                // True when a right-hand partner exists at index + 1; an odd final broker falls to
                // the else branch.
                if (index < raiseList.size() - 1) {
                    brokerNameLeft.setText(raiseList.get(index).name);
                    brokerFundLeft.setText(raiseList.get(index).money);
                    // Clamps the colour index: index 14 uses pieColors[14], while index 15 or
                    // higher uses the last entry.
                    circleLeft.setCircleColor(index >= pieColors.size() - 1 ? pieColors.get(pieColors.size() - 1) : pieColors.get(index));
                    brokerNameRight.setText(raiseList.get(index + 1).name);
                    brokerFundRight.setText(raiseList.get(index + 1).money);
                    circleRight.setCircleColor(index + 1 >= pieColors.size() - 1 ? pieColors.get(pieColors.size() - 1) : pieColors.get(index + 1));
                    brokerContainer.addView(item);
                } else {
                    // The right half becomes INVISIBLE rather than GONE, so the lone left entry
                    // keeps its width.
                    right.setVisibility(View.INVISIBLE);
                    brokerNameLeft.setText(raiseList.get(index).name);
                    brokerFundLeft.setText(raiseList.get(index).money);
                    circleLeft.setCircleColor(index >= pieColors.size() - 1 ? pieColors.get(pieColors.size() - 1) : pieColors.get(index));
                    brokerContainer.addView(item);
                }
                // With a flagged broker, every row checks both its halves and preselects the
                // match; without one, only the first broker of row 0 is preselected.
                if (hasHSFlag) {
                    if (StringUtils2.isEqualStrings(raiseList.get(index).hsFlag, "1")) {
                        brokerNameLeft.setSelected(true);
                        brokerFundLeft.setSelected(true);
                        brokerNameView.setText(raiseList.get(index).name);
                        // The share is amount over total; with 30 out of 120 the ratio is 0.25,
                        // formatted with two decimals.
                        double percent = TextFormatUtils.parseDouble(raiseList.get(index).moneyNumber) / sum;
                        brokerFundView.setText(StringUtils2.formatPercentFromRatio(percent, 2));
                        int pieIndex = index;
                        // The pie index is set after a 200 ms delay, presumably to give the chart
                        // time to take its new data first.
                        HandlerUtil.postDelayed(() -> selectPieIndex(pieIndex), 200L);
                    } else if (index + 1 < raiseList.size() && StringUtils2.isEqualStrings(raiseList.get(index + 1).hsFlag, "1")) {
                        brokerNameRight.setSelected(true);
                        brokerFundRight.setSelected(true);
                        brokerNameView.setText(raiseList.get(index + 1).name);
                        double percent = TextFormatUtils.parseDouble(raiseList.get(index + 1).moneyNumber) / sum;
                        brokerFundView.setText(StringUtils2.formatPercentFromRatio(percent, 2));
                        // pieIndex holds the row's left index; selectNextPieIndex adds one to
                        // reach the right-hand broker.
                        int pieIndex = index;
                        HandlerUtil.postDelayed(() -> selectNextPieIndex(pieIndex), 200L);
                    }
                } else if (index == 0) {
                    brokerNameLeft.setSelected(true);
                    brokerFundLeft.setSelected(true);
                    brokerNameView.setText(raiseList.get(0).name);
                    double percent = TextFormatUtils.parseDouble(raiseList.get(0).moneyNumber) / sum;
                    brokerFundView.setText(StringUtils2.formatPercentFromRatio(percent, 2));
                }
                // Effectively-final copies so the click lambdas can capture the total and the
                // row's left index.
                float finalSum = sum;
                int finalIndex = index;
                // A click on the left half updates the header name and percentage, rotates the pie
                // to that broker, and moves the highlight to this half.
                left.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, NewStockMarginFragment.class);
                    brokerNameView.setText(raiseList.get(finalIndex).name);
                    double percent1 = TextFormatUtils.parseDouble(raiseList.get(finalIndex).moneyNumber) / finalSum;
                    brokerFundView.setText(StringUtils2.formatPercentFromRatio(percent1, 2));
                    pieChartView.setIndex(finalIndex);
                    updateBrokerSelection(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                // Mirrors the left handler one index later; in a final odd row this half is
                // invisible, so it cannot be clicked.
                right.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, NewStockMarginFragment.class);
                    brokerNameView.setText(raiseList.get(finalIndex + 1).name);
                    double percent1 = TextFormatUtils.parseDouble(raiseList.get(finalIndex + 1).moneyNumber) / finalSum;
                    brokerFundView.setText(StringUtils2.formatPercentFromRatio(percent1, 2));
                    pieChartView.setIndex(finalIndex + 1);
                    updateBrokerSelection(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        }
    }

    /**
     * Walks container rows, then each row's halves, then their TextViews, and marks selected only
     * the text inside the clicked half. Every row child and every half must be a LinearLayout, or
     * the casts throw ClassCastException.
     */
    private void updateBrokerSelection(View v) {
        int count = brokerContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            LinearLayout child = (LinearLayout) brokerContainer.getChildAt(index);
            for (int indexInner = 0; indexInner < child.getChildCount(); indexInner++) {
                LinearLayout childInner = (LinearLayout) child.getChildAt(indexInner);
                for (int indexMost = 0; indexMost < childInner.getChildCount(); indexMost++) {
                    if (childInner.getChildAt(indexMost) instanceof TextView) {
                        TextView textView = (TextView) childInner.getChildAt(indexMost);
                        textView.setSelected(false);
                        // Clearing first and then setting means exactly the clicked half's text
                        // ends up selected, whatever state it had before.
                        textView.setSelected(v == childInner);
                    }
                }
            }
        }
    }

    /**
     * Turns the margin history into two chart series; fragment.super() supplies the enclosing
     * instance that the inner superclass ValueObserver needs.
     */
    private static class HistoryCallback extends ValueObserver<IpoMarginHistory> {
        final NewStockMarginFragment owner;

        public HistoryCallback(NewStockMarginFragment fragment) {
            fragment.super();
            this.owner = fragment;
        }

        @Override
        public void onResult(@NonNull IpoMarginHistory data) {
            if (!owner.isLive()) {
                return;
            }
            List<IpoMarginHistory.MarginInfo> newStockMarginResponse = data.getMarginInfos();
            // A null list and an empty list both show the same empty placeholder, and the chart
            // keeps any earlier data provider.
            if (newStockMarginResponse == null) {
                owner.loadingLineView.empty(owner.getString(R.string.data_empty),
                        R.drawable.view_empty_data);
                return;
            }
            int size = newStockMarginResponse.size();
            if (size == 0) {
                owner.loadingLineView.empty(owner.getString(R.string.data_empty),
                        R.drawable.view_empty_data);
                return;
            }
            owner.lineUpdateTimeView.setText(owner.getString(R.string.ipo_margin_last_update, data.getUpdatedTime()));

            owner.loadingLineView.success();

            List<PickerEntry> red = new ArrayList<>();
            List<PickerEntry> blue = new ArrayList<>();
            String startString = "";
            String stopString = "";
            // Each point produces two entries: red has the apply rate as y, and blue has the
            // margin figure as y. Both keep the created time in remark for the marker.
            for (int i = 0; i < size; i++) {
                IpoMarginHistory.MarginInfo analysis = newStockMarginResponse.get(i);
                String numberString = analysis.getLatedMargin();
                // In English the margin figure becomes the result of StockCalc.calcQuotient with
                // "10"; other languages use the raw string.
                String dollar = StockCalc.calcQuotient(numberString, "10");
                PickerEntry red1 = new PickerEntry();
                red1.setY(analysis.getApplyRate());
                red1.setName(analysis.getApplyRate());
                if (LanguageUtils.isEnglishSelected()) {
                    red1.setCode(dollar);
                } else {
                    red1.setCode(numberString);
                }
                red1.setRemark(analysis.getCreatedTime());
                red.add(red1);

                PickerEntry blue1 = new PickerEntry();
                if (LanguageUtils.isEnglishSelected()) {
                    blue1.setY(dollar);
                    blue1.setCode(dollar);
                } else {
                    blue1.setY(numberString);
                    blue1.setCode(numberString);
                }
                blue1.setName(analysis.getApplyRate());
                blue1.setRemark(analysis.getCreatedTime());
                blue.add(blue1);
                // Axis labels show the first and last dates without the last six characters
                if (i == 0) {
                    startString = analysis.getCreatedTime();
                    if (startString.length() >= 6)
                        startString = StringUtils2.substringRange(startString, 0, startString.length() - 6);
                }
                if (i == size - 1) {
                    stopString = analysis.getCreatedTime();
                    if (stopString.length() >= 6)
                        stopString = StringUtils2.substringRange(stopString, 0, stopString.length() - 6);
                }
            }
            // The red apply-rate series is bound to the left axis and hidden, so it scales the
            // axis and feeds the marker without being drawn.
            CandleDataSet2 left = new CandleDataSet2(red, "");
            left.setAxisDependency(AxisConfig.AxisSide.LEFT);
            left.setColor(ResourceUtils.getColor(R.color.broker_ratio));
            // At least two slots, so a single history point still spans a valid range; size 1
            // gives a visible count of 2.
            left.setVisibleCount(Math.max(size, 2));
            left.setMaxPadding(1.0F);
            left.setMinPadding(1.0F);
            left.setBarWidth(UiUtil.dipToPxInt(2));
            left.setVisible(false);
            // The visible margin series follows the right axis and has the same padding, but no
            // bar width is set.
            CandleDataSet2 right = new CandleDataSet2(blue, "");
            right.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            right.setColor(ResourceUtils.getColor(R.color.broker_ratio));
            right.setVisibleCount(Math.max(size, 2));
            right.setMaxPadding(1.0F);
            right.setMinPadding(1.0F);
            // The series draws both sets with the line and axes hidden, and shows only the start
            // and end labels in white 9-size text.
            LineSeries dataProvider = new LineSeries(left, right);
            dataProvider.setTextColor(0xFFFFFFFF);
            dataProvider.setTextSize(9);
            dataProvider.setLabels(startString, stopString);
            dataProvider.setLineWidth(3);
            dataProvider.setShowLine(false);
            dataProvider.setLabelSpacing(UiUtil.dipToPxInt(9));
            dataProvider.setShowAxis(false);
            // Swapping the provider does not redraw by itself, so the view is invalidated right
            // after.
            owner.getBaseDrawServer().setDataProvider(dataProvider);
            owner.lineView.invalidate();
        }

        @Override
        public void onFailed(String status, String message) {
            owner.loadingLineView.failed();
        }
    }

    /**
     * Lets the static HistoryCallback reach the private renderer through its owner reference.
     */
    private ChartRenderer getBaseDrawServer() {
        return baseDrawServer;
    }

    /**
     * Run from a delayed post, so it checks pieChartView, which is null if the view was never
     * created.
     */
    private void selectPieIndex(int index) {
        if (pieChartView != null) {
            pieChartView.setIndex(index);
        }
    }

    /**
     * Gets the row's left index and selects the broker to its right.
     */
    private void selectNextPieIndex(int index) {
        if (pieChartView != null) {
            pieChartView.setIndex(index + 1);
        }
    }

    /**
     * Delivers the current margin snapshot; success is shown before binding so bindMarginInfo can
     * still switch to the empty state.
     */
    private static class InfoCallback extends ValueObserver<IPOMarginInfo> {
        final NewStockMarginFragment owner;

        public InfoCallback(NewStockMarginFragment fragment) {
            fragment.super();
            this.owner = fragment;
        }

        @Override
        public void onResult(@NonNull IPOMarginInfo marginInfo) {
            if (!owner.isLive()) {
                return;
            }
            owner.loadingView.success();

            owner.bindMarginInfo(marginInfo);
        }

        @Override
        public void onFailed(String status, String message) {
            if (!owner.isLive()) {
                return;
            }
            owner.loadingView.failed();
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle savedInstanceState) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, savedInstanceState);
    }
}
