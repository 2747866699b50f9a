/*
 * Shows the viewed stock's recent candles next to historically similar stretches of other stocks,
 * and lists those matches. Three preferences select the market range, the analysis cycle and the
 * forecast cycle. loadSettings applies them and requestSimilarList fetches the matches. The list
 * callback stores and sorts the matches, picks the highest and lowest forecast gains, and calls
 * loadCharts. loadCharts fetches three k-lines, and drawComparison draws the stock's candles on
 * the left and projected forecast lines on the right on one shared price scale. Expanded rows draw
 * their own candles through loadKlines and drawCharts, with per-stock caches; a sequence counter
 * and view tags drop replies that arrive after newer requests.
 */
package com.draledor.stock.ui.market.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.SimilarBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.dialog.SimilarDialog;
import com.draledor.stock.ui.widget.chart.entity.CandleEntity;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.CandleChartRenderer;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.chart.dataset.CandleDataSet;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import format.ValuePairMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * State is kept in fields that both the view callbacks and the network callbacks read and write,
 * so settings, lists and the chosen beans must be set before the charts that use them are drawn.
 */
@Instrumented
public class SimilarFragment extends LazyFragment {

    private TextView rangeText;
    private TextView cycleText;
    private TextView forecastCycleText;
    private TextView forecastTitle;
    /**
     * Top comparison charts: the left one shows the analysed stock's candles, the right one shows
     * the forecast lines of the highest-gain and lowest-gain matches.
     */
    private LineView chartLeft;
    /**
     * Containers whose layout weights split the width by the analysis and forecast cycle lengths;
     * updateChartWeights sets them.
     */
    private LinearLayout containerLeft;
    private LineView chartRight;
    private LinearLayout containerRight;
    /**
     * Sort header controls; their order icon is set from the descending field in bindListeners.
     */
    private OrderIconTextView similarLevelOrder;
    private OrderIconTextView upOrder;
    private RecyclerView recyclerView;
    /**
     * Candle renderer for chartLeft, created once by ensureLeftDrawServer; drawComparison and
     * clearCharts only swap its data provider.
     */
    private CandleChartRenderer leftDrawServer;
    private ChartRenderer rightDrawServer;

    /**
     * Current settings, kept as strings; they are passed to the list request as they are and
     * parsed only where a count or a layout weight is needed.
     */
    private String analysisRange;
    private String analysisCycle;
    private String forecastCycle;
    private StockBaseInfo stockInfo;
    private LoadingStatusView loadingStatus;
    /**
     * Settings last applied; loadSettings compares against these so that reopening and closing the
     * dialog without changes starts no new request.
     */
    private String lastRange;
    private String lastCycle;
    private String lastForecastCycle;
    /**
     * The adapter is built on similarList itself, so sortList reorders the very list the rows read
     * from.
     */
    protected HeaderFooterAdapter<SimilarBean> adapter;
    private List<SimilarBean> similarList =  new ArrayList<>();
    /**
     * Reply order of the last result, used to restore the unsorted order when descending becomes
     * null.
     */
    private List<SimilarBean> similarListCopy =  new ArrayList<>();
    /**
     * Expanded state per stock code, kept across rebinds so a recycled row shows the right state;
     * a missing entry counts as collapsed.
     */
    private HashMap<String, Boolean> expandedMap = new HashMap<>();
    /**
     * Per-stock k-line caches for expanded rows; only successful replies are stored, and closing
     * the settings dialog clears both caches.
     */
    private HashMap<String, KlineBean> leftKlineCache = new HashMap<>();
    private HashMap<String, KlineBean> forecastKlineCache = new HashMap<>();
    /**
     * Three states: true sorts descending, false ascending, null keeps the reply order.
     */
    private Boolean descending = true;
    /**
     * Either "similar_level" (matching degree) or "up_later" (forecast gain); selects the
     * comparator in sortList.
     */
    private String sortType = "similar_level";
    /**
     * Rows with the highest and lowest forecast gain in the last result, and the row for the
     * viewed stock itself; they drive the row badges and the right chart, and are empty beans
     * until the first result.
     */
    private SimilarBean maxBean = new SimilarBean();
    private SimilarBean minBean = new SimilarBean();
    private SimilarBean historyBean = new SimilarBean();
    /**
     * Bumped on every list request; a comparison reply drawn under an older value is ignored.
     */
    private int chartRequestSeq;


