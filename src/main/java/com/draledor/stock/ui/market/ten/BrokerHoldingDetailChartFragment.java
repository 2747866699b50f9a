/*
 * Loads a broker's holding history for one stock in pages of 100 rows and draws it as two lines:
 * closing price on the left axis and holding ratio on the right. The arguments supply the stock
 * and the broker code, and onCreateView wires a LineView to a TrendChartView controller whose edge
 * listener calls loadNextPage. reloadFirstPage replaces the chart data through RefreshCallback2,
 * while later pages are merged in through LoadMoreCallback2. Both paths share the page counter,
 * the loading flag and the request generation. The edge listener is detached once a short first
 * page or an empty later page shows there is nothing more to fetch.
 */
package com.draledor.stock.ui.market.ten;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.ApiLocator;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.BrokerDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import axis.AxisConfig;

/**
 * chartController and edgeListener are created in onCreateView and must exist before any load
 * runs.
 */
@Instrumented
public class BrokerHoldingDetailChartFragment extends LazyFragment {

    private StockBaseInfo stockInfo;
    private LineView chartView;
    private TrendChartView chartController;
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page arrives, so a
     * failed or empty request leaves it unchanged for the next attempt.
     */
    private int page = 1;
    /**
     * A first page shorter than this means the whole history fits in one page.
     */
    private int pageSize = 100;
    private ProgressBar progressBar;
    /**
     * True while a load-more request is in flight, so repeated edge events do not send duplicate
     * requests for the same page.
     */
    protected boolean loading = false;

    private String stockCode;
    private String brokerCode;
    private PageNavigator.EdgeListener edgeListener;
    /**
     * Bumped by every reload. Load-more callbacks remember the value they were created with and
     * drop their result if a reload has happened since, so an old broker's page is not merged into
     * the new chart.
     */
    private int requestGeneration = 0;

    /**
     * Resets paging to page 1 and re-attaches the edge listener, which an earlier short or empty
     * page may have removed. Clearing loading lets load-more start again even if an older request
     * never returned; its late result is discarded by the generation check.
     */
    private void reloadFirstPage() {
        page = 1;
        requestGeneration++;
        loading = false;
        chartController.chartConfig.setListener(edgeListener);
        ApiLocator.getBrokerApi().queryDefiniteHoldingList(stockCode, brokerCode, page, pageSize)
                .subscribe(new RefreshCallback2());
    }

    /**
     * Requests the current page and merges it on success. The guard ignores edge events while an
     * earlier request is still pending.
     */
    private void loadNextPage() {
        if (loading) return;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        ApiLocator.getBrokerApi().queryDefiniteHoldingList(stockCode, brokerCode, page, pageSize)
                .subscribe(new LoadMoreCallback2());
    }

    /**
     * Chart insets and axis label sizes are given in dp and converted to pixels for the LineView.
     */
    protected ChartPadding createChartStyle() {
        ChartPadding chartStyle = new ChartPadding();
        chartStyle.paddingLeft = UiUtil.dipToPxInt(0);
        chartStyle.paddingTop = UiUtil.dipToPxInt(15);
        chartStyle.paddingRight = UiUtil.dipToPxInt(30);
        chartStyle.paddingBottom = UiUtil.dipToPxInt(25);
        chartStyle.axisTextWidth = UiUtil.dipToPxInt(60);
        chartStyle.axisTextPadding = UiUtil.dipToPxInt(10);
        return chartStyle;
    }

    public void refresh() {
        reloadFirstPage();
    }

