/*
 * Shows a chip-distribution panel for one stock: a horizontal bar chart of price/volume points
 * with support, pressure and average-price lines, plus profit, turnover and coincidence ratios for
 * a chosen date. Data comes from queryChipDistribution through the shared requestCallback. That
 * callback caches each returned item under a "code->date" key and posts the item for selectedDate
 * to ChipHandler, which calls bindChipData. setSelectedDate and onRefresh read the cache first and
 * only go to the network when a date has not been received yet or the selected date is today;
 * onTimingTick re-requests while baseDate is today. Layout sizes, chart range and orientation can
 * be set before the view exists; they are kept in fields and applied in initViews.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.baselib.utils.StringResource_androidKt;
import com.hs.kmp.biz.common.library.MR;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.chip_distribution.ChipDataBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.fragment.chip_distribution.widget.HorizontalBar;
import com.draledor.stock.ui.fragment.chip_distribution.widget.LabelStyle;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.api.market.ApiLocator;
import chip.ChipLabels;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChipFragment extends LazyTimerFragment {
    private static final String TAG = "ChipFragment";
    static final float DEFAULT_FONT_SIZE = 10.0F;

    private TextView noDataView;
    /**
     * Cached items keyed by buildKey. No sizeOf is overridden, so each entry counts as one and the
     * cap is an entry count derived from the heap limit: a 256 MB heap gives 268435456 / 1024 / 8
     * = 32768 entries.
     */
    private LruCache<String, ChipDataBean.ChipItemBean> chipCache = new LruCache<>((int) Runtime.getRuntime().maxMemory() / 1024 / 8);
    /**
     * Used as a set holding the key of every item a response has returned, so requestChipData can
     * skip refetching past dates already received; the values are always empty strings.
     */
    private ArrayMap<String, String> requestedKeys = new ArrayMap<>();
    private int barHeight = 0;
    private int topBorderHeight = 0;
    private int bottomBgHeight = 0;
    private float rectTop = 0f;
    private CustomTextView pressureView;
    private CustomTextView supportView;
    private CustomTextView avgView;
    private HorizontalBar barChart;
    private TextView profitRatioView;
    private TextView turnoverRatioView;
    private TextView coincideDegreeView;
    private TextView toDetailsView;
    private TextView dateText;
    private List<BaseBarEntity> barEntities = new ArrayList<>();
    /**
     * Scratch list refilled by bindChipData; after the first bind with details, barEntities refers
     * to this same list.
     */
    private List<BaseBarEntity> newBarEntities = new ArrayList<>();
    private ChipHandler handler;
    private boolean noDataVisible = false;
    private String stockCode;
    private String stockName;
    /**
     * Starts empty, so the first setSelectedDate call with a non-empty date passes the equality
     * check.
     */
    private String selectedDate = "";
    private String baseDate = "";
    private String dataType;
    private boolean portrait = true;
    private LabelStyle avgLine = null, supportLine = null, pressureLine = null;
    /**
     * -1 marks the range as unset; bindChipData only pushes a value to the chart when it differs
     * from -1.
     */
    private float maxXValue = -1;
    private float minXValue = -1;
    private int barHeightOffset = 0;
    private View bottomBgView;
    private View topBorderView;
    private ChipDataBean.ChipItemBean emptyItem = new ChipDataBean.ChipItemBean();
    private boolean firstLoad = true;


    @Override
    public void onTimingTick() {
        // Polling runs in every case except HK symbols when quotes have no realtime, and only
        // while baseDate is today; the day check gets a flag telling it whether the symbol is a US
        // one.
        if(!isSupportedStock() && DateUtil2.isSameDayAsToday(baseDate, StockCodeUtils.isUsSymbol(dataType))){
            // the first tick after creation is skipped
            if(firstLoad){
                firstLoad = false;
                return;
            }
            // self is false, so no cached item is bound first; whatever arrives is shown through
            // requestCallback.
            requestChipData(baseDate, "", "", false);
        }
    }

    @Override
    protected int getLayoutRes() {
        // portrait is read here, so setPortrait has an effect only if called before the layout is
        // chosen.
        return portrait ? R.layout.qt_fragment_chip : R.layout.qt_fragment_chip_horizontal;
    }

    public boolean isSelectedDateToday(){
        return DateUtil2.isSameDayAsToday(selectedDate, StockCodeUtils.isUsSymbol(dataType));
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }


    @Instrumented
    private static class ChipHandler extends Handler {
        private WeakReference<ChipFragment> fragmentRef;

        public ChipHandler(ChipFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // what 0 is sent by requestCallback; obj may be null when no response held the
                    // selected date, and bindChipData then shows dashes.
                    fragmentRef.get().bindChipData((ChipDataBean.ChipItemBean) msg.obj);
                    break;
                default:
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    public void setSelectedDate(String date, String baseDate, String end_date) {
        if(TextUtils.equals(selectedDate, date) || isActivityUnavailable() || noDataVisible) return;
        selectedDate = date;
        dateText.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_chip_date), selectedDate));
        if(isSelectedDateToday()){
            // This assigns the parameters, which shadow the field, so today's request goes out
            // with an empty range while the field baseDate keeps its value.
            baseDate = end_date = "";
        }
        // A cache hit binds at once with no request; a miss goes to requestChipData with self
        // true, whose own cache check then also misses.
        ChipDataBean.ChipItemBean chipItemBean = chipCache.get(buildKey(selectedDate));
        if(chipItemBean != null){
            bindChipData(chipItemBean);
        }else {
            requestChipData(date, baseDate, end_date,true);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments give the initial code and type; setCode and setDataType can replace them
        // later.
        if(getArguments() != null){
            stockCode = getArguments().getString("stock_code");
            dataType = getArguments().getString("stock_type");
        }

    }
    public void onRefresh(){
        // self is true, so the cached item for baseDate, if any, is drawn before the request; the
        // request is skipped when baseDate was already received and the selected date is not
        // today.
        requestChipData(baseDate, "", "", true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the handler must exist before a response is handled, and initData and
        // bindClickListeners use views that initViews looks up.
        handler = new ChipHandler(this);
        initViews(view);
        initData();
        bindClickListeners();
    }

    public void setBottomBgHeight(int bottomBgHeight) {
        this.bottomBgHeight = bottomBgHeight;
        // The value is kept even when the view does not exist yet or the value is zero; initViews
        // applies a stored positive value once the view is created.
        if (bottomBgView != null && bottomBgHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBgView.getLayoutParams();
            layoutParams.height = this.bottomBgHeight;
            bottomBgView.setLayoutParams(layoutParams);
        }
    }

    public void setBarHeight(int barHeight, int offset) {
        this.barHeight = barHeight;
        this.barHeightOffset = offset;
        if (barChart != null && barHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) barChart.getLayoutParams();
            // The final chart height is the bar height plus the offset, e.g. 200 + 12 gives 212
            // px.
            layoutParams.height = this.barHeight + offset;

            barChart.setLayoutParams(layoutParams);
        }
    }

    public void setNoDataVisible(boolean visible) {
        // Besides toggling the view, this flag blocks setSelectedDate and every network request in
        // requestChipData.
        noDataVisible = visible;
        if(noDataView == null) return;
        noDataView.setVisibility(noDataVisible ? View.VISIBLE : View.GONE);
    }

    public void setCode(String code) {
        this.stockCode = code;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setBaseDate(String baseDate) {
        this.baseDate = baseDate;
    }

    public void setMaxXValue(float maxXValue) {
        this.maxXValue = maxXValue;
    }

    public void setMinXValue(float minXValue) {
        this.minXValue = minXValue;
    }

    public void setRectTop(float rectTop){
        this.rectTop = rectTop;
        if(barChart == null) return;
        barChart.setRectTop(rectTop);
    }

    public void setTopBorderHeight(int topBorderHeight) {
        this.topBorderHeight = topBorderHeight;
        if (topBorderView != null && topBorderHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topBorderView.getLayoutParams();
            layoutParams.height = this.topBorderHeight;
            topBorderView.setLayoutParams(layoutParams);
        }
    }
    public void refreshBarRange(){
        // Needs the view created, since barChart is assigned in initViews; unlike bindChipData
        // this pushes the values even while they are still -1.
        barChart.setMaxXValue(maxXValue);
        barChart.setMinXValue(minXValue);
        barChart.invalidate();
    }


    private boolean isActivityUnavailable() {
        Activity activity = this.activity;
        // activity is a field of the base class; null, destroyed and finishing all count as
        // unavailable.
        return activity == null || activity.isDestroyed() || this.activity.isFinishing();
    }

    /**
     * One observer is shared by every request; requestChipData calls cancel on it before each new
     * request.
     */
    ResultObserver<ChipDataBean> requestCallback = new ResultObserver<ChipDataBean>() {

        @Override
        public void onResult(@NonNull ChipDataBean result) {
            if (isActivityUnavailable()) return;
            FastJsonInstrumentation.toJSONString(result);
            List<ChipDataBean.ChipItemBean> chipList = result.getChipList();
            // Every returned item is cached under its own date and marked as received, so one
            // response may fill several dates.
            if (!CollectionUtils2.isEmptyCollection(chipList)) {
                int size = chipList.size();
                for (int i = 0; i < size; i++) {
                    ChipDataBean.ChipItemBean chipItemBean = chipList.get(i);
                    String key = buildKey(chipItemBean.getDate());
                    chipCache.put(key, chipItemBean);
                    requestedKeys.put(key, "");
                }
            }

            // The item shown is looked up by the current selectedDate, not by the date that was
            // requested; it is null when neither this response nor earlier ones held that date.
            ChipDataBean.ChipItemBean chipItemBean = chipCache.get(buildKey(selectedDate));
            // Binding is posted to the handler instead of done here, so the views are updated on
            // the handler's thread.
            if(handler != null) handler.obtainMessage(0, chipItemBean).sendToTarget();

        }
    };

    /**
     * Each of the three labels is created and added to the chart only on the first bind; later
     * binds just move its limit, so the chart never gets a second copy. The value text is updated
     * on every bind.
     */
    private void updateLimitLines(@NonNull ChipDataBean.ChipItemBean chipItemBean) {
        if (supportLine == null) {
            supportLine = ChipLabels.createSmallLabel(
                    TextFormatUtils.parseFloatOrZero(chipItemBean.getSupportPosition()),
                    ResourceUtils.getColor(R.color.c_support_drawable),
                    ResourceUtils.getStringById(R.string.qt_chip_support),
                    true
            );
            barChart.addLimitLine(supportLine);
        } else {
            supportLine.setLimit(TextFormatUtils.parseFloatOrZero(chipItemBean.getSupportPosition()));
        }
        supportLine.setValueText(chipItemBean.getSupportPosition());

        if (pressureLine == null) {
            pressureLine = ChipLabels.createSmallLabel(
                    TextFormatUtils.parseFloatOrZero(chipItemBean.getPressurePosition()),
                    ResourceUtils.getColor(R.color.c_pressure_drawable),
                    ResourceUtils.getStringById(R.string.qt_chip_pressure),
                    true
            );
            barChart.addLimitLine(pressureLine);
        } else {
            pressureLine.setLimit(TextFormatUtils.parseFloatOrZero(chipItemBean.getPressurePosition()));
        }
        pressureLine.setValueText(chipItemBean.getPressurePosition());

        if (avgLine == null) {
            avgLine = ChipLabels.createSmallLabel(
                    TextFormatUtils.parseFloatOrZero(chipItemBean.getAvgPrice()),
                    ResourceUtils.getColor(R.color.c_avg_drawable),
                    ResourceUtils.getStringById(R.string.qt_chip_avg),
                    false
            );
            barChart.addLimitLine(avgLine);
        } else {
            avgLine.setLimit(TextFormatUtils.parseFloatOrZero(chipItemBean.getAvgPrice()));
        }
        avgLine.setValueText(chipItemBean.getAvgPrice());

    }

    private String buildKey(String selectedDate) {
        // Prefixing the stock code keeps entries of different stocks apart in the one cache, e.g.
        // code "00700" and date "D" give "00700->D"; a null code or date is formatted as "null".
        return String.format("%s->%s", stockCode, selectedDate);
    }

    private void postAdjustTextSize(){
        // Posted so the measurement runs after layout, when the parent has a width; before layout
        // the width is 0 and adjustTextSize would shrink the text as far as it goes.
        pressureView.post(this::adjustTextSize);
    }

    private void bindClickListeners() {
        toDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ChipFragment.class);
                    // Opens the detail screen with the code, dataType parsed as an int, the name,
                    // the constant 2, the host activity and baseDate.
                    WeavesDetailTabFragment.start(stockCode, TextFormatUtils.parseIntOrZero(dataType),
                            stockName,
                            2, getActivity(), baseDate);
                    // The "from" argument records which orientation the tap came from.
                    EventTracker2.logEventArgs("HQ_Details_K_CYQMORE", "横屏筹码分布-查看更多点击",
                            new String[]{"code", stockCode}, new String[]{"dataType", dataType},
                            new String[]{"from", portrait ? "竖屏K线" : "横屏K线"}
                    );
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            }
        );

        // Tapping the no-data text only records the click; it triggers no reload.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChipFragment.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    private void initData() {
        barChart.setBarWidth(1);
        barChart.setYAxisTextSize(DEFAULT_FONT_SIZE);
        barChart.setDrawInnerAxis(false);
        // The date label starts from baseDate; setSelectedDate later replaces it with the selected
        // date.
        dateText.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_chip_date), baseDate));
    }

    private void initViews(View view) {
        pressureView = view.findViewById(R.id.tv_chip_pressure);
        supportView = view.findViewById(R.id.tv_chip_support);
        avgView = view.findViewById(R.id.tv_chip_avg);

        bottomBgView = view.findViewById(R.id.v_chip_bottom_bg);
        topBorderView = view.findViewById(R.id.v_chip_top_border);

        barChart = view.findViewById(R.id.h_bar_chip_content);
        profitRatioView = view.findViewById(R.id.tv_chip_profit_ratio_value);
        turnoverRatioView = view.findViewById(R.id.tv_chip_turnover_ratio_value);
        coincideDegreeView = view.findViewById(R.id.tv_chip_coincide_degree_value);
        toDetailsView = view.findViewById(R.id.tv_chip_to_details);
        dateText = view.findViewById(R.id.tv_chip_date);

        noDataView = view.findViewById(R.id.tv_chip_no_data);
        noDataView.setVisibility(noDataVisible ? View.VISIBLE : View.GONE);
        // Market stock types get the chip-specific no-data text, other types a shared string.
        noDataView.setText(StockTypeUtil.isMarketStockType(TextFormatUtils.parseIntOrZero(dataType)) ?
                ResourceUtils.getStringById(R.string.qt_chip_no_data_stock) :
                StringResource_androidKt.toLocal(MR.strings.INSTANCE.getStocks_app_1_1())
        );
        barChart.setTopPadding(0);
        barChart.setBottomPadding(0);
        // These three blocks apply sizes stored by the setters before the view existed.
        if (topBorderHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topBorderView.getLayoutParams();
            layoutParams.height = topBorderHeight;
            topBorderView.setLayoutParams(layoutParams);
        }
        if (barHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) barChart.getLayoutParams();
            layoutParams.height = barHeight + barHeightOffset;
            barChart.setLayoutParams(layoutParams);
        }
        if (bottomBgHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBgView.getLayoutParams();
            layoutParams.height = bottomBgHeight;
            bottomBgView.setLayoutParams(layoutParams);
        }
        barChart.setRectTop(rectTop);
        postAdjustTextSize();
    }

    private boolean isSupportedStock(){
        return StockCodeUtils.isHkSymbol(dataType) && QuotesConfig.instance.isNoRealtime();
    }

    // shrinks the three label texts until they fit the parent width, down to 7dp
    private void adjustTextSize() {
        int parentWidth = ((View) pressureView.getParent()).getWidth();
        float size = DEFAULT_FONT_SIZE;
        Paint paint = pressureView.getPaint();
        // One paint measures all three texts joined, so the loop compares their combined width
        // with the parent; setTextSize on pressureView changes this same paint, so each new
        // measurement sees the new size.
        float width = paint.measureText(pressureView.getText().toString() + supportView.getText().toString() + avgView.getText().toString());
        while (width > parentWidth){
            size -= 1;
            // The check comes before setTextSize, so size 6 is never applied.
            if(size == 6) break;
            pressureView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            supportView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            avgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            width = paint.measureText(pressureView.getText().toString() + supportView.getText().toString() + avgView.getText().toString());
        }

    }


    private void requestChipData(String tradeDate, String begDate, String endDate, boolean self) {
        // The shared observer is cancelled even when the method then returns without sending a new
        // request.
        requestCallback.cancel();
        if(self){
            ChipDataBean.ChipItemBean chipItemBean = chipCache.get(buildKey(tradeDate));
            if(chipItemBean != null){
                bindChipData(chipItemBean);
            }
        }
        // Precedence is noDataVisible || (received && !today): today's data is always refetched,
        // and a date counts as received only once a response contained it, so a date missing from
        // responses keeps being requested.
        if (noDataVisible || requestedKeys.containsKey(buildKey(tradeDate)) && !isSelectedDateToday()) return;// 已完成的历史数据直接加载缓存数据
        // tradeDate serves only as the cache key; the request carries the stock code, dataType,
        // begDate, endDate and "0".
        ApiLocator.getIpoApi().queryChipDistribution(stockCode,
                        dataType, begDate, endDate, "0").subscribe(requestCallback);
    }

    private void bindChipData(ChipDataBean.ChipItemBean chipItemBean) {
        // A null item clears the bars, shows dashes for all three ratios and resets the close
        // price to 0; the limit lines keep their last positions.
        if (chipItemBean == null) {
            barEntities.clear();
            barChart.setData(barEntities, false, true);
            profitRatioView.setText("--");
            turnoverRatioView.setText("--");
            coincideDegreeView.setText("--");
            barChart.setClosePrice(0f);

            return;
        }
        profitRatioView.setText(textOrDash(chipItemBean.getProfitRatio()));
        turnoverRatioView.setText(textOrDash(chipItemBean.getAvgDailyTurnoverRatio()));
        coincideDegreeView.setText(textOrDash(chipItemBean.getIntervalCoincidenceRatio()));
        barChart.setClosePrice(TextFormatUtils.parseFloatOrZero(chipItemBean.getPreClosePrice()));
        if (maxXValue != -1) barChart.setMaxXValue(maxXValue);
        if (minXValue != -1) barChart.setMinXValue(minXValue);

        updateLimitLines(chipItemBean);
        List<String> details = chipItemBean.getDetails();
        // Once the two fields refer to the same list, clearing newBarEntities also empties
        // barEntities, so an item without details draws an empty chart rather than the previous
        // bars.
        newBarEntities.clear();
        if (!CollectionUtils2.isEmptyCollection(details)) {
            int size = details.size();
            for (int i = 0; i < size; i++) {
                // Each detail is "x,y", e.g. "12.5,0.03" gives x 12.5 and y 0.03; a missing y
                // becomes 0.
                String[] points = details.get(i).split(",");
                float x, y;
                x = points.length > 0 ? TextFormatUtils.parseFloatOrZero(points[0]) : 0f;
                // Points above maxXValue are dropped; while maxXValue is still -1 this drops every
                // point whose x is above -1.
                if (x > maxXValue) {
                    continue;
                }
                y = points.length > 1 ? TextFormatUtils.parseFloatOrZero(points[1]) : 0f;
                BaseBarEntity baseBarEntity = new BaseBarEntity(String.valueOf(x), String.valueOf(y));
                newBarEntities.add(baseBarEntity);
            }
            barEntities = newBarEntities;
        }
        barChart.setData(barEntities, false, true);
    }

    private String textOrDash(String text){
        // Null or empty text becomes "--".
        return TextUtils.isEmpty(text) ? "--" : text;
    }

}
