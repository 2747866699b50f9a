/*
 * Shows a compact chip-distribution panel for one stock: a horizontal bar chart of quantity per
 * price, three limit lines for pressure, support and average price, and the profit ratio with its
 * interpretation text. The stock comes from the "stock_base_info" argument. requestChipData
 * queries the chip API and, while the activity is alive, passes the response to setPriceRange and
 * bindChipData, which update the labels, the chart range, the limit lines and the bars. Requests
 * start from onCreateView, a posted walk up the parent fragments, the first visible change, retry
 * clicks and timer ticks. Visibility changes also schedule or cancel a delayed log task.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.chip_distribution.ChipDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.k.fragment.chip_distribution.helper.ChipSensorHelper;
import com.draledor.stock.ui.fragment.chip_distribution.widget.BorderDrawable;
import com.draledor.stock.ui.fragment.chip_distribution.widget.HorizontalBar;
import com.draledor.stock.ui.fragment.chip_distribution.widget.LabelStyle;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.SimpleQuotationFragment;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;

import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import chip.AdNavigator;
import chip.ChipLabels;
import chip.ChipSettings;
import chip.ShrinkTextHelper;

import ui.scroll.ScrollableViewHost;

import task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import handler.HandlerUtil;

import stats.HandicapLogTask;

import org.jetbrains.annotations.NotNull;

/**
 * @Desc : 筹码分布缩略图
 */
public class ChipItemFragment extends LazyTimerFragment implements ScrollableViewHost {

    @Nullable
    private CustomTextView pressureView;
    @Nullable
    private CustomTextView supportView;
    @Nullable
    private CustomTextView avgView;
    @Nullable
    private TextView detailButton;
    @Nullable
    private HorizontalBar barChart;
    @Nullable
    private TextView profitRatioView;
    @Nullable
    private TextView interpretationView;
    @Nullable
    private ImageView tipsIcon;
    private LoadingStatusView loadingView;

    /**
     * Colors and label strings are resolved once per instance and shared by the text labels and
     * the chart limit lines.
     */
    private final int pressureColor = ResourceUtils.getColor(R.color.c_pressure_drawable);
    private final int supportColor = ResourceUtils.getColor(R.color.c_support_drawable);
    private final int avgColor = ResourceUtils.getColor(R.color.c_avg_drawable);

    /**
     * Size passed to ShrinkTextHelper for the three price labels when their text is ellipsized.
     */
    private final float labelTextSize = 9f;
    private final String pressureLabel = ResourceUtils.getStringById(R.string.qt_chip_pressure);
    private final String supportLabel = ResourceUtils.getStringById(R.string.qt_chip_support);
    private final String avgLabel = ResourceUtils.getStringById(R.string.qt_chip_avg);
    /**
     * Passing this to formatLabel gives the "--" placeholder shown before any data arrives.
     */
    private final String emptyText = "";

    private StockBaseInfo stockInfo;
    /**
     * Date of the last bound chip item; onTimingTick compares it with today to decide whether to
     * keep polling.
     */
    private String date = "";
    /**
     * Holds dataType as a string: requestChipData and onDetailClick copy it from stockInfo, and
     * bindChipData overwrites it with the response's value.
     */
    private String dataType = "";
    private HandicapLogTask refreshTask;
    private boolean visible = false;
    /**
     * Passed to the chart. After the first bind with details it points to barEntityList, so later
     * binds reuse that list after clearing and refilling it.
     */
    private List<BaseBarEntity> barEntities = new ArrayList<>();
    private final List<BaseBarEntity> barEntityList = new ArrayList<>();
    /**
     * The three limit lines are created and added to the chart on the first bind, then moved in
     * place on later binds, so the chart never holds duplicates.
     */
    private LabelStyle avgLine = null;
    private LabelStyle supportLine = null;
    private LabelStyle pressureLine = null;
    /**
     * Makes the first visible change trigger exactly one extra request.
     */
    private boolean dataRequested = false;