    /**
     * Builds the views, the adapter and the listeners, then calls loadSettings, which starts the
     * first request. The arguments must hold a StockBaseInfo under "stock_base_info", because the
     * header and every request read it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.qt_fragment_similar;
        final View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        final Bundle args = getArguments();

        stockInfo = args.getParcelable("stock_base_info");

        TextView nameView = view.findViewById(R.id.name);
        TextView codeView = view.findViewById(R.id.code);
        recyclerView = view.findViewById(R.id.recycle);
        loadingStatus = view.findViewById(R.id.loadingView);
        nameView.setText(stockInfo.stockName);
        codeView.setText(stockInfo.stockCode);

        // The title bar can be absent, so the title is only set when one exists.
        if (getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.qt_k_similar));
        }

        View screen = view.findViewById(R.id.screen);
        // The dialog gets these same arguments. When it closes, the cached row k-lines are dropped
        // so expanded rows fetch again, and loadSettings asks for a new list only if a setting
        // changed.
        screen.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                SimilarDialog dialog = new SimilarDialog();
                dialog.setArguments(args);
                dialog.setCloseCallback(new SimilarDialog.CloseCallback() {
                    @Override
                    public void close() {
                        leftKlineCache.clear();
                        forecastKlineCache.clear();
                        loadSettings();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "SimilarDialog");
            }
        });


        rangeText = view.findViewById(R.id.para1);
        cycleText = view.findViewById(R.id.para2);
        forecastCycleText = view.findViewById(R.id.para3);
        forecastTitle = view.findViewById(R.id.tittle_forecast);
        chartLeft = view.findViewById(R.id.chart_left);
        containerLeft = view.findViewById(R.id.container_left);
        chartRight = view.findViewById(R.id.chart_right);
        containerRight = view.findViewById(R.id.container_right);
        // Must come after chartLeft is looked up, because ensureLeftDrawServer attaches the
        // renderer to that view.
        leftDrawServer = ensureLeftDrawServer();
        chartLeft.setCanScroll(false);
        chartRight.setCanScroll(false);
        // The right chart uses a plain renderer for the forecast lines, unlike the candle renderer
        // on the left.
        rightDrawServer = new ChartRenderer<>(null);
        chartRight.setBaseDrawServer(rightDrawServer);
        // Each chart gets its own padding object from createChartEntity.
        chartLeft.setStockChartEntity(createChartEntity());
        chartRight.setStockChartEntity(createChartEntity());
        similarLevelOrder = view.findViewById(R.id.similar_level);
        // Marks the similarity column as descending at the start, which matches the initial values
        // of descending and sortType.
        similarLevelOrder.setOrderType(true);
        upOrder = view.findViewById(R.id.up);
        adapter = new HeaderFooterAdapter<SimilarBean>(activity, similarList, R.layout.qt_item_k_similar) {

            @Override
            protected void convert(ItemViewHolder holder, SimilarBean model) {
                // The position is captured at bind time; the header click uses it to rebind just
                // this row.
                final int index = holder.getPosition();
                final SimilarBean bean = model;
                final String stockCode = bean.getStockCode();
                View top = holder.findView(R.id.top_container);
                TextView name = holder.findView(R.id.name);
                TextView code = holder.findView(R.id.code);
                ImageView label = holder.findView(R.id.label);
                FrameLayout leftArea = holder.findView(R.id.left);
                RelativeLayout rightArea = holder.findView(R.id.right);
                TextView similarLevel = holder.findView(R.id.similar_level);
                TextView up = holder.findView(R.id.up);
                String en;
                // The name follows the app language: the English name, the simplified Chinese
                // name, or otherwise the traditional Chinese name. The same text is handed on when
                // the row opens the stock page.
                if(LanguageUtils.isEnglishSelected())
                {
                    en = bean.getStockNameEn();
                }
                else if(LanguageUtils.isSimplifiedChineseSelected())
                {
                    en =bean.getStockName();
                }
                else
                {
                    en = bean.getStockNameTc();
                }
                name.setText(en);
                code.setText(StockCodeUtils.stripSuffixByMarket(bean.getDataType(), stockCode));
                // Both values are shown with two decimals; a gain that cannot be formatted shows
                // "-". ColorUtils2 colours the gain text from the same raw value.
                similarLevel.setText(TextFormatUtils.formatPercentFixed(bean.getMatchingDegree(),2));
                up.setText(TextFormatUtils.formatSignedPercentOrFallback(bean.getForecastPercentageGain(),2,"-"));
                up.setTextColor(ColorUtils2.getTextColor(SimilarFragment.this.activity, bean.getForecastPercentageGain()));

                final ViewGroup chartContainer = holder.findView(R.id.chart_container);
                // These are the row's own chart views and shadow the fields of the same name;
                // every row binds its own pair.
                final LineView chartLeft = holder.findView(R.id.chart_left);
                final LineView chartRight = holder.findView(R.id.chart_right);
                chartLeft.setCanScroll(false);
                chartRight.setCanScroll(false);
                // An expanded row calls loadKlines on every bind; repeat binds are served from the
                // caches once a fetch has succeeded.
                Boolean isExpand = expandedMap.get(stockCode);
                if (isExpand != null && isExpand) {
                    chartContainer.setVisibility(View.VISIBLE);
                    loadKlines(chartLeft, chartRight, bean);
                } else {
                    chartContainer.setVisibility(View.GONE);
                }

                // Tapping the header flips the stored state for this stock code and rebinds the
                // row, which shows or hides the charts and loads them when shown. The enter, end
                // and trackViewOnClick calls wrap the click for tracking.
                top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, SimilarFragment.class);
                        Boolean cur = expandedMap.get(stockCode);
                        if(cur != null && cur)
                        {
                            expandedMap.put(stockCode,false);
                        }
                        else
                        {
                            expandedMap.put(stockCode,true);
                        }
                        adapter.notifyItemChanged(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

                final String stockNameCopy = en;
                // Tapping the charts opens the quote page for this row's stock, using its code,
                // data type and the localized name chosen above.
                chartContainer.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        StockBaseInfo basicInfo = new StockBaseInfo();
                        basicInfo.stockCode = bean.getStockCode();
                        basicInfo.stockName = stockNameCopy;
                        basicInfo.dataType = bean.getDataType();
                        ScrollStockUI.start(SimilarFragment.this.activity, basicInfo);
                    }
                });

                // With no badge when the two extreme gains are the same text, a result of one row,
                // where max and min are the same bean, shows no badge. Otherwise max takes
                // precedence over min, and min over the viewed stock's own row.
                if(TextUtils.equals(maxBean.getForecastPercentageGain(),minBean.getForecastPercentageGain()))
                {
                    label.setBackgroundResource(0);
                }
                else if(TextUtils.equals(bean.getStockCode(), maxBean.getStockCode()))
                {
                    label.setBackgroundResource(R.drawable.qt_similar_max);
                }
                else if(TextUtils.equals(bean.getStockCode(), minBean.getStockCode()))
                {
                    label.setBackgroundResource(R.drawable.qt_similar_min);
                }
                else if(TextUtils.equals(bean.getStockCode(), historyBean.getStockCode()))
                {
                    label.setBackgroundResource(R.drawable.qt_similar_history);
                }
                else
                {
                    label.setBackgroundResource(0);
                }

                // Same split as updateChartWeights: with cycles "30" and "20" the row's left and
                // right areas get weights of 30 and 20.
                LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) leftArea.getLayoutParams();
                paramsLeft.weight = TextFormatUtils.parseFloatOrZero(analysisCycle);
                LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) rightArea.getLayoutParams();
                paramsRight.weight = TextFormatUtils.parseFloatOrZero(forecastCycle);
                leftArea.setLayoutParams(paramsLeft);
                rightArea.setLayoutParams(paramsRight);
            }
        };

        // The footer is added once and shows after the last row.
        View footerView = XMLParseInstrumentation.inflate(activity, R.layout.qt_footer_advise, null);
        adapter.addFooterView(footerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adds 15dp spacing between rows through the item decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));

        recyclerView.setAdapter(adapter);

        // Must run after all views are found, because loadSettings writes label text and its
        // request updates loadingStatus and the adapter.
        loadSettings();
        bindListeners();
        return view;
    }

    /**
     * Handles the match list. A failure or an empty reply clears both top charts and shows the
     * failed or empty state; the rows already shown are left as they were.
     */
    private class SimilarListCallback extends ValueObserver<List<SimilarBean>>{

