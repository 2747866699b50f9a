/*
 * Shows a stock's chip distribution for one trade date at a time: a horizontal bar chart of
 * holding share by price, with pressure, support and average-price limit lines, concentration
 * stats and a text interpretation. onViewCreated sends an initial request whose response sets the
 * chart's price range, gives the trade-date list to the TextProgress bar and draws the first item.
 * Dragging or playing the progress bar calls showDateAt, which draws cached items from chipItems
 * or asks loadDate for a window of dates around the chosen one. Window responses are cached and
 * posted through ChipHandler to the main thread to be drawn. A timer tick re-requests the latest
 * date while it is shown and is today.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.chip_distribution.ChipDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.fragment.chip_distribution.widget.BorderDrawable;
import com.draledor.stock.ui.fragment.chip_distribution.widget.HorizontalBar;
import com.draledor.stock.ui.fragment.chip_distribution.widget.LabelStyle;
import com.draledor.stock.ui.fragment.chip_distribution.widget.TextProgress;
import com.draledor.stock.ui.market.LandKlineUI;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.market.weavesdetail.StockDetailExposureTracker;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import chip.ChipSettings;
import chip.AdNavigator;
import chip.ChipLabels;
import chip.ShrinkTextHelper;
import app.entrust.CheckPositionStore;
import callback.OrientationCallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Chip distribution fragment.
 */
@Instrumented
public class ChipDistributionFragment extends LazyTimerFragment {

    /**
     * Event id shared by the landscape, back and play tracking calls, always paired with
     * EVENT_ACTIVITY_CHIP.
     */
    private static final String EVENT_CHIP_CLICK = "HQ_Details_CYQ_click";
    private static final String EVENT_ACTIVITY_CHIP = "\u7b79\u7801\u5206\u5e03\u7ad6\u5c4f\u5165\u53e3\u70b9\u51fb";

    /**
     * Called at the end of initViews, so a listener set before the view is created runs once all
     * views have been found.
     */
    private OnInitListener listener;
    private String stockCode;
    private String stockType;
    private String stockName;
    private HorizontalBar barChart;
    /**
     * Date of the latest loadDate call; the window callback reads it when a response arrives to
     * choose the item to draw and, for an empty response, the date to mark as having no data.
     */
    private String requestDate;
    /**
     * Colors and titles are resolved through ResourceUtils when the fragment object is
     * constructed, not when the view is created.
     */
    private final int pressureColor = ResourceUtils.getColor(R.color.c_pressure_drawable);
    private final int supportColor = ResourceUtils.getColor(R.color.c_support_drawable);
    private final int avgColor = ResourceUtils.getColor(R.color.c_avg_drawable);
    private final String pressureTitle = ResourceUtils.getString(R.string.qt_chip_pressure);
    private final String supportTitle = ResourceUtils.getString(R.string.qt_chip_support);
    private final String avgTitle = ResourceUtils.getString(R.string.qt_chip_avg);
    /**
     * Size handed to ShrinkTextHelper for the pressure and support labels when their text is
     * ellipsized.
     */
    private final float textSize = 9f;
    /**
     * Used as a set: every value is "". A key means data for that date has arrived, even if empty,
     * and loadDate and preloadBefore check it before sending a request.
     */
    private final ArrayMap<String, String> loadedDates = new ArrayMap<>();
    /**
     * Reused buffer that updateChart clears and refills on every call before handing it to the
     * chart.
     */
    private final List<BaseBarEntity> barEntities = new ArrayList<>();
    /**
     * 1 means stopped and 0 means playing; both the progress callback and the play button write
     * it.
     */
    private int playState = 1;
    /**
     * Last date of the most recent trade-date list; a change snaps the progress bar to the end,
     * and onTimingTick refreshes only while this date is shown.
     */
    private String latestDate = "";
    /**
     * The three limit lines are created on the first updateChart call and only moved afterwards.
     */
    private LabelStyle pressureLine = null;
    private LabelStyle supportLine = null;
    private LabelStyle avgLine = null;
    private List<String> tradeDates = new ArrayList<>();
    /**
     * High price from the latest response; updateChart leaves out any price level above it.
     */
    private float maxPrice = 0f;
    /**
     * Items by date. A key that maps to null marks a date whose response had no items, which
     * showDateAt tells apart from a date never loaded.
     */
    private final ArrayMap<String, ChipDataBean.ChipItemBean> chipItems = new ArrayMap<>();
    private final ArrayMap<String, ResultObserver<ChipDataBean>> observers = new ArrayMap<>();
    /**
     * The window request in flight; cancelRequest cancels it before a new window request or when a
     * cached item is drawn instead.
     */
    private ResultObserver<ChipDataBean> currentObserver;
    /**
     * Date last picked by showDateAt from the progress position.
     */
    private String currentDate = "";

