/*
 * Shows an ETF's performance as a grid of per-tenor returns plus a two-line chart comparing the
 * fund series with the fm series for the selected tenor. onFirstVisible, pull-to-refresh and
 * onRefresh all go through refreshData, which starts two API requests. Their callback classes
 * write the results back into this fragment through the static accessors below. Tapping a tenor
 * cell changes selectedTenor, repaints the grid highlight and reloads only the detail series. Both
 * chart views share one lazily created renderer. onCreateView must have run before any load,
 * because the callbacks and drawing code use the views and stockInfo it sets.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.DataTypeWidth;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.EtfPerformanceBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.detail.HqView.PerformanceLineView;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import app.api.market.ApiLocator;
import app.chart.dataset.CandleDataSet2;
import app.chart.render.ChartAxisRenderer;
import app.chart.series.LineSeries;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import format.PrecisionFormatter;

@Instrumented
public class ProfilePerformanceFragment extends LazyFragment implements PtrRefresh {

    private LineView multiLineView;
    private PerformanceLineView performanceLineView;
    /**
     * This is shared by multiLineView and performanceLineView. It is created on the first
     * initChartServer call and then reused.
     */
    private com.draledor.stock.ui.widget.chart.server.ChartRenderer chartRenderer;
    private TextView fundValueView;
    private TextView fmNameView;
    private TextView fmValueView;
    /**
     * This is the touch readout panel. The renderer's touch listener shows it while a point is
     * touched and hides it otherwise.
     */
    private View currentContent;
    private TextView fundValueCurView;
    private TextView fmNameCurView;
    private TextView fmValueCurView;
    private TextView dateCurView;
    private RecyclerView tenorRecyclerView;
    private HeaderFooterAdapter tenorAdapter;
    /**
     * This flag is read from the fragment arguments. When set, it hides the title and divider,
     * lets the grid show every tenor instead of four, and adds a bottom margin to a lone first
     * row.
     */
    private boolean detailPage;
    private StockBaseInfo stockInfo;

    /**
     * These tenor codes are sent to the detail API and compared with each item's tenor. They must
     * stay compile-time constants, because getTenorTitle uses them as switch case labels.
     */
    private final String tenor1M = "PCT1M";
    private final String tenor3M = "PCT3M";
    private final String tenor6M = "PCT6M";
    private final String tenorYtd = "PCTYTD";
    private final String tenor1Y = "PCT1Y";
    private final String tenor3Y = "PCT3Y";
    private final String tenor5Y = "PCT5Y";

    // tenor currently selected in the grid
    private String selectedTenor = tenor1M;

    /**
     * These package-level static accessors let DetailResultCallback and PerformanceResultCallback
     * read and drive this fragment's private views and state.
     */
    static HeaderFooterAdapter getTenorAdapter(ProfilePerformanceFragment fragment) {
        return fragment.tenorAdapter;
    }

    static boolean isDetailPage(ProfilePerformanceFragment fragment) {
        return fragment.detailPage;
    }

    static TextView getFmNameCurView(ProfilePerformanceFragment fragment) {
        return fragment.fmNameCurView;
    }

    static TextView getFmNameView(ProfilePerformanceFragment fragment) {
        return fragment.fmNameView;
    }

    static TextView getFmValueView(ProfilePerformanceFragment fragment) {
        return fragment.fmValueView;
    }

    static TextView getFundValueView(ProfilePerformanceFragment fragment) {
        return fragment.fundValueView;
    }

    static void drawDetailLines(ProfilePerformanceFragment fragment, JSONArray fundValues, JSONArray fmValues) {
        fragment.drawLines(fundValues, fmValues);
    }

    static void showEmptyDetail(ProfilePerformanceFragment fragment) {
        fragment.showEmptyChart();
    }

    static void notifyParentDetailReadyFor(ProfilePerformanceFragment fragment) {
        fragment.notifyParentDetailReady();
    }

    /**
     * Each grid cell shows the tenor title and a signed, rounded return that is colored by its
     * sign. A cell gets the selected background when its tenor equals selectedTenor.
     */
    private HeaderFooterAdapter<EtfPerformanceBean.ValueBean> createTenorAdapter() {
        HeaderFooterAdapter<EtfPerformanceBean.ValueBean> adapter = new HeaderFooterAdapter<EtfPerformanceBean.ValueBean>(activity, R.layout.qt_item_performce_tenor) {
            @Override
            protected void convert(ItemViewHolder holder, EtfPerformanceBean.ValueBean item) {
                holder.setText(R.id.tv_title, getTenorTitle(item.getTenor()));
                RiseFallTextView tv = (RiseFallTextView) holder.findView(R.id.tv_value);
                tv.setText(TextFormatUtils.formatStringSignedRounded(item.getPerformance(), "--"));
                tv.setTextColorByRefer(item.getPerformance());
                if (selectedTenor.equals(item.getTenor())) {
                    holder.getItemView().setBackground(ResourceUtils.getDrawable(ProfilePerformanceFragment.this.getContext(), R.drawable.bg_rectangle_tab_r4_selected));
                } else {
                    holder.getItemView().setBackground(ResourceUtils.getDrawable(ProfilePerformanceFragment.this.getContext(), R.drawable.bg_rectangle_tab_r4));
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getItemView().getLayoutParams();
                // Positions 4 and up are on the second row of the four-column grid. For example,
                // positions 4 to 6 get a 10dp top margin and a 5dp bottom margin.
                if (holder.getPosition() > 3) {
                    params.bottomMargin = UiUtil.dipToPxInt(5);
                    params.topMargin = UiUtil.dipToPxInt(10);
                } else {
                    // A first-row cell gets a bottom margin only on the detail page when there are
                    // at most four items, so a single row still has spacing below it.
                    params.bottomMargin = ProfilePerformanceFragment.this.detailPage && ProfilePerformanceFragment.this.tenorAdapter.getDataSize() <= 4 ? UiUtil.dipToPxInt(5) : 0;
                    params.topMargin = 0;
                }
                holder.getItemView().setLayoutParams(params);
                // The tenor code is stored as the view tag so the click handler can read which
                // tenor was tapped.
                holder.getItemView().setTag(item.getTenor());
                holder.getItemView().setOnClickListener(v -> onTenorClick(v));
            }

            private void onTenorClick(View v) {
                // notifyDataSetChanged rebinds every cell, so the old highlight clears and the new
                // one shows. Only the detail series is reloaded, because the tenor returns do not
                // depend on the selection.
                selectedTenor = (String) v.getTag();
                ProfilePerformanceFragment.this.tenorAdapter.notifyDataSetChanged();
                loadDetailValues();
            }
        };
        return adapter;
    }

    private void refreshData() {
        loadDetailValues();
        loadTenorValues();
    }

    /**
     * Creates the renderer only once and reuses it on later calls, re-registering the touch
     * listener each time. The same renderer backs both multiLineView and performanceLineView.
     */
    private ChartRenderer initChartServer() {
        if (chartRenderer == null) {
            this.chartRenderer = new ChartAxisRenderer<>(null);
        }
        chartRenderer.setTouchListener(new ChartRenderer.TouchListener<ChartEntry>() {
            @Override
            public void onTouched(ArrayList<ChartEntry> values) {
                ChartEntry entity = values.get(0);
                fundValueCurView.setText(String.format(ResourceUtils.getStringById(R.string.qt_etf_fund),
                        String.format("%s%s", TextFormatUtils.formatStringRounded(entity.getY(), 2), "%")));
                dateCurView.setText(entity.getX());
                if (values.size() > 1) {
                    ChartEntry entityFundQuoteEntry = values.get(1);
                    // A blank y value comes from the padding entries that drawLines adds for dates
                    // missing from the fm series, so it shows as "--".
                    if (TextFormatUtils.isNonBlank(entityFundQuoteEntry.getY())) {
                        fmValueCurView.setText(String.format("%s%s", TextFormatUtils.formatStringRounded(entityFundQuoteEntry.getY(), 2), "%"));
                    } else {
                        fmValueCurView.setText("--");
                    }
                }
                if (currentContent.getVisibility() != View.VISIBLE) {
                    currentContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingTouched() {
                currentContent.setVisibility(View.GONE);
            }
        });
        multiLineView.setBaseDrawServer(chartRenderer);

        performanceLineView.setBaseDrawServer(chartRenderer);

        return chartRenderer;
    }

    @Override
    protected void onFirstVisible() {
        refreshData();
    }

    private void loadTenorValues() {
        // The grid list does not depend on selectedTenor, only on the stock code and data type.
        ApiLocator.getEtfApi().queryEtfPerformance(stockInfo.stockCode, String.valueOf(stockInfo.dataType))
                .request(new PerformanceResultCallback(this));
    }

    private void loadDetailValues() {
        // selectedTenor is read when the request is built, so a tap made before the response
        // arrives starts a second request.
        ApiLocator.getEtfApi().queryEtfPerformanceDetail(stockInfo.stockCode, String.valueOf(stockInfo.dataType), selectedTenor)
                .request(new DetailResultCallback(this));
    }

    @Override
    public void onPtrRefresh() {
        refreshData();
    }

    private String getTenorTitle(String tenor) {
        switch (tenor) {
            case tenor1M:
                return ResourceUtils.getStringById(R.string.qt_etf_early_one_month);
            case tenor3M:
                return ResourceUtils.getStringById(R.string.qt_etf_early_three_month);
            case tenor6M:
                return ResourceUtils.getStringById(R.string.qt_etf_early_six_month);
            case tenorYtd:
                return ResourceUtils.getStringById(R.string.qt_etf_title_until_now);
            case tenor1Y:
                return ResourceUtils.getStringById(R.string.qt_etf_early_one_year);
            case tenor3Y:
                return ResourceUtils.getStringById(R.string.qt_etf_early_three_year);
            case tenor5Y:
                return ResourceUtils.getStringById(R.string.qt_etf_early_five_year);
        }
        // An unknown tenor code gets an empty title rather than failing.
        return "";
    }

    private void onMoreClick(View view) {
        // This opens the full performance detail page for the same stock, then logs the entry
        // click.
        ProfileDetailFragment.start(activity, stockInfo, 1);
        trackEntryClick();
    }

    private void trackEntryClick() {
        EventTracker2.logEventArgs("HQ_Details_F10_Financial", "F10简况tab下各入口点击"
                , new String[][]{{"para", "业绩表现"}});
    }

    /**
     * This converts the two JSON arrays of [date, value] rows into chart series. A null fund array
     * returns before the chart is touched, so the previous drawing stays.
     */
    private void drawLines(JSONArray fundValues, JSONArray fmValues) {
        if (fundValues == null) {
            return;
        }
        List<String[]> dataSetQuotes = JSON.parseArray(fundValues.toString(), String[].class);
        if (dataSetQuotes == null) {
            return;
        }
        // A missing or unparseable fm array is treated as an empty list, so the fund line is still
        // drawn on its own.
        List<String[]> dataSetFnQuotes = JSON.parseArray(fmValues != null ? fmValues.toString() : "", String[].class);
        if (dataSetFnQuotes == null) {
            dataSetFnQuotes = new ArrayList<>();
        }
        List<ChartEntry> dataSetQuote = new ArrayList<>();
        List<ChartEntry> dataSetFnQuote = new ArrayList<>();
        String startDate = "";
        String endDate = "";
        for (int i = 0; i < dataSetQuotes.size(); i++) {
            String[] momentPrice = dataSetQuotes.get(i);
            ChartEntry quoteEntry = new ChartEntry();
            quoteEntry.setX(momentPrice[0]);
            quoteEntry.setY(momentPrice[1]);
            dataSetQuote.add(quoteEntry);
            // This is a linear search for the fm row with the same date, so cost grows as fund
            // rows times fm rows.
            for (int j = 0; j < dataSetFnQuotes.size(); j++) {
                String[] fnPrice = dataSetFnQuotes.get(j);
                if (momentPrice[0].equals(fnPrice[0])) {
                    ChartEntry fnEntry = new ChartEntry();
                    fnEntry.setX(fnPrice[0]);
                    fnEntry.setY(fnPrice[1]);
                    dataSetFnQuote.add(fnEntry);
                    break;
                }
            }
            // After each fund row the fm list has either the same size or one fewer entry. Padding
            // with an empty entry keeps the two lists index-aligned by date. Fund dates d1, d2, d3
            // with fm rows for d1 and d3 give fm entries [d1, blank, d3].
            if (dataSetFnQuote.size() < dataSetQuote.size()) {
                dataSetFnQuote.add(new ChartEntry());
            }
            // The first and last fund dates become the axis labels. A single row gives the same
            // date for both, and no rows leaves both empty.
            if (i == 0) {
                startDate = momentPrice[0];
            }
            if (i == dataSetQuotes.size() - 1) {
                endDate = momentPrice[0];
            }
        }

        // Setting visibleCount to the row count makes the whole series fit on screen without
        // scrolling.
        int visibleCount = dataSetQuotes.size();
        CandleDataSet2 dataSet = new CandleDataSet2(dataSetQuote, "");
        dataSet.setVisibleCount(visibleCount);
        dataSet.setColor(ResourceUtils.getColor(R.color.qt_shine_point));
        dataSet.setMode(CandleDataSet2.InOut.IN);
        dataSet.setMaxPadding(1f);
        dataSet.setMinPadding(1f);
        dataSet.setDrawShadow(true);
        dataSet.setValueFormatter(new PrecisionFormatter(2));
        dataSet.setStartIndex(R.drawable.qt_cur_dot);

        //fn quote
        CandleDataSet2 dataSetFn = new CandleDataSet2(dataSetFnQuote, "");
        dataSetFn.setVisibleCount(dataSetFnQuote.size());
        dataSetFn.setColor(ResourceUtils.getColor(R.color.broker_volume));
        dataSetFn.setMaxPadding(1f);
        dataSetFn.setMinPadding(1f);
        dataSetFn.setLabelCount(0);
        dataSetFn.setStartIndex(R.drawable.qt_fm_dot);
        dataSetFn.setFiniteOnly(true);


        List dataSets = new ArrayList();
        dataSets.add(dataSet);
        dataSets.add(dataSetFn);
        LineSeries entity = new LineSeries(dataSets);
        entity.setIndexAll(-1);
        entity.setValueAll(9f);
        entity.setLabels(startDate, endDate);
        entity.setShowAxis(false);
        entity.setShowHighlight(false);
        entity.setLineWidth(5);
        entity.setShowLine(false);
        entity.setShowFill(false);

        // The renderer must be attached to both views before its data is set. Both views are then
        // cleared so they redraw from the new series.
        chartRenderer = initChartServer();
        chartRenderer.setDataProvider(entity);
        multiLineView.clearDraw();
        performanceLineView.clearDraw();
    }


    //无数据时显示空画布
    private void showEmptyChart() {
        chartRenderer = initChartServer();

        ArrayList<BarEntity> barEntityList = new ArrayList();
        BarEntity barEntity = new BarEntity("", "0", ChartColors.colorFor(getActivity(), 0.0));
        barEntityList.add(barEntity);

        int visibleCount = DataTypeWidth.INSTANCE.columnWidth(stockInfo.dataType);
        CandleDataSet2 dataSet = new CandleDataSet2(barEntityList, "");
        dataSet.setVisibleCount(visibleCount);
        dataSet.setColor(ResourceUtils.getColor(R.color.qt_shine_point));
        dataSet.setMode(CandleDataSet2.InOut.IN);
        dataSet.setLabelCount(0);

        List dataSets = new ArrayList();
        dataSets.add(dataSet);

        LineSeries entity = new LineSeries(dataSets);

        chartRenderer.setDataProvider(entity);
        // Only multiLineView is invalidated here, while drawLines clears both views.
        multiLineView.invalidate();
    }

    /**
     * This does nothing unless the fragment is hosted inside ProfilePerformanceDetailFragment.
     */
    private void notifyParentDetailReady() {
        Fragment parent = getParentFragment();
        if (parent instanceof ProfilePerformanceDetailFragment) {
            ((ProfilePerformanceDetailFragment) parent).showLoadingSuccess();
        }
    }

    public void onRefresh() {
        refreshData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.qt_fragment_profile_performance, container, false);
        // The arguments must contain "stock_base_info". Both load methods read stockInfo without a
        // null check. "detail_page" defaults to false.
        stockInfo = getArguments().getParcelable("stock_base_info");
        detailPage = getArguments().getBoolean("detail_page", false);
        multiLineView = inflate.findViewById(R.id.multi_line);

        performanceLineView = inflate.findViewById(R.id.p_multi_line);

        fundValueView = inflate.findViewById(R.id.tv_funds_value);
        fmNameView = inflate.findViewById(R.id.tv_fm_name);
        fmValueView = inflate.findViewById(R.id.tv_fm_value);
        currentContent = inflate.findViewById(R.id.ll_current_content);

        tenorRecyclerView = inflate.findViewById(R.id.rv_btn_container);
        // The four-column grid matches the four-item cap and the row split that createTenorAdapter
        // uses for margins.
        tenorRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        tenorAdapter = createTenorAdapter();
        tenorRecyclerView.setAdapter(tenorAdapter);

        if (detailPage) {
            inflate.findViewById(R.id.title_content).setVisibility(View.GONE);
            inflate.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }

        multiLineView.setStockChartEntity(getBarChartEntity());

        performanceLineView.setStockChartEntity(getBarChartEntity());
        // This keeps parent scrolling containers from taking drags across performanceLineView, so
        // touch tracking on the line is not interrupted.
        performanceLineView.setRequestDisallowInterceptTouchEvent(true);
        inflate.findViewById(R.id.more).setOnClickListener(v -> onMoreClick(v));

        // The legend dots use the same colors that drawLines gives the fund line and the fm line.
        setDotColor(inflate, R.id.v_fund_dot, R.color.qt_shine_point);
        setDotColor(inflate, R.id.v_fm_fund_dot, R.color.broker_volume);
        setDotColor(inflate, R.id.v_fund_dot_cur, R.color.qt_shine_point);
        setDotColor(inflate, R.id.v_fm_fund_dot_cur, R.color.broker_volume);

        fundValueCurView = inflate.findViewById(R.id.tv_funds_value_cur);
        fmNameCurView = inflate.findViewById(R.id.tv_fm_name_cur);
        fmValueCurView = inflate.findViewById(R.id.tv_fm_value_cur);
        dateCurView = inflate.findViewById(R.id.tv_date_cur);
        return inflate;
    }

    private void setDotColor(View inflate, int dotId, int colorRes) {
        View fundDot = inflate.findViewById(dotId);
        // The dot views' backgrounds are cast to GradientDrawable, so the layout must give each
        // dot a shape drawable.
        GradientDrawable backgroundDrawable = (GradientDrawable) fundDot.getBackground();
        backgroundDrawable.setColor(ResourceUtils.getColor(colorRes));
    }

    /**
     * This returns a new padding object on each call, in dp converted to pixels, so the two chart
     * views do not share one instance.
     */
    protected ChartPadding getBarChartEntity() {
        ChartPadding chartEntity = new ChartPadding();
        chartEntity.paddingLeft = UiUtil.dipToPxInt(13);
        chartEntity.paddingTop = UiUtil.dipToPxInt(19);
        chartEntity.paddingRight = UiUtil.dipToPxInt(15);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(15);
        return chartEntity;
    }


}