        @Override
        public void onFailed(String code, String msg) {
            clearCharts();
            loadingStatus.failed();
        }

        @Override
        public void onResult(@NonNull List<SimilarBean> list) {
            if(CollectionUtils2.isEmptyCollection(list))
            {
                loadingStatus.empty();
                clearCharts();
                return;
            }

            loadingStatus.success();
            // Both lists take the result. similarList is then sorted by the current column and
            // order, while similarListCopy keeps the reply order for the unsorted state.
            similarList.clear();
            similarList.addAll(list);
            similarListCopy.clear();
            similarListCopy.addAll(list);
            sortList();

            // The first row seeds both extremes; the >= and <= tests let a later row with an equal
            // gain replace an earlier one. Example: for gains 2, 5, 5, -1, maxBean becomes the
            // third row and minBean the fourth.
            float max = Float.MIN_VALUE;
            float min = Float.MAX_VALUE;
            float gain = 0;
            for(int i = 0; i < list.size(); i ++)
            {
                SimilarBean bean = list.get(i);
                gain = TextFormatUtils.parseFloatOrZero(bean.getForecastPercentageGain());

                if(i == 0)
                {
                    maxBean = bean;
                    minBean = bean;
                    max = gain;
                    min = gain;
                }
                if(gain >= max)
                {
                    maxBean = bean;
                    max = gain;
                }
                if(gain <= min)
                {
                    minBean = bean;
                    min = gain;
                }
                // The viewed stock can appear in its own results, and that row gets the history
                // badge. If it is absent, historyBean keeps whatever it held before.
                if(TextUtils.equals(stockInfo.stockCode, bean.getStockCode()))
                {
                    historyBean = bean;
                }
            }

            // Runs after the scan because it requests k-lines for the maxBean and minBean just
            // chosen.
            loadCharts();
        }
    }