    /**
     * Item with no fields set, drawn for missing or empty data so every text view falls back to
     * "--".
     */
    private final ChipDataBean.ChipItemBean emptyItem = new ChipDataBean.ChipItemBean();
    /**
     * Stays true until a full-list response with at least one item arrives; passed to
     * updateTradeDates and the progress bar.
     */
    private boolean firstLoad = true;
    private boolean refreshing = false;
    /**
     * Last date passed to preloadBefore; a second call with the same date does nothing.
     */
    private String preloadedDate = "";
    /**
     * Static, so it is shared by all instances and rebuilt on every onAttach.
     */
    public static String[] indexLabels;
    private static final String TAG = OnInitListener.class.getSimpleName();

    private TextView tipsView;
    private TextView dateView;
    private View indexBgView;
    private TextView turnoverView;
    private TextView rate90View;
    private TextView rate70View;
    private TextView coincideDegreeView;
    private TextView interpretationView;
    private TextView trendChartView;
    private TextView startDateView;
    private TextView endDateView;
    private ImageView playPauseView;
    private CustomTextView pressureView;
    private CustomTextView supportView;
    private CustomTextView avgView;
    private TextProgress progressView;

    /**
     * Created in onViewCreated; until then the window callback keeps the cache but draws nothing.
     */
    private ChipHandler handler;

    /**
     * Maps a progress position to a date and shows it. The modulo wraps the index, so with 12
     * dates position 12 shows the first date. A date stored with a null item shows the empty item,
     * a date not in the cache is requested, and a cached item is drawn at once. While the cache is
     * still empty every position goes straight to loadDate.
     */
    private void showDateAt(int index) {
        if (CollectionUtils2.isEmptyCollection(tradeDates)) return;
        String date = tradeDates.get(index % tradeDates.size());
        currentDate = date;

        dateView.setText(String.format("%s %s", ResourceUtils.getString(R.string.qt_chip_date), valueOrDash(date)));

        if (!chipItems.isEmpty()) {
            ChipDataBean.ChipItemBean item = chipItems.get(date);
            // ArrayMap.get returns null both for a missing key and for a stored null, so
            // containsKey is needed to tell "loaded, no data" from "not loaded".
            if (chipItems.containsKey(date) && item == null) {
                showEmptyItem();
                return;
            }
            if (item == null) {
                loadDate(date);
            } else {
                // Cancelling keeps a pending window response from redrawing over the cached item
                // shown here.
                cancelRequest();
                showChipItem(item);
            }
            return;
        }
        loadDate(date);
    }

    /**
     * Cancels only the latest window observer; the preload, initial and refresh requests use their
     * own observers and are not cancelled here.
     */
    private void cancelRequest() {
        if (currentObserver != null) {
            currentObserver.cancel();
        }
    }