    /**
     * Switches to another broker for the same stock and restarts from page 1; the name argument is
     * not used here.
     */
    public void changeBroker(String name, String positionCode) {
        brokerCode = positionCode;
        reloadFirstPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=null;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_brokerholding_detail, container, false);
        } else {
            LayoutInflater layoutInflater = inflater;
            int resource= R.layout.fragment_brokerholding_detail;
            ViewGroup viewGroup = container;
            boolean attachToRoot = false;
            view = XMLParseInstrumentation.inflate(layoutInflater,resource,viewGroup,attachToRoot);
        }
        Bundle bundle = getArguments();
        // Both keys are required. The activity passes stock_base_info and adds BROKERCODE to the
        // same bundle before handing it over.
        stockInfo = bundle.getParcelable("stock_base_info");
        brokerCode = bundle.getString("BROKERCODE");
        stockCode = stockInfo.stockCode;
        progressBar = view.findViewById(R.ViewIds.progressbar);
        chartView = view.findViewById(R.ViewIds.chart);
        chartView.setStockChartEntity(createChartStyle());
        edgeListener = new PageNavigator.EdgeListener() {
            @Override
            public void onEdgeReached() {
                loadNextPage();
            }
        };
        // Must be built before reloadFirstPage, which sets the listener on its chartConfig.
        chartController = new TrendChartView(edgeListener);
        BrokerMakerView brokerMakerView = new BrokerMakerView(getActivity(), R.layout.marker_broker_holding);
        brokerMakerView.setChartView(chartView);
        chartController.setMarkerView(brokerMakerView);
        chartView.setBaseDrawServer(chartController);
        reloadFirstPage();
        return view;
    }

    /**
     * Handles later pages by appending to the chart data instead of replacing it, and stops paging
     * when a page comes back empty.
     */
    class LoadMoreCallback2 extends BaseFragment.ValueObserver<List<BrokerDetailBean>> {
        /**
         * Captured at construction, which happens in loadNextPage when the request is sent.
         */
        private final int generation = requestGeneration;

        @Override
        public void onResult(List<BrokerDetailBean> brokerHoldingDetailBeans) {
            if (generation != requestGeneration) return;
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);
            // A null or empty page means there is no older data; the else branch detaches the edge
            // listener until the next reload.
            if (Objects.nonNull(brokerHoldingDetailBeans) && brokerHoldingDetailBeans.size() != 0) {
                page++;
                List<BrokerMarkerEntity> closes = new ArrayList<>();
                List<BrokerMarkerEntity> ratios = new ArrayList<>();
                // Walks the page from its last row to its first, so entries are added in reverse,
                // and each x label is the row's index within this page. For 3 rows, closes
                // receives x labels 2, 1, 0 in that order.
                int i = brokerHoldingDetailBeans.size() - 1;
                for (; i >= 0; i--) {
                    BrokerDetailBean b = brokerHoldingDetailBeans.get(i);
                    BrokerMarkerEntity close = new BrokerMarkerEntity();
                    close.setX(i + "");
                    close.setY(b.getClosePrice());
                    // Amount is the net change count parsed to a double with parseDoubleOrZero;
                    // the raw string is also kept as NetChange.
                    close.setAmount(TextFormatUtils.parseDoubleOrZero(b.getNetChangeCount()));
                    close.setDate(b.getHoldingDate());
                    close.setClosePrice(b.getClosePrice());
                    close.setHoldingCount(b.getHoldingCount());
                    close.setNetChange(b.getNetChangeCount());
                    close.setHoldingRatio(b.getHoldingRatio());
                    close.setChangePercent(b.getUpDownRatio());
                    closes.add(close);

                    // Ratio entries carry only x and the holding ratio; the detail fields are set
                    // on the close entries alone.
                    BrokerMarkerEntity ratio = new BrokerMarkerEntity();
                    ratio.setX(i + "");
                    ratio.setY(b.getHoldingRatio());
                    ratios.add(ratio);
                }
                // Close prices are plotted against the left axis and can be highlighted; the ratio
                // series uses the right axis with highlighting turned off.
                TrendYAxis lines = new TrendYAxis(closes, "DataSet 1");
                lines.setAxisDependency(AxisConfig.AxisSide.LEFT);
                lines.setColor(ResourceUtils.getColor(R.color.broker_close));
                lines.setFillAlpha(60);
                lines.setHighlightEnabled(true);
                TrendYAxis axes = new TrendYAxis(ratios, "DataSet 2");
                axes.setAxisDependency(AxisConfig.AxisSide.RIGHT);
                axes.setColor(ResourceUtils.getColor(R.color.broker_ratio));
                axes.setFillAlpha(60);
                axes.setHighlightEnabled(false);
                LineSeries lineChartData = new LineSeries<>(lines, axes);
                // Color.WHITE is -1 as an int, the same value the refresh path passes.
                lineChartData.setIndexAll(Color.WHITE);
                lineChartData.setValueAll(9f);
                lineChartData.setTextSize(stockInfo.dataType);
                // Merging keeps the data already drawn; the refresh path calls setDataSet instead.
                chartController.mergeDataSet(lineChartData);
                chartView.invalidate();
            } else {
                chartController.chartConfig.setListener(null);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (generation != requestGeneration) return;
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the first page and replaces all chart data. Unlike the load-more callback, it has no
     * generation check.
     */
    class RefreshCallback2 extends BaseFragment.ValueObserver<List<BrokerDetailBean>> {
        @Override
        public void onResult(List<BrokerDetailBean> brokerHoldingDetailBeans) {
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);
            if (Objects.nonNull(brokerHoldingDetailBeans) && brokerHoldingDetailBeans.size() != 0) {
                // For example, 40 rows against a pageSize of 100 detach the edge listener at once,
                // so no second page is ever requested.
                if (brokerHoldingDetailBeans.size() < pageSize) {
                    chartController.chartConfig.setListener(null); // 不足一页，不再加载更多
                }
                // After the first page, page becomes 2, which is the number loadNextPage requests
                // next.
                page++;
                List<BrokerMarkerEntity> closes = new ArrayList<>();
                List<BrokerMarkerEntity> ratios = new ArrayList<>();
                int i = brokerHoldingDetailBeans.size() - 1;
                for (; i >= 0; i--) {
                    BrokerDetailBean b = brokerHoldingDetailBeans.get(i);
                    BrokerMarkerEntity close = new BrokerMarkerEntity();
                    close.setX(i + "");
                    close.setY(b.getClosePrice());
                    close.setAmount(TextFormatUtils.parseDoubleOrZero(b.getNetChangeCount()));
                    close.setDate(b.getHoldingDate());
                    close.setClosePrice(b.getClosePrice());
                    close.setHoldingCount(b.getHoldingCount());
                    close.setNetChange(b.getNetChangeCount());
                    close.setHoldingRatio(b.getHoldingRatio());
                    close.setChangePercent(b.getUpDownRatio());

                    closes.add(close);

                    BrokerMarkerEntity ratio = new BrokerMarkerEntity();
                    ratio.setX(i + "");
                    ratio.setY(b.getHoldingRatio());
                    ratios.add(ratio);
                }
                TrendYAxis lines = new TrendYAxis(closes, "DataSet 1");
                lines.setAxisDependency(AxisConfig.AxisSide.LEFT);
                lines.setColor(ResourceUtils.getColor(R.color.broker_close));
                lines.setFillAlpha(60);
                lines.setHighlightEnabled(true);
                TrendYAxis axes = new TrendYAxis(ratios, "DataSet 2");
                axes.setAxisDependency(AxisConfig.AxisSide.RIGHT);
                axes.setColor(ResourceUtils.getColor(R.color.broker_ratio));
                axes.setFillAlpha(60);
                axes.setHighlightEnabled(false);
                LineSeries lineChartData = new LineSeries<>(lines, axes);
                lineChartData.setIndexAll(-1);
                lineChartData.setValueAll(9f);
                lineChartData.setTextSize(stockInfo.dataType);
                chartController.setDataSet(lineChartData);
                chartView.invalidate();
            }
        }


        @Override
        public void onFailed(String code, String msg) {

        }
    }
}