    /**
     * Checked before binding a response, because the request is asynchronous and the activity may
     * be gone by the time it returns.
     */
    private boolean isFragmentInvalid() {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * High and low are parsed with a zero fallback. bindChipData sets the same range again, so
     * this call only differs when the response has no chip items.
     */
    private void setPriceRange(@NonNull ChipDataBean chipData) {
        barChart.setMaxXValue(StringUtils2.parseFloatOrZero(chipData.getHigh()));
        barChart.setMinXValue(StringUtils2.parseFloatOrZero(chipData.getLow()));
    }

    /**
     * An empty chip list returns at once and leaves the previous labels, lines and bars on screen.
     * Otherwise only the first chip item is used.
     */
    private void bindChipData(@NonNull ChipDataBean chipData) {
        if (CollectionUtils2.isEmptyCollection(chipData.getChipList())) {
            return;
        }
        ChipDataBean.ChipItemBean chipBean = chipData.getChipList().get(0);
        String profitRatio = chipBean.getProfitRatio();
        // The profit ratio text is reduced to its number and parsed, with zero on failure, before
        // ChipSettings maps it to a judgement string.
        String judgement = ChipSettings.interpretationFor(StringUtils2.parseDoubleOrZero(AmountFormatter.extractNumber(profitRatio)));
        float highPrice = StringUtils2.parseFloatOrZero(chipData.getHigh());
        profitRatioView.setText(String.format("%s：%s", ResourceUtils.getStringById(R.string.qt_chip_profit_ratio), StringUtils2.orDoubleDash(profitRatio)));
        interpretationView.setText(String.format("%s%s", ResourceUtils.getStringById(R.string.qt_chip_item_interpretation), StringUtils2.orDoubleDash(judgement)));

        barChart.setMaxXValue(StringUtils2.parseFloatOrZero(chipData.getHigh()));
        barChart.setMinXValue(StringUtils2.parseFloatOrZero(chipData.getLow()));
        barChart.setClosePrice(StringUtils2.parseFloatOrZero(chipBean.getPreClosePrice())); // 收盘价
        barChart.setTopValue(StringUtils2.orDoubleDash(chipBean.getLossRatio())); // 套牢比例
        barChart.setBottomValue(StringUtils2.orDoubleDash(profitRatio)); // 获利比例
        // Kept for onTimingTick and later requests.
        date = chipBean.getDate();
        dataType = chipBean.getDataType();
        updatePriceLines(chipBean);

        List<String> priceAndQtyList = chipBean.getDetails();
        barEntityList.clear();
        if (!CollectionUtils2.isEmptyCollection(priceAndQtyList)) {
            int length = priceAndQtyList.size();
            for (int index = 0; index < length; index++) {
                // Each detail is "price,qty". For example, "12.5,300" becomes an entity ("12.5",
                // "300.0"), because both values go through float and String.valueOf. A missing or
                // unparsable part becomes 0.
                String[] splits = priceAndQtyList.get(index).split(",");
                float price = (splits.length > 0) ? StringUtils2.parseFloatOrZero(splits[0]) : 0f;
                // Prices above the response's high are dropped so that bars stay inside the
                // chart's x range set above.
                if (price > highPrice) {
                    continue;
                }
                float qty = (splits.length > 1) ? StringUtils2.parseFloatOrZero(splits[1]) : 0f;
                BaseBarEntity barEntity = new BaseBarEntity(String.valueOf(price), String.valueOf(qty));
                barEntityList.add(barEntity);
            }
            // When details is empty this is skipped. The chart still gets an empty list, because
            // barEntityList was just cleared and the initial barEntities never has entries added.
            barEntities = barEntityList;
        }
        barChart.setData(barEntities, false, true);
    }

    /**
     * Writes each price into its label, shrinking text that does not fit, then moves the matching
     * limit line to the parsed price (0 if unparsable) and shows the raw string as its value text.
     */
    private void updatePriceLines(@NonNull ChipDataBean.ChipItemBean chipBean) {
        String pressurePrice = chipBean.getPressurePosition();
        String supportPrice = chipBean.getSupportPosition();
        String avgPrice = chipBean.getAvgPrice();
        if (pressureView != null) {
            pressureView.setText(formatLabel(pressureLabel, pressurePrice));
        }
        if (supportView != null) {
            supportView.setText(formatLabel(supportLabel, supportPrice));
        }
        if (avgView != null) {
            avgView.setText(formatLabel(avgLabel, avgPrice));
        }
        ShrinkTextHelper.shrinkIfEllipsized(pressureView, labelTextSize);
        ShrinkTextHelper.shrinkIfEllipsized(supportView, labelTextSize);
        ShrinkTextHelper.shrinkIfEllipsized(avgView, labelTextSize);

        if (pressureLine == null) {
            // The first call creates the line at the parsed price and registers it with the chart.
            // Later calls only move it.
            pressureLine = createLimitLine(pressureColor, pressureLabel, pressurePrice, true);
            barChart.addLimitLine(pressureLine);
        } else {
            pressureLine.setLimit(StringUtils2.parseFloatOrZero(pressurePrice));
        }
        pressureLine.setValueText(pressurePrice);

        if (supportLine == null) {
            supportLine = createLimitLine(supportColor, supportLabel, supportPrice, true);
            barChart.addLimitLine(supportLine);
        } else {
            supportLine.setLimit(StringUtils2.parseFloatOrZero(supportPrice));
        }
        supportLine.setValueText(supportPrice);

        if (avgLine == null) {
            avgLine = createLimitLine(avgColor, avgLabel, avgPrice, true);
            barChart.addLimitLine(avgLine);
        } else {
            avgLine.setLimit(StringUtils2.parseFloatOrZero(avgPrice));
        }
        avgLine.setValueText(avgPrice);
    }

    /**
     * Must run before bindListeners, setupChart and any bind, since those use the views found here
     * without further checks.
     */
    private void initView(View rootView) {
        pressureView = rootView.findViewById(R.id.tv_qt_chip_item_pressure);
        supportView = rootView.findViewById(R.id.tv_qt_chip_item_support);
        avgView = rootView.findViewById(R.id.tv_qt_chip_item_avg);
        detailButton = rootView.findViewById(R.id.tv_qt_chip_item_detail);
        barChart = rootView.findViewById(R.id.h_bar_chip_item_content);
        tipsIcon = rootView.findViewById(R.id.iv_qt_chip_item_tips);
        profitRatioView = rootView.findViewById(R.id.tv_qt_chip_item_read_ratio);
        interpretationView = rootView.findViewById(R.id.tv_qt_chip_item_read_interpretation);
        loadingView = rootView.findViewById(R.id.loadingView);
    }

    private void bindListeners() {
        detailButton.setOnClickListener(this::onDetailClick);
        tipsIcon.setOnClickListener(this::onTipsClick);
        loadingView.setOnLoadingFailedListener(this::onRetryClick);
    }

    private void setupChart() {
        barChart.setBarWidth(1);
        barChart.setYAxisTextSize(10);
        barChart.setDrawInnerAxis(false);
    }

    /**
     * Refreshes dataType from stockInfo before parsing it to an int. Without stockInfo, the code
     * and name are empty and the current dataType is used. Opens the detail screen with tab
     * argument 2 and logs the click.
     */
    private void onDetailClick(View v) {
        String stockCode = "";
        String stockName = "";
        if (stockInfo != null) {
            stockCode = stockInfo.stockCode;
            dataType = String.valueOf(stockInfo.dataType);
            stockName = stockInfo.stockName;
        }
        WeavesDetailTabFragment.start(stockCode, StringUtils2.parseIntOrZero(dataType), stockName, 2, getActivity(), "");
        EventTracker2.logEventArgs("HQ_Details_K_CYQMORE", "横屏筹码分布-查看更多点击", new String[]{"code", stockCode}, new String[]{"dataType", dataType}, new String[]{"from", "筹码分布缩略页"});
    }

    private void onTipsClick(View v) {
        AdNavigator.openAd(getActivity(), 119);
    }

    private void onRetryClick(View v) {
        requestChipData();
    }

    /**
     * TextUtils.isEmpty also treats null as empty. For example, ("Support", "12.30") gives
     * "Support 12.30", and ("Support", null) gives "Support --".
     */
    private String formatLabel(String label, String value) {
        return label + " " + (TextUtils.isEmpty(value) ? "--" : value);
    }

    private LabelStyle createLimitLine(int color, String label, String value, boolean below) {
        return ChipLabels.createLargeLabel(StringUtils2.parseFloatOrZero(value), color, label, below);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment system attaches the returned root view
        // itself.
        View rootView = inflater.inflate(R.layout.qt_fragment_chip_item, null);
        initView(rootView);
        barChart.setBackground(new BorderDrawable());
        barChart.setUseLeft(true);
        // Placeholders stay until the first successful bind replaces them.
        profitRatioView.setText(String.format("%s：%s", ResourceUtils.getStringById(R.string.qt_chip_profit_ratio), "--"));
        interpretationView.setText(String.format("%s%s", ResourceUtils.getStringById(R.string.qt_chip_item_interpretation), "--"));

        if (pressureView != null) {
            pressureView.setText(formatLabel(pressureLabel, emptyText));
        }
        if (supportView != null) {
            supportView.setText(formatLabel(supportLabel, emptyText));
        }
        if (avgView != null) {
            avgView.setText(formatLabel(avgLabel, emptyText));
        }

        // stockInfo must be read before requestChipData below, or the request goes out with an
        // empty stock code.
        if (getArguments() != null) {
            stockInfo = getArguments().getParcelable("stock_base_info");
        }
        bindListeners();
        setupChart();
        requestChipData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the posted search for a SimpleQuotationFragment ancestor once the view exists.
        postRefreshCheck(getParentFragment());
    }

    private void postRefreshCheck(Fragment source) {
        // Each hop is a separate posted task, so one ancestor is checked per run of the queue.
        TaskRunner.post(() -> refreshFromQuotation(source));
    }

    // Walks up the parent chain and loads data once a SimpleQuotationFragment ancestor is found
    private void refreshFromQuotation(Fragment source) {
        // Reaching the top of the chain without a match ends the walk, and no request is made.
        if (source == null) {
            return;
        }
        if (source instanceof SimpleQuotationFragment) {
            requestChipData();
        } else {
            postRefreshCheck(source.getParentFragment());
        }
    }

    /**
     * Sends the stock code, the current dataType and fixed query arguments. Without stockInfo, the
     * code is empty.
     */
    private void requestChipData() {
        String stockCode = "";
        if (stockInfo != null) {
            stockCode = stockInfo.stockCode;
            dataType = String.valueOf(stockInfo.dataType);
        }
        ApiLocator.getIpoApi().queryChipDistribution(stockCode, dataType, "", "", "1").subscribe(new ResultObserver<ChipDataBean>() {
            @Override
            public void onFailed(String code, String message) {
                // Failure handling is left entirely to ResultObserver. Nothing in this fragment
                // changes on failure.
                super.onFailed(code, message);
            }

            @Override
            public void onResult(@NonNull @NotNull ChipDataBean chipData) {
                // Binding both the range and the data only happens while the activity is alive, so
                // a late response does not touch views of a finished screen.
                if (!isFragmentInvalid()) {
                    setPriceRange(chipData);
                    bindChipData(chipData);
                }
            }
        });
    }

    @Nullable
    @Override
    public View getScrollContainer() {
        // Only a ScrollStockUI host provides a container: the view of its current fragment. Any
        // other activity gives null.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        } else {
            return null;
        }
    }