    /**
     * Opens AdNavigator with a fixed id; the MethodInfo enter and end calls bracket the click
     * together with the tracking call.
     */
    @SensorsDataInstrumented
    private void onTipsClick(View view) {
        MethodInfo.onClickEventEnter(view, ChipDistributionFragment.class);
        AdNavigator.openAd(getActivity(), 119);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Must run before any update method: apart from the three label views, the update methods use
     * these views without null checks. The listener is notified last, once every view is set.
     */
    private void initViews(View view) {
        pressureView = view.findViewById(R.id.tv_qt_chip_distribution_pressure);
        supportView = view.findViewById(R.id.tv_qt_chip_distribution_support);
        avgView = view.findViewById(R.id.tv_qt_chip_distribution_avg);
        tipsView = view.findViewById(R.id.tv_chip_distribution_tips);
        dateView = view.findViewById(R.id.tv_chip_distribution_date);
        barChart = view.findViewById(R.id.h_bar_chart_chip_distribution);
        indexBgView = view.findViewById(R.id.v_chip_distribution_index_bg);
        interpretationView = view.findViewById(R.id.tv_chip_distribution_interpretation);
        trendChartView = view.findViewById(R.id.tv_chip_distribution_to_trend_chart);
        playPauseView = view.findViewById(R.id.iv_chip_distribution_play_or_pause);
        startDateView = view.findViewById(R.id.tv_chip_distribution_date_start);
        endDateView = view.findViewById(R.id.tv_chip_distribution_date_end);
        progressView = view.findViewById(R.id.tp_chip_distribution_progress);
        turnoverView = view.findViewById(R.id.tv_chip_distribution_turnover_value);
        rate90View = view.findViewById(R.id.tv_chip_distribution_90_rate_value);
        rate70View = view.findViewById(R.id.tv_chip_distribution_70_rate_value);
        coincideDegreeView = view.findViewById(R.id.tv_chip_distribution_coincide_degree_value);

        barChart.setUseLeft(true);
        barChart.setBackground(new BorderDrawable());
        if (listener != null) {
            listener.onInit();
        }
    }

    /**
     * Logs the click, then packs the stock code, type and name into a StockBaseInfo parcel in the
     * intent extras. The check position, an exright preference and the chip switch are written to
     * shared settings before LandKlineUI.start is called, and an activity that implements
     * OrientationCallBack is then asked to set its orientation.
     */
    @SensorsDataInstrumented
    private void onLandscapeClick(View view) {
        MethodInfo.onClickEventEnter(view, ChipDistributionFragment.class);
        EventTracker2.logEventArgs(
                EVENT_CHIP_CLICK,
                EVENT_ACTIVITY_CHIP,
                new String[]{"code", stockCode},
                new String[]{"dataType", stockType},
                new String[]{"value", "\u5207\u6362\u6a2a\u5c4f"}
        );
        Intent intent = new Intent();
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = stockCode;
        // A stock type that is empty or not a number becomes data type 0.
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(stockType);
        stockBaseInfo.stockName = stockName;
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        bundle.putBoolean("isFromLandActivity", true);
        bundle.putBoolean("IS_BY_CHIP", true);
        intent.putExtras(bundle);
        // With both flags, Android reuses an instance of the target activity already in the task,
        // clearing the activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CheckPositionStore.getInstance().setAllCheckPosition(4);
        ChartIndicatorPrefs.writeString("local_k_exright", "1");
        ChipSettings.setChipEnabled(true);
        LandKlineUI.start(activity, intent);
        if (activity instanceof OrientationCallBack) {
            ((OrientationCallBack) activity).setOrientation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The value string is parsed to a float with 0 for empty or unparseable text, so a missing
     * value places the line at 0. Pressure and support pass isDash true, the average passes false.
     */
    private LabelStyle createLimitLine(int color, String label, String value, boolean isDash) {
        return ChipLabels.createLargeLabel(TextFormatUtils.parseFloatOrZero(value), color, label, isDash);
    }

    /**
     * Builds the callback for window requests. Each returned item is cached under its date after
     * orDoubleDash, and marked as loaded. If the list is empty, requestDate is stored with a null
     * item so the date shows as empty and is not requested again. The item for requestDate,
     * possibly null, is then posted with what 0 to ChipHandler, which draws it on the main thread.
     */
    private ResultObserver<ChipDataBean> createChipCallback() {
        return new ResultObserver<ChipDataBean>() {
            @Override
            public void onResult(@NonNull ChipDataBean chipDataBean) {
                List<ChipDataBean.ChipItemBean> chipList = chipDataBean.getChipList();
                if (!CollectionUtils2.isEmptyCollection(chipList)) {
                    for (int i = 0, count = chipList.size(); i < count; i++) {
                        ChipDataBean.ChipItemBean item = chipList.get(i);
                        String date = TextFormatUtils.orDoubleDash(item.getDate());
                        chipItems.put(date, item);
                        loadedDates.put(date, "");
                    }
                } else {
                    String date = TextFormatUtils.orDoubleDash(requestDate);
                    chipItems.put(date, null);
                    loadedDates.put(date, "");
                }

                // requestDate is read when the response arrives, so it is the date of the latest
                // loadDate call, not necessarily the one this request was sent for.
                ChipDataBean.ChipItemBean item = chipItems.get(requestDate);
                if (handler == null) return;
                Message message = handler.obtainMessage(0, item);
                message.sendToTarget();
            }
        };
    }

    /**
     * Sets the chart's x range from the response's high and low, each 0 if unparseable, and keeps
     * the high in maxPrice so updateChart can drop levels above it; invalidate redraws with the
     * new range.
     */
    private void updatePriceRange(@NonNull ChipDataBean chipDataBean) {
        float high = TextFormatUtils.parseFloatOrZero(chipDataBean.getHigh());
        maxPrice = high;
        barChart.setMaxXValue(high);
        barChart.setMinXValue(TextFormatUtils.parseFloatOrZero(chipDataBean.getLow()));
        barChart.invalidate();
    }

    /**
     * True only for a Hong Kong symbol while QuotesConfig reports no realtime quotes; onTimingTick
     * does nothing in that case.
     */
    private boolean isRealtime() {
        return StockCodeUtils.isHkSymbol(stockType) && QuotesConfig.instance.isNoRealtime();
    }

    /**
     * onAttach reads stock_code, stock_type and stock_name from these arguments.
     */
    public static ChipDistributionFragment newInstance(Bundle args) {
        ChipDistributionFragment fragment = new ChipDistributionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request with empty start and end dates, used by the initial load and by refresh; its
     * response carries the trade dates, the high and low, and an item list whose first entry is
     * drawn.
     */
    private void requestChipData(ResultObserver<ChipDataBean> observer) {
        ApiLocator.getIpoApi().queryChipDistribution(
                stockCode,
                stockType,
                "",
                "",
                "1"
        ).subscribe(observer);
    }

    /**
     * Sets requestDate even when the date is already loaded, so a late window response then draws
     * this date. The window spans 4 dates before to 5 after the chosen one, clamped to the list:
     * with 20 dates, index 2 gives indexes 0 to 7 and index 18 gives 14 to 19. With 10 dates or
     * fewer the whole list is requested. A date not in the list gives indexOf -1, hence indexes 0
     * to 4.
     */
    private void loadDate(String date) {
        cancelRequest();
        requestDate = date;
        if (loadedDates.containsKey(date)) return;
        currentObserver = observers.get(date);
        if (currentObserver == null) {
            observers.put(currentDate, createChipCallback());
            currentObserver = observers.get(currentDate);
        }
        // With no trade dates there is no window to build, so no request is sent.
        if (CollectionUtils2.isEmptyCollection(tradeDates)) return;
        String start, end;
        int size = tradeDates.size();
        int currentIndex = tradeDates.indexOf(date);
        // Request a window of dates around the selected one.
        if (size > 10) {
            int startIndex = currentIndex - 4 >= 0 ? currentIndex - 4 : 0;
            int endIndex = currentIndex + 5 > size - 1 ? size - 1 : currentIndex + 5;
            start = tradeDates.get(startIndex);
            end = tradeDates.get(endIndex);
        } else {
            start = tradeDates.get(0);
            end = tradeDates.get(size - 1);
        }
        ApiLocator.getIpoApi().queryChipDistribution(
                stockCode,
                stockType,
                start,
                end,
                "0"
        ).subscribe(currentObserver);
    }

    /**
     * Fetches up to ten trade dates ending at the given date and only fills the cache, so later
     * positions are drawn without a request. A date at index 24 gives currentIndex 25 and start
     * index 15, ten dates; index 3 gives start index 0, four dates. A date not in the list gives
     * currentIndex 0 and returns.
     */
    private void preloadBefore(String date) {
        if (TextUtils.equals(preloadedDate, date)) return; // dedupe

        preloadedDate = date;

        if (CollectionUtils2.isEmptyCollection(tradeDates)) return;

        int index = tradeDates.indexOf(date);
        int currentIndex = index + 1;

        if (currentIndex <= 0) return;

        int preloadSize = currentIndex <= 10 ? currentIndex : 10;
        String start = tradeDates.get(currentIndex - preloadSize);
        // Only the window's first date is checked; if it is already loaded the whole request is
        // skipped.
        if (loadedDates.containsKey(start)) return;

        ApiLocator.getIpoApi().queryChipDistribution(
                stockCode,
                stockType,
                start,
                date,
                "1"
        ).subscribe(new ResultObserver<ChipDataBean>() {
            @Override
            public void onResult(@NonNull @NotNull ChipDataBean chipDataBean) {
                List<ChipDataBean.ChipItemBean> chipList = chipDataBean.getChipList();
                if (!CollectionUtils2.isEmptyCollection(chipList)) {
                    for (int i = 0, count = chipList.size(); i < count; i++) {
                        ChipDataBean.ChipItemBean item = chipList.get(i);
                        chipItems.put(item.getDate(), item);
                        loadedDates.put(item.getDate(), "");
                    }
                }
            }
        });
    }

    /**
     * The profit ratio text is reduced to its number by AmountFormatter, parsed as a double with 0
     * on failure, and mapped by ChipSettings to a description that follows the interpretation
     * prefix.
     */
    private void updateInterpretation(@NonNull ChipDataBean.ChipItemBean chipItemBean) {
        String description = ChipSettings.interpretationFor(
                TextFormatUtils.parseDoubleOrZero(AmountFormatter.extractNumber(chipItemBean.getProfitRatio())));
        interpretationView.setText(String.format("%s%s", ResourceUtils.getString(R.string.qt_chip_item_interpretation), description));
    }

    /**
     * An empty date list keeps the previous one. On the first load latestDate is "", so any last
     * date differs from it, snapping the progress bar to the end and setting the date label. The
     * play button is updated on every call, because whether it is enabled depends on the list
     * size.
     */
    private void updateTradeDates(@NonNull ChipDataBean chipDataBean, boolean firstLoad) {
        List<String> tradeDates = chipDataBean.getTradeDates();
        if (!CollectionUtils2.isEmptyCollection(tradeDates)) {
            this.tradeDates = tradeDates;
            progressView.updateBar(tradeDates, firstLoad);
            startDateView.setText(valueOrDash(tradeDates.get(0)));
            String lastDate = tradeDates.get(tradeDates.size() - 1);
            if (!TextUtils.equals(latestDate, lastDate)) {
                latestDate = lastDate;
                progressView.moveToEnd();
                dateView.setText(String.format("%s %s", ResourceUtils.getString(R.string.qt_chip_date), valueOrDash(lastDate)));
            }
            endDateView.setText(valueOrDash(lastDate));
            if (firstLoad) {
                dateView.setText(String.format("%s %s", ResourceUtils.getString(R.string.qt_chip_date), valueOrDash(lastDate)));
            }
        }
        updatePlayButton();
    }

    private void showEmptyItem() {
        showChipItem(emptyItem);
    }

    /**
     * Each detail is "price,rate": "12.5,0.8" gives a bar at 12.5 with rate 0.8, and "12.5" gives
     * rate 0. The loss ratio goes to the top of the chart and the profit ratio to the bottom. With
     * no details the chart gets the emptied list and no close price.
     */
    private void updateChart(ChipDataBean.ChipItemBean item, boolean animate, boolean highlight) {
        List<String> details = item.getDetails();
        barChart.setTopValue(TextFormatUtils.orDoubleDash(item.getLossRatio()));
        barChart.setBottomValue(TextFormatUtils.orDoubleDash(item.getProfitRatio()));
        barEntities.clear();
        if (!CollectionUtils2.isEmptyCollection(details)) {
            for (int i = 0, count = details.size(); i < count; i++) {
                String[] values = details.get(i).split(",");
                float value = values.length > 0 ? TextFormatUtils.parseFloatOrZero(values[0]) : 0f;
                float rate = values.length > 1 ? TextFormatUtils.parseFloatOrZero(values[1]) : 0f;
                // Levels above the latest high are left out; while maxPrice is 0, before any range
                // arrives or if the high is unparseable, every positive price is dropped.
                if (value > maxPrice) continue;
                BaseBarEntity entity = new BaseBarEntity(
                        String.valueOf(value),
                        String.valueOf(rate)
                );
                barEntities.add(entity);
            }
            barChart.setClosePrice(TextFormatUtils.parseFloatOrZero(item.getPreClosePrice()));
            barChart.setData(barEntities, animate, highlight);
        } else {
            barChart.setData(barEntities);
        }

        String pressure = item.getPressurePosition();
        String support = item.getSupportPosition();
        String avg = item.getAvgPrice();

        // The raw strings are shown as text while the parsed floats move existing lines, with 0
        // for empty values.
        float pressureValue = TextFormatUtils.parseFloatOrZero(item.getPressurePosition());
        float supportValue = TextFormatUtils.parseFloatOrZero(item.getSupportPosition());
        float avgValue = TextFormatUtils.parseFloatOrZero(item.getAvgPrice());

        if (pressureView != null) {
            pressureView.setText(formatLabel(pressureTitle, pressure));
        }
        if (supportView != null) {
            supportView.setText(formatLabel(supportTitle, support));
        }
        if (avgView != null) {
            avgView.setText(formatLabel(avgTitle, avg));
        }

        // Only the pressure and support labels are shrunk; the average label keeps its size.
        ShrinkTextHelper.shrinkIfEllipsized(pressureView, textSize);
        ShrinkTextHelper.shrinkIfEllipsized(supportView, textSize);

        // Each line is added to the chart only once; later calls move it with setLimit and update
        // its text.
        if (pressureLine == null) {
            pressureLine = createLimitLine(pressureColor, pressureTitle, pressure, true);
            barChart.addLimitLine(pressureLine);
        } else {
            pressureLine.setLimit(pressureValue);
        }
        pressureLine.setValueText(pressure);
        if (supportLine == null) {
            supportLine = createLimitLine(supportColor, supportTitle, support, true);
            barChart.addLimitLine(supportLine);
        } else {
            supportLine.setLimit(supportValue);
        }
        supportLine.setValueText(support);
        if (avgLine == null) {
            avgLine = createLimitLine(avgColor, avgTitle, avg, false);
            barChart.addLimitLine(avgLine);
        } else {
            avgLine.setLimit(avgValue);
        }
        avgLine.setValueText(avg);
    }

    /**
     * A title with value "12.30" gives the title, a space and "12.30"; an empty or null value
     * gives the title followed by "--".
     */
    private String formatLabel(String label, String value) {
        return label + " " + (TextUtils.isEmpty(value) ? "--" : value);
    }

    /**
     * A concentration range shows "--" only when both ends are empty; if just one end is empty the
     * other still prints, so an empty low and a high of 12.0 give "-12.0".
     */
    private void updateStats(@NonNull ChipDataBean.ChipItemBean item) {
        // Average daily turnover.
        turnoverView.setText(valueOrDash(item.getAvgDailyTurnoverRatio()));
        // 90% concentration range.
        rate90View.setText(TextUtils.isEmpty(item.getChipCenterLow90()) && TextUtils.isEmpty(item.getChipCenterHigh90()) ? "--" : String.format("%s-%s", item.getChipCenterLow90(), item.getChipCenterHigh90()));
        // 70% concentration range.
        rate70View.setText(TextUtils.isEmpty(item.getChipCenterLow70()) && TextUtils.isEmpty(item.getChipCenterHigh70()) ? "--" : String.format("%s-%s", item.getChipCenterLow70(), item.getChipCenterHigh70()));
        // Coincidence degree.
        coincideDegreeView.setText(!TextUtils.isEmpty(item.getIntervalCoincidenceRatio()) ? item.getIntervalCoincidenceRatio() : "--");
    }

    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_chip_distribution;
    }

    /**
     * Without arguments the stock fields stay null. indexLabels is static and is rebuilt on each
     * attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            stockCode = args.getString("stock_code");
            stockType = args.getString("stock_type");
            stockName = args.getString("stock_name");
        }

        indexLabels = new String[]{
                ResourceUtils.getString(R.string.qt_chip_turnover_ratio),
                ResourceUtils.getString(R.string.qt_chip_90_rate),
                ResourceUtils.getString(R.string.qt_chip_70_rate),
                ResourceUtils.getString(R.string.qt_chip_coincide_degree)
        };
    }

    /**
     * Reports an exposure for this page with the stock code and type each time the fragment
     * becomes visible.
     */
    @Override
    protected void onVisible2() {
        super.onVisible2();
        StockDetailExposureTracker.reportExposure("\u7b79\u7801\u5206\u5e03", stockCode, stockType);
    }

    /**
     * Refreshes only outside the Hong Kong no-realtime mode, after the views exist and the dates
     * are known, and only while the shown date is the latest one and that date is today. The
     * position is wrapped by the list size as in showDateAt.
     */
    @Override
    public void onTimingTick() {
        if (isRealtime()) return;
        if (progressView == null) {
            return;
        }
        if (CollectionUtils2.isEmptyCollection(tradeDates)) return;
        int currentIndex = progressView.getCurrentProgress() % tradeDates.size();
        String date = tradeDates.get(currentIndex);
        // Only refresh while the latest trade date is shown (today in New York for US stocks).
        if (DateUtil2.isSameDayAsToday(latestDate, StockCodeUtils.isUsSymbol(stockType))
                && TextUtils.equals(date, latestDate)
        ) {
            refresh();
        }
    }

    /**
     * Logs the back press with the stock code and type before the base class handles it.
     */
    @Override
    public boolean onBackPressed() {
        EventTracker2.logEventArgs(
                EVENT_CHIP_CLICK,
                EVENT_ACTIVITY_CHIP,
                new String[]{"code", stockCode},
                new String[]{"dataType", stockType},
                new String[]{"value", "\u8fd4\u56de"}
        );
        return super.onBackPressed();
    }

    /**
     * Stops playback when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (progressView != null) {
            progressView.stop();
        }
    }

    /**
     * The handler is created before the views so that window responses arriving later can be
     * posted. The label views start as "title --" and the date label as "--" until data comes. The
     * initial callback sets the price range and dates even when no items arrive; with items it
     * draws and caches the first one, clears firstLoad and preloads the earlier dates.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new ChipHandler(ChipDistributionFragment.this);
        initViews(view);

        if (pressureView != null) {
            pressureView.setText(formatLabel(pressureTitle, ""));
        }
        if (supportView != null) {
            supportView.setText(formatLabel(supportTitle, ""));
        }
        if (avgView != null) {
            avgView.setText(formatLabel(avgTitle, ""));
        }
        tipsView.setOnClickListener(this::onTipsClick);
        trendChartView.setOnClickListener(this::onLandscapeClick);
        playPauseView.setOnClickListener(this::onPlayPauseClick);
        // With no dates yet, this shows the disabled play icon and makes the button not clickable.
        updatePlayButton();
        progressView.setProgressCallback(new TextProgress.ProgressCallback() {
            @Override
            public void onRunningChanged(boolean isRunning) {
                // Keeps playState in step when the progress bar stops by itself, for example after
                // refresh or setUserVisibleHint call stop.
                if (isRunning) {
                    playState = 0;
                } else {
                    playState = 1;
                }
                updatePlayButton();
            }

            @Override
            public void onPositionChanged(int progress) {
                // Every position change, from playback or dragging, goes through showDateAt.
                showDateAt(progress);
            }
        });

        dateView.setText(String.format("%s %s", ResourceUtils.getString(R.string.qt_chip_date), "--"));

        // Initial request.
        requestChipData(new ResultObserver<ChipDataBean>() {
            @Override
            public void onResult(@NonNull @NotNull ChipDataBean chipDataBean) {
                updatePriceRange(chipDataBean);
                updateTradeDates(chipDataBean, firstLoad);
                if (CollectionUtils2.isEmptyCollection(chipDataBean.getChipList())) {
                    return;
                }
                ChipDataBean.ChipItemBean item = chipDataBean.getChipList().get(0);
                showChipItem(item);
                String date = TextFormatUtils.orDoubleDash(item.getDate());
                chipItems.put(date, item);
                loadedDates.put(date, "");
                firstLoad = false;
                preloadBefore(date);
            }
        });
    }

    /**
     * Must be set before onViewCreated for onInit to be delivered.
     */
    public void setListener(OnInitListener listener) {
        this.listener = listener;
    }

    /**
     * Stops playback and sends the same request as the initial load; unlike it, no preload follows
     * and item dates are cached as they come. refreshing is true only while this callback runs.
     */
    public void refresh() {
        if (progressView != null) progressView.stop();
        requestChipData(new ResultObserver<ChipDataBean>() {
            @Override
            public void onResult(@NonNull ChipDataBean chipDataBean) {
                refreshing = true;
                updatePriceRange(chipDataBean);
                updateTradeDates(chipDataBean, firstLoad);
                if (CollectionUtils2.isEmptyCollection(chipDataBean.getChipList())) {
                    return;
                }
                ChipDataBean.ChipItemBean item = chipDataBean.getChipList().get(0);
                showChipItem(item);
                chipItems.put(item.getDate(), item);
                loadedDates.put(item.getDate(), "");
                firstLoad = false;
                refreshing = false;
            }
        });
    }

    /**
     * Hiding the fragment stops playback; becoming visible again does not restart it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (progressView != null) {
                progressView.stop();
            }
        }
    }

    /**
     * A null item is replaced by the empty item so the update methods always get one. The chart is
     * drawn without animation and with highlight.
     */
    public void showChipItem(ChipDataBean.ChipItemBean item) {
        if (item == null) {
            item = emptyItem;
        }
        updateInterpretation(item);
        updateStats(item);
        updateChart(item, false, true);
    }

    /**
     * Does nothing before the views exist, since progressView is set in initViews.
     */
    public void setPullRefreshTarget(PtrClassicFrameLayout targetView) {
        if (progressView != null) {
            progressView.setDispatchTarget(targetView);
        }
    }

    /**
     * Runs on the looper of the thread that created it, the main thread in onViewCreated. A what 0
     * message carries the item to draw, possibly null; if the fragment has been collected the
     * message is ignored.
     */
    @Instrumented
    private static class ChipHandler extends Handler {
        // Hold a weak reference to avoid leaking the Fragment.
        private final WeakReference<ChipDistributionFragment> fragmentRef;

        public ChipHandler(ChipDistributionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The begin and end instrumentation calls bracket the whole handling of each message.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            if (msg.what == 0) {
                ChipDistributionFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    ChipDataBean.ChipItemBean statsBean = (ChipDataBean.ChipItemBean) msg.obj;
                    fragment.showChipItem(statsBean);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * With fewer than two dates there is nothing to play, so the disabled icon is shown and clicks
     * are ignored; otherwise playState 1 shows the play icon and 0 the pause icon.
     */
    private void updatePlayButton() {
        if (CollectionUtils2.isEmptyCollection(tradeDates) || tradeDates.size() == 1) {
            playPauseView.setImageResource(R.drawable.qt_chip_distribution_play_unclick);
            playPauseView.setClickable(false);
            return;
        }
        playPauseView.setClickable(true);
        int resId = (playState == 1) ? R.drawable.qt_chip_distribution_play : R.drawable.qt_chip_distribution_pause;
        playPauseView.setImageResource(resId);
    }

    /**
     * The state is toggled and the icon updated before the progress bar is touched, so the icon
     * changes even without a view. Only starting is logged. Both exit paths call the tracking and
     * MethodInfo end calls, keeping them paired with the enter call.
     */
    @SensorsDataInstrumented
    private void onPlayPauseClick(View v) {
        MethodInfo.onClickEventEnter(v, ChipDistributionFragment.class);
        playState = playState == 1 ? 0 : 1;
        updatePlayButton();
        if (progressView == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (playState == 1) {
            progressView.stop();
        } else {
            EventTracker2.logEventArgs(
                    EVENT_CHIP_CLICK,
                    EVENT_ACTIVITY_CHIP,
                    new String[]{"code", stockCode},
                    new String[]{"dataType", stockType},
                    new String[]{"value", "\u64ad\u653e"}
            );
            progressView.start();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Fired once from initViews after every view has been found.
     */
    public interface OnInitListener {
        void onInit();
    }
}