    /**
     * Fetches three k-lines and zips them into one drawComparison call. The first is the viewed
     * stock's latest candles, with the count parsed from analysisCycle ("30" gives 30). The other
     * two are the max and min beans' candles from each bean's end date to its forecast end date.
     * Each source emits an empty KlineBean on failure, so zip still fires once all three have
     * answered.
     */
    private void loadCharts() {
        // Snapshot of the sequence. If requestSimilarList runs again before the three replies
        // arrive, the zipped result is dropped rather than drawn over the newer list.
        final int requestSeq = chartRequestSeq;
        Observable<KlineBean> observableLeft = Observable.create(new ObservableOnSubscribe<KlineBean>() {
            @Override
            public void subscribe(final ObservableEmitter<KlineBean> emitter) throws Exception {
                ApiLocator.getFuturesApi().getKline(stockInfo.stockCode, "2", "1", "", "0", TextFormatUtils.parseIntOrZero(analysisCycle), stockInfo.dataType)
                        .observe(new ValueObserver<KlineBean>() {
                            @Override
                            public void onFailed(String code, String msg) {
                                emitter.onNext(new KlineBean());
                                emitter.onComplete();
                            }

                            @Override
                            public void onResult(@NonNull KlineBean value) {
                                emitter.onNext(value);
                                emitter.onComplete();
                            }
                        });
            }
        });

        Observable<KlineBean> observableMax = Observable.create(new ObservableOnSubscribe<KlineBean>() {
            @Override
            public void subscribe(final ObservableEmitter<KlineBean> emitter) throws Exception {
                ApiLocator.getFuturesApi().getKlineByDate(maxBean.getStockCode(), "2", "1", maxBean.getEndDate(), maxBean.getForecastEndDate(), maxBean.getDataType())
                        .observe(new ValueObserver<KlineBean>() {
                            @Override
                            public void onFailed(String code, String msg) {
                                emitter.onNext(new KlineBean());
                                emitter.onComplete();
                            }

                            @Override
                            public void onResult(@NonNull KlineBean value) {
                                emitter.onNext(value);
                                emitter.onComplete();
                            }
                        });
            }
        });

        Observable<KlineBean> observableMin = Observable.create(new ObservableOnSubscribe<KlineBean>() {
            @Override
            public void subscribe(final ObservableEmitter<KlineBean> emitter) throws Exception {
                ApiLocator.getFuturesApi().getKlineByDate(minBean.getStockCode(), "2", "1", minBean.getEndDate(), minBean.getForecastEndDate(), minBean.getDataType())
                        .observe(new ValueObserver<KlineBean>() {
                            @Override
                            public void onFailed(String code, String msg) {
                                emitter.onNext(new KlineBean());
                                emitter.onComplete();
                            }

                            @Override
                            public void onResult(@NonNull KlineBean value) {
                                emitter.onNext(value);
                                emitter.onComplete();
                            }
                        });
            }
        });



        Observable.zip(observableLeft, observableMax, observableMin, new Function3<KlineBean, KlineBean, KlineBean, Object>() {

                    @Override
                    public Object apply(KlineBean left, KlineBean max, KlineBean min) throws Exception {
                        if (requestSeq != chartRequestSeq) {
                            return true;
                        }
                        ArrayList<String[]> leftData = left.getTradeData();
                        ArrayList<String[]> maxData = max.getTradeData();
                        ArrayList<String[]> minData = min.getTradeData();

                        // Any empty source, failed ones included, clears both charts instead of
                        // drawing a partial comparison.
                        if (CollectionUtils2.isEmptyCollection(leftData) || CollectionUtils2.isEmptyCollection(maxData) || CollectionUtils2.isEmptyCollection(minData)) {
                            clearCharts();
                            return true;
                        }

                        drawComparison(leftData, maxData, minData);
                        return true;
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });


        // Runs right after subscribing, so the container weights follow the current cycles whether
        // or not the replies have come back.
        updateChartWeights();
        chartLeft.clearDraw();
        chartRight.clearDraw();
    }


    /**
     * Creates the candle renderer and attaches it to chartLeft only on the first call; later calls
     * return the same instance.
     */
    private CandleChartRenderer ensureLeftDrawServer() {
        if (leftDrawServer == null) {
            leftDrawServer = new CandleChartRenderer<>(null);
            chartLeft.setBaseDrawServer(leftDrawServer);
        }
        return leftDrawServer;
    }

    /**
     * Chart padding: 16dp left and right, converted to pixels, and none at the top or bottom.
     */
    private ChartPadding createChartEntity() {
        ChartPadding entity = new ChartPadding();
        entity.paddingLeft = UiUtil.dipToPxInt(16);
        entity.paddingRight = UiUtil.dipToPxInt(16);
        entity.paddingTop = 0;
        entity.paddingBottom = 0;
        return entity;
    }

    /**
     * Reads the three settings (defaults "1", "30", "20"), maps the range through resolveRange,
     * and returns if all three equal the last applied values. Otherwise it stores them, refreshes
     * the labels and the column title, and requests a new list.
     */
    private void loadSettings() {
        analysisRange = PreferenceStore.getDefault().getString("qt_similar_analysis_range", "1");
        analysisCycle = PreferenceStore.getDefault().getString("qt_similar_analysis_cycle", "30");
        forecastCycle = PreferenceStore.getDefault().getString("qt_similar_forecast_cycle", "20");
        // Resolving the range before the comparison means two stored ranges that resolve to the
        // same value count as unchanged.
        analysisRange = resolveRange(analysisRange);
        if (TextUtils.equals(analysisRange, lastRange) && TextUtils.equals(analysisCycle, lastCycle) && TextUtils.equals(forecastCycle, lastForecastCycle)) {
            return;
        }
        lastRange = analysisRange;
        lastCycle = analysisCycle;
        lastForecastCycle = forecastCycle;
        rangeText.setText(rangeLabel(analysisRange));
        cycleText.setText(cycleLabel(analysisCycle));
        forecastCycleText.setText(cycleLabel(forecastCycle));
        // In English the gain column title is formatted with an empty cycle; in other languages it
        // includes the forecast cycle label.
        if(LanguageUtils.isEnglishSelected())
        {
            upOrder.setText(ResourceUtils.getFormattedString(R.string.qt_similar_up,""));
        }
        else
        {
            upOrder.setText(ResourceUtils.getFormattedString(R.string.qt_similar_up,cycleLabel(forecastCycle)));
        }

        forecastTitle.setText(cycleLabel(forecastCycle));
        requestSimilarList();
    }


    /**
     * Bumps chartRequestSeq first, so comparison replies for the previous list are ignored, then
     * shows loading. It asks for matches by stock code, data type, analysis cycle, range and
     * forecast cycle. It also serves as the loading view's retry action.
     */
    private void requestSimilarList() {
        chartRequestSeq++;
        loadingStatus.loading();
        ApiLocator.getOptionApi().forecastSimilarLine(stockInfo.stockCode, stockInfo.dataType, analysisCycle,analysisRange,forecastCycle).observe(new SimilarListCallback());
    }



    /**
     * Builds both top charts. Each row is read as [0] time, [2] close, [3] high and [4] low, and
     * passed to CandleEntity.setValues in the order 3, 1, 4, 2, 6. Each forecast line turns the
     * match's closes into changes from its first close and applies them to the analysed stock's
     * last close, so both sides sit on one price scale.
     */
    private void drawComparison(ArrayList<String[]> leftData, ArrayList<String[]> maxData, ArrayList<String[]> minData) {
        List<ChartEntry> leftSelfDatas = new ArrayList<>();//取得参与分析的数据源
        String startDate = "";
        String endDate = "";
        float endClose = 0;
        // Index where the analysis window starts: size minus the analysis cycle, floored at 0.
        // Example: 35 rows with cycle 30 give 5; 20 rows give 0.
        int leftStart = leftData.size() - TextFormatUtils.parseIntOrZero(analysisCycle) > 0 ? leftData.size() - TextFormatUtils.parseIntOrZero(analysisCycle) : 0;
        // Running price range over the left highs and lows and then over every forecast value; the
        // mapper below pins both charts to it.
        float max = Float.MIN_VALUE;
        float min = Float.MAX_VALUE;

        for(int i = 0; i < leftData.size(); i ++)
        {
            String[] temp = leftData.get(i);
            ChartEntry point;
            CandleEntity candleEntity = new CandleEntity();;
            // A null or short row still adds an empty candle, so x positions stay 0 to size-1
            // without gaps.
            if (temp == null || temp.length < 7) {
                point = candleEntity;
            } else {

                point = candleEntity;
                candleEntity.setValues(temp[3],temp[1],temp[4],temp[2],temp[6]);

                float pHigh = TextFormatUtils.parseFloatOrZero(temp[3]);
                float pLow = TextFormatUtils.parseFloatOrZero(temp[4]);
                if (pHigh >= max) {
                    max = pHigh;
                }

                if (pLow <= min) {
                    min = pLow;
                }
            }
            point.setX(""+i);
            leftSelfDatas.add(point);
            // The start label comes from the window's first row; the end label and endClose come
            // from the last row. Each label drops the time string's last two characters, so a
            // 10-character string keeps 8. With one row both indices are 0, so only startDate is
            // set and endClose stays 0.
            if(i == leftStart)
            {
                if(temp != null && temp.length>0)
                {
                    String time = temp[0];
                    startDate = TextFormatUtils.substringRange(time, 0,time.length() -2);
                }
            }
            else if(i == leftData.size() - 1)
            {
                if(temp != null && temp.length>0)
                {
                    String time = temp[0];
                    endDate = TextFormatUtils.substringRange(time, 0,time.length() -2);
                    endClose = TextFormatUtils.parseFloatOrZero(temp[2]);
                }
            }
        }

        List<ChartEntry> maxSelfDatas = new ArrayList<>();//取得预测数据源
        List<ChartEntry> minSelfDatas = new ArrayList<>();//取得预测数据源
        // Both forecast lines take maxData's length. minData rows past it are dropped, and missing
        // rows on either line become points with an empty Y.
        int count = maxData.size();
        float relative = 0;
        for(int i = 0; i < count; i ++)
        {
            if(maxData.size() > i)
            {
                String[] temp = maxData.get(i);
                float cur = TextFormatUtils.parseFloatOrZero(temp[2]);
                if( i== 0) relative = TextFormatUtils.parseFloatOrZero(temp[2]);
                // change relative to the first close, projected from the analysed stock's last close
                float value = (cur - relative)/ Math.abs(relative);
                // Example: first close 10, current close 11 and endClose 20 give value 0.1 and
                // forecast 0.1*20+20 = 22. When endClose is 0 on a later point, the change is
                // scaled by the running max instead.
                float forecast = (endClose == 0 && i != 0 ? value * max : value * endClose) + endClose;
                if (max < forecast) {
                    max = forecast;
                }

                if (min > forecast) {
                    min = forecast;
                }

                ChartEntry point = new ChartEntry();
                point.setY(String.valueOf(forecast));
                point.setX(""+i);
                maxSelfDatas.add(point);
            }
            else
            {
                ChartEntry point = new ChartEntry();
                point.setY("");
                point.setX(""+i);
                maxSelfDatas.add(point);
            }
        }

        // Same projection for the min match; relative is reset from minData's first close at i ==
        // 0.
        for(int i = 0; i < count; i ++)
        {
            if(minData.size() > i)
            {
                String[] temp = minData.get(i);
                float cur = TextFormatUtils.parseFloatOrZero(temp[2]);
                if( i== 0) relative = TextFormatUtils.parseFloatOrZero(temp[2]);
                float value = (cur - relative)/ Math.abs(relative);
                float forecast = (endClose == 0 && i != 0 ? value * max : value * endClose) + endClose;
                if (max < forecast) {
                    max = forecast;
                }

                if (min > forecast) {
                    min = forecast;
                }

                ChartEntry point = new ChartEntry();
                point.setY(String.valueOf(forecast));
                point.setX(""+i);
                minSelfDatas.add(point);
            }
            else
            {
                ChartEntry point = new ChartEntry();
                point.setY("");
                point.setX(""+i);
                minSelfDatas.add(point);
            }
        }

        final float yMaxValue = max;
        final float yMinValue = min;
        // The mapper ignores the bounds it is given and returns the combined max and min, so the
        // left candles and both right lines share one scale.
        ValuePairMapper mapper = new ValuePairMapper() {
            @Override
            public double[] compute(double oldMax, double oldMin) {
                return new double[]{yMaxValue, yMinValue};
            }
        };


        // Highest-gain match line, drawn in the accent colour, with one point per maxData row.
        CandleDataSet2 maxDateSet = new CandleDataSet2<>(maxSelfDatas, "");
        maxDateSet.setVisibleCount(count);
        maxDateSet.setColor(ResourceUtils.getColor(R.color.hs_accent));
        maxDateSet.setMinPadding(1.0f);
        maxDateSet.setMaxPadding(1.0f);
        ArrayList maxMarkers = new ArrayList<>();
        SimilarMaxMarkerView maxMarker = new SimilarMaxMarkerView(activity, R.layout.qt_similar_marker_max);
        maxMarker.setData(maxBean.getForecastPercentageGain());
        maxMarker.setChartView(chartRight);
        maxMarkers.add(maxMarker);
        maxDateSet.setMarkers(maxMarkers);
        ArrayList<Integer> maxHighlights = new ArrayList<>();
        // The marker index is forecastCycle-1, so "20" gives 19, the last point of a 20-point
        // forecast; the marker shows the max match's gain text.
        maxHighlights.add(TextFormatUtils.parseIntOrZero(forecastCycle)-1);
        maxDateSet.setHighlightIndices(maxHighlights);
        maxDateSet.setRangeAdjuster(mapper);

        // Lowest-gain match line, set up like the max line but with its own colour and marker.
        CandleDataSet2 minDateSet = new CandleDataSet2<>(minSelfDatas, "");
        minDateSet.setVisibleCount(count);
        minDateSet.setColor(ResourceUtils.getColor(R.color.qt_similar_min));
        minDateSet.setMinPadding(1.0f);
        minDateSet.setMaxPadding(1.0f);
        ArrayList minMarkers = new ArrayList<>();
        SimilarMinMarkerView minMarker = new SimilarMinMarkerView(activity, R.layout.qt_similar_marker_min);
        minMarker.setData(minBean.getForecastPercentageGain());
        minMarker.setChartView(chartRight);
        minMarkers.add(minMarker);
        minDateSet.setMarkers(minMarkers);
        ArrayList<Integer> minHighlights = new ArrayList<>();
        minHighlights.add(TextFormatUtils.parseIntOrZero(forecastCycle)-1);
        minDateSet.setHighlightIndices(minHighlights);
        minDateSet.setRangeAdjuster(mapper);

        ArrayList datasetList = new ArrayList<>();
        datasetList.add(maxDateSet);

        // The min line is added only when the two gains differ as text, so identical gains show a
        // single line.
        if(!TextUtils.equals(maxBean.getForecastPercentageGain(),minBean.getForecastPercentageGain()))
        {
            datasetList.add(minDateSet);
        }


        // The right renderer gets both lines and its chart is told to redraw; setDataProvider
        // replaces whatever was drawn before.
        LineSeries<CandleDataSet2> preDrawSeries = new LineSeries<>(datasetList);
        preDrawSeries.setShowFill(false);
        preDrawSeries.setLineWidth(0);
        rightDrawServer.setDataProvider(preDrawSeries);
        chartRight.clearDraw();

        // The left data set shows analysisCycle candles and is labelled from startDate to endDate;
        // it uses the same mapper as the right lines.
        CandleDataSet targetDataSet = new CandleDataSet(leftSelfDatas, "");
        targetDataSet.setVisibleCount(TextFormatUtils.parseIntOrZero(analysisCycle));
        targetDataSet.setLabelOffset(1.0f);
        targetDataSet.setMaxPadding(1.0f);
        targetDataSet.setMinPadding(1.0f);
        targetDataSet.setZeroMin(false);
        targetDataSet.setVisible(false);
        targetDataSet.setInverted2(true);
        targetDataSet.setRangeAdjuster(mapper);
        LineSeries<CandleDataSet2> targetDrawSeries = new LineSeries<>(targetDataSet);
        targetDrawSeries.setTextColor(Color.WHITE);
        targetDrawSeries.setTextSize(9);
        targetDrawSeries.setLineWidth(0);
        targetDrawSeries.setShowAxis(false);
        targetDrawSeries.setShowFill(false);
        targetDrawSeries.setLabels(startDate,endDate);
        leftDrawServer.setDataProvider(targetDrawSeries);
        chartLeft.clearDraw();


    }

    /**
     * Resets the weights from the current cycles, then removes data from both top renderers and
     * redraws them empty.
     */
    private void clearCharts() {
        updateChartWeights();
        leftDrawServer.setDataProvider(null);
        chartLeft.clearDraw();
        rightDrawServer.setDataProvider(null);
        chartRight.clearDraw();
    }

    /**
     * The weights are the cycle lengths themselves, so "30" and "20" split the space 30:20.
     */
    private void updateChartWeights() {
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) containerLeft.getLayoutParams();
        paramsLeft.weight = TextFormatUtils.parseFloatOrZero(analysisCycle);
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) containerRight.getLayoutParams();
        paramsRight.weight = TextFormatUtils.parseFloatOrZero(forecastCycle);
        containerLeft.setLayoutParams(paramsLeft);
        containerRight.setLayoutParams(paramsRight);
    }

    /**
     * Reorders similarList in place by sortType and descending, then hands it to the adapter; null
     * restores the reply order from similarListCopy. Each comparator maps the float gap to -1, 0
     * or 1. Collections.sort is stable, so rows with equal values keep their relative order.
     */
    private void sortList()
    {
        if(descending == null)
        {
            similarList.clear();
            similarList.addAll(similarListCopy);
            adapter.setData(similarList);
            return;
        }
        // A sortType other than the two known values leaves the order as it is but still passes
        // the list to the adapter.
        switch(sortType)
        {
            case "similar_level":
                if(descending)
                {
                    Collections.sort(similarList, new Comparator<SimilarBean>() {
                        @Override
                        public int compare(SimilarBean o1, SimilarBean o2) {
                            float gap = TextFormatUtils.parseFloatOrZero(o2.getMatchingDegree()) - TextFormatUtils.parseFloatOrZero(o1.getMatchingDegree());
                            if(gap > 0) return 1;
                            else if(gap < 0) return -1;
                            else return 0;
                        }
                    });
                }
                else
                {
                    Collections.sort(similarList, new Comparator<SimilarBean>() {
                        @Override
                        public int compare(SimilarBean o1, SimilarBean o2) {
                            float gap = TextFormatUtils.parseFloatOrZero(o1.getMatchingDegree()) - TextFormatUtils.parseFloatOrZero(o2.getMatchingDegree());
                            if(gap > 0) return 1;
                            else if(gap < 0) return -1;
                            else return 0;
                        }
                    });
                }
                break;
            case "up_later":
                if(descending)
                {
                    Collections.sort(similarList, new Comparator<SimilarBean>() {
                        @Override
                        public int compare(SimilarBean o1, SimilarBean o2) {
                            float gap = TextFormatUtils.parseFloatOrZero(o2.getForecastPercentageGain()) - TextFormatUtils.parseFloatOrZero(o1.getForecastPercentageGain());
                            if(gap > 0) return 1;
                            else if(gap < 0) return -1;
                            else return 0;
                        }
                    });
                }
                else
                {
                    Collections.sort(similarList, new Comparator<SimilarBean>() {
                        @Override
                        public int compare(SimilarBean o1, SimilarBean o2) {
                            float gap = TextFormatUtils.parseFloatOrZero(o1.getForecastPercentageGain()) - TextFormatUtils.parseFloatOrZero(o2.getForecastPercentageGain());
                            if(gap > 0) return 1;
                            else if(gap < 0) return -1;
                            else return 0;
                        }
                    });
                }
                break;
        }
        adapter.setData(similarList);
    }

    /**
     * Any range other than "0" is replaced by the one for the stock's market category: 10000 gives
     * "1", 20000 gives "2", 30000 gives "3". Other categories keep the stored value. Example: a
     * stored "2" for a stock in category 10000 becomes "1"; "0" always passes through unchanged.
     */
    private String resolveRange(String range) {
        if (!TextUtils.equals(range, "0")) {
            int category = StockCodeUtils.marketCategory(stockInfo.dataType);
            if (category == 10000) {
                return "1";
            } else if (category == 20000) {
                return "2";
            } else if (category == 30000) {
                return "3";
            }
        }

        return range;
    }

    /**
     * Maps "1", "2", "3" and "0" to their labels; a blank or unknown value falls back to the label
     * for "1".
     */
    private String rangeLabel(String range) {
        if (TextFormatUtils.isBlank(range)) {
            return ResourceUtils.getStringById(R.string.market_stock_hk);
        }
        switch (range) {
            case "1":
                return ResourceUtils.getStringById(R.string.market_stock_hk);
            case "2":
                return ResourceUtils.getStringById(R.string.market_stock_us);
            case "3":
                return ResourceUtils.getStringById(R.string.market_stock_hs);
            case "0":
                return ResourceUtils.getStringById(R.string.qt_same_industry);
        }
        return ResourceUtils.getStringById(R.string.market_stock_hk);
    }

    /**
     * Known cycles are "20", "30", "60" and "120". A blank or any other value shows the sixty-day
     * label, so an unlisted value such as "90" still reads as sixty days.
     */
    private String cycleLabel(String cycle) {
        if (TextFormatUtils.isBlank(cycle)) {
            return ResourceUtils.getStringById(R.string.qt_sixty_days);
        }
        switch (cycle) {
            case "30":
                return ResourceUtils.getStringById(R.string.qt_30_days);
            case "60":
                return ResourceUtils.getStringById(R.string.qt_sixty_days);
            case "120":
                return ResourceUtils.getStringById(R.string.qt_120_days);
            case "20":
                return ResourceUtils.getStringById(R.string.qt_twenty_days);
        }

        return ResourceUtils.getStringById(R.string.qt_sixty_days);
    }

    /**
     * Each header cycles its own sort. When the control reports no order, sorting starts
     * descending; otherwise the shared descending field steps from true to false and from false to
     * null. A click clears the other header's icon, so only one column shows an order at a time.
     */
    private void bindListeners() {

        similarLevelOrder.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                sortType = "similar_level";
                if( similarLevelOrder.isDescending() == null)
                {
                    descending = true;
                }
                else if(descending)
                {
                    descending = false;
                }
                else
                {
                    descending = null;
                }

                upOrder.setOrderType(null);
                similarLevelOrder.setOrderType(descending);
                sortList();
            }
        });

        upOrder.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                sortType = "up_later";
                if( upOrder.isDescending() == null)
                {
                    descending = true;
                }
                else if(descending)
                {
                    descending = false;
                }
                else
                {
                    descending = null;
                }

                similarLevelOrder.setOrderType(null);
                upOrder.setOrderType(descending);
                sortList();
            }
        });

        // Retry repeats the list request with the settings already loaded and does not read the
        // preferences again.
        loadingStatus.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                requestSimilarList();
            }
        });
    }


    /**
     * Loads a row's candles from its start to end date and its forecast candles from its end to
     * forecast end date, then zips both into drawCharts. The per-stock caches are used when
     * present, checked when this method is called. Only successful replies are cached, so a failed
     * fetch is tried again on the next bind.
     */
    private void loadKlines(final LineView klineLeft, final LineView klineRight, final SimilarBean bean) {
        final KlineBean klineBeanLeft = leftKlineCache.get(bean.getStockCode());
        final KlineBean klineBeanRight = forecastKlineCache.get(bean.getStockCode());
        // Tags the chart with this stock code. If the recycled view is bound to another stock
        // before the replies arrive, the tag changes and the check below drops the older reply.
        klineLeft.setTag(R.id.chart_left, bean.getStockCode());

        Observable<KlineBean> observableLeft = Observable.create(new ObservableOnSubscribe<KlineBean>() {
            @Override
            public void subscribe(final ObservableEmitter<KlineBean> emitter) throws Exception {
                if (klineBeanLeft == null) {
                    ApiLocator.getFuturesApi().getKlineByDate(bean.getStockCode(), "2", "1", bean.getStartDate(), bean.getEndDate(), bean.getDataType())
                            .observe(new ValueObserver<KlineBean>() {
                                @Override
                                public void onFailed(String code, String msg) {
                                    emitter.onNext(new KlineBean());
                                    emitter.onComplete();
                                }

                                @Override
                                public void onResult(@NonNull KlineBean value) {
                                    leftKlineCache.put(bean.getStockCode(), value);
                                    emitter.onNext(value);
                                    emitter.onComplete();
                                }
                            });
                } else {
                    emitter.onNext(klineBeanLeft);
                    emitter.onComplete();
                }
            }
        });

        Observable<KlineBean> observableRight = Observable.create(new ObservableOnSubscribe<KlineBean>() {
            @Override
            public void subscribe(final ObservableEmitter<KlineBean> emitter) throws Exception {

                if (klineBeanRight == null) {
                    ApiLocator.getFuturesApi().getKlineByDate(bean.getStockCode(), "2", "1", bean.getEndDate(), bean.getForecastEndDate(), bean.getDataType())
                            .observe(new ValueObserver<KlineBean>() {
                                @Override
                                public void onFailed(String code, String msg) {
                                    emitter.onNext(new KlineBean());
                                    emitter.onComplete();
                                }

                                @Override
                                public void onResult(@NonNull KlineBean value) {
                                    forecastKlineCache.put(bean.getStockCode(), value);
                                    emitter.onNext(value);
                                    emitter.onComplete();
                                }
                            });
                } else {
                    emitter.onNext(klineBeanRight);
                    emitter.onComplete();
                }
            }
        });

        // Zip waits for both sides; a failed side arrives as an empty KlineBean, which drawCharts
        // turns into blank charts.
        Observable.zip(observableLeft, observableRight, new BiFunction<KlineBean, KlineBean,
                Object>() {
            @Override
            public Object apply(KlineBean left, KlineBean right) throws Exception {
                if (!TextUtils.equals((String) klineLeft.getTag(R.id.chart_left), bean.getStockCode())) {
                    return true;
                }
                drawCharts(klineLeft, klineRight, left, right, bean);
                return true;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }


    /**
     * Attaches new candle renderers on each call and clears them first, so empty data leaves blank
     * charts rather than another stock's candles. Both sides feed one running price range, so the
     * analysed and forecast candles share a scale.
     */
    private void drawCharts(LineView klineLeft, LineView klineRight, KlineBean klineBeanLeft, KlineBean klineBeanRight, final SimilarBean bean)
    {
        ChartRenderer leftDraw = new CandleChartRenderer<>(null);
        ChartRenderer rightDraw = new CandleChartRenderer<>(null);

        klineLeft.setBaseDrawServer(leftDraw);
        klineLeft.setStockChartEntity(createChartEntity());
        klineRight.setBaseDrawServer(rightDraw);
        klineRight.setStockChartEntity(createChartEntity());

        leftDraw.setDataProvider(null);
        rightDraw.setDataProvider(null);
        klineLeft.clearDraw();
        klineRight.clearDraw();

        ArrayList<String[]> leftData = klineBeanLeft.getTradeData();
        ArrayList<String[]> rightData = klineBeanRight.getTradeData();

        // If either side is empty, both charts stay cleared.
        if (CollectionUtils2.isEmptyCollection(leftData) || CollectionUtils2.isEmptyCollection(rightData)) {
            return;
        }

        float max = Float.MIN_VALUE;
        float min = Float.MAX_VALUE;
        List<ChartEntry> leftSelfDatas = new ArrayList<>();//取得参与分析的数据源


        for(int i = 0; i < leftData.size(); i ++)
        {
            String[] temp = leftData.get(i);
            ChartEntry point;
            CandleEntity candleEntity = new CandleEntity();;
            if (temp == null || temp.length < 7) {

                point = candleEntity;

            } else {
                point = candleEntity;
                candleEntity.setValues(temp[3],temp[1],temp[4],temp[2],temp[6]);

                float pHigh = TextFormatUtils.parseFloatOrZero(temp[3]);
                float pLow = TextFormatUtils.parseFloatOrZero(temp[4]);
                // Strict > and < here, unlike drawComparison; the resulting range is the same.
                if (pHigh > max) {
                    max = pHigh;
                }

                if (pLow < min) {
                    min = pLow;
                }
            }
            point.setX(""+i);
            leftSelfDatas.add(point);
        }

        List<ChartEntry> rightPredictDatas = new ArrayList<>();//取得预测数据源
        for(int i = 0; i < rightData.size(); i ++)
        {
            String[] temp = rightData.get(i);
            ChartEntry point;
            CandleEntity candleEntity = new CandleEntity();
            if (temp == null || temp.length < 7) {

                point = candleEntity;

            } else {
                point = candleEntity;
                candleEntity.setValues(temp[3],temp[1],temp[4],temp[2],temp[6]);

                float pHigh = TextFormatUtils.parseFloatOrZero(temp[3]);
                float pLow = TextFormatUtils.parseFloatOrZero(temp[4]);
                if (pHigh > max) {
                    max = pHigh;
                }

                if (pLow < min) {
                    min = pLow;
                }
            }
            point.setX(""+i);
            rightPredictDatas.add(point);
        }

        final float yMaxValue = max;
        final float yMinValue = min;
        ValuePairMapper mapper = new ValuePairMapper() {
            @Override
            public double[] compute(double oldMax, double oldMin) {
                return new double[]{yMaxValue, yMinValue};
            }
        };

        // keep the analysed part within the analysis cycle
        if (leftSelfDatas.size() > TextFormatUtils.parseIntOrZero(analysisCycle)) {
            // Only one point is removed: with cycle 30, 31 points become 30, and 32 points become
            // 31.
            leftSelfDatas.remove(leftSelfDatas.size()-1);
        }

        CandleDataSet leftSelfDataSet = new CandleDataSet(leftSelfDatas, "");
        leftSelfDataSet.setVisibleCount(TextFormatUtils.parseIntOrZero(analysisCycle));
        leftSelfDataSet.setLabelOffset(1.0f);
        leftSelfDataSet.setMaxPadding(1.0f);
        leftSelfDataSet.setMinPadding(1.0f);
        leftSelfDataSet.setZeroMin(false);
        leftSelfDataSet.setVisible(false);
        leftSelfDataSet.setInverted2(true);
        leftSelfDataSet.setRangeAdjuster(mapper);
        LineSeries<CandleDataSet2> leftSelfSeries = new LineSeries<>(leftSelfDataSet);
        leftSelfSeries.setTextColor(Color.WHITE);
        leftSelfSeries.setTextSize(9);
        leftSelfSeries.setLineWidth(0);
        leftSelfSeries.setShowAxis(false);
        leftSelfSeries.setShowFill(false);
        // Labels use the row's own dates, reformatted from yyyyMMdd to yyyy-MM-dd.
        leftSelfSeries.setLabels(DateUtil2.reformatDate(bean.getStartDate(),"yyyyMMdd","yyyy-MM-dd"),DateUtil2.reformatDate(bean.getEndDate(),"yyyyMMdd","yyyy-MM-dd"));


        CandleDataSet rightPredictDataSet = new CandleDataSet(rightPredictDatas, "");
        // The forecast side shows forecastCycle candles and gets no date labels.
        rightPredictDataSet.setVisibleCount(TextFormatUtils.parseIntOrZero(forecastCycle));
        rightPredictDataSet.setLabelOffset(1.0f);
        rightPredictDataSet.setMaxPadding(1.0f);
        rightPredictDataSet.setMinPadding(1.0f);
        rightPredictDataSet.setZeroMin(false);
        rightPredictDataSet.setVisible(false);
        rightPredictDataSet.setInverted2(true);
        rightPredictDataSet.setRangeAdjuster(mapper);
        LineSeries<CandleDataSet2> rightPredictSeries = new LineSeries<>(rightPredictDataSet);
        rightPredictSeries.setTextColor(Color.WHITE);
        rightPredictSeries.setTextSize(9);
        rightPredictSeries.setLineWidth(0);
        rightPredictSeries.setShowAxis(false);
        rightPredictSeries.setShowFill(false);

        // Data is set only after both data sets are built, and each chart redraws once more to
        // show it.
        leftDraw.setDataProvider(leftSelfSeries);
        rightDraw.setDataProvider(rightPredictSeries);
        klineLeft.clearDraw();
        klineRight.clearDraw();
    }
}