    @Override
    public void onTimingTick() {
        // Polling continues only while the panel is visible, realtime quotes are enabled, and the
        // last bound date is today. The US-symbol check on dataType decides which market's day is
        // compared.
        if (visible && QuotesPermission.instance.isRealtimeEnabled() && DateUtil2.isSameDayAsToday(date, CodeConverter.isUsSymbol(dataType))) {
            requestChipData();
        }
    }

    @Override
    protected boolean timerDelayStart() {
        // Returning true asks the base timer to delay its start rather than tick at once.
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        this.visible = visibleToUser;
        if (visible) {
            ChipSensorHelper.StockPage_DistributionofChip_View(stockInfo.stockCode, String.valueOf(stockInfo.dataType));
        }
        // The flag is set after the call, so later visible changes do not request again. Timer
        // ticks and retries still can.
        if (visible && !dataRequested) {
            requestChipData();
            dataRequested = true;
        }
        // The log task is built once, with the stock code and type known at that time, and reused
        // for every later post or cancel.
        if (this.refreshTask == null) {
            String code = "";
            int dataType = 0;
            if (stockInfo != null) {
                code = stockInfo.stockCode;
                dataType = stockInfo.dataType;
            }
            this.refreshTask = new HandicapLogTask(code, dataType, "筹码分布");
        }
        // Posting after 3000 ms and removing on hide means the log task runs only when the panel
        // stays visible long enough.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @NonNull
    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        // IDs of the views the host may treat as scrollable areas for this fragment.
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }
}
