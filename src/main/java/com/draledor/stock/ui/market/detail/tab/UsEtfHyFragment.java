/*
 * Shows how a US ETF's holdings split across industries: a pie chart of every industry weight,
 * named rows for the first four industries, the component count and a market-cap breakdown.
 * onCreateView binds all views, builds the row arrays and the color list, and then calls loadData,
 * so every field that renderData touches is set before the request goes out. HyCallback passes the
 * response to renderData, which fills the views.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.UsEtfHyBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.widget.RotatablePieChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;
import app.quotes.ThemeMode;

@Instrumented
public class UsEtfHyFragment extends LazyFragment {
    private RotatablePieChartView pieChart;
    private TextView numText, industryName1, industryName2, industryName3, industryName4;
    private TextView industryRatio1, industryRatio2, industryRatio3, industryRatio4;
    private View allRow1, allRow2, allRow3, allRow4;
    /**
     * Parallel arrays where index i holds the i-th industry's name, ratio and row; each holds four
     * views, which is why renderData writes only indexes 0 to 3.
     */
    private TextView[] industryNameViews, industryRatioViews;
    private View[] industryRows;

    private LabelTextRow marketCapRow, componentCountRow, largeCapRow, midCapRow, smallCapRow, microCapRow;

    /**
     * Slice colors are passed to the pie chart in order; initColors adds eight.
     */
    private List<Integer> colors = new ArrayList<>();

    private StockBaseInfo stockBaseInfo;

    private void initColors() {
        colors.add(Color.parseColor("#F34E46"));
        colors.add(Color.parseColor("#FFB030"));
        colors.add(Color.parseColor("#FFD871"));
        colors.add(Color.parseColor("#68D4B9"));
        colors.add(Color.parseColor("#2885FF"));
        colors.add(Color.parseColor("#3C65FA"));
        colors.add(Color.parseColor("#6F35E6"));
        colors.add(Color.parseColor("#80F5A623"));
    }

    void renderData(UsEtfHyBean usEtfHyBean) {
        if (usEtfHyBean == null) {
            return;
        }
        // The count is set before the empty check, so it shows even when the industry list is null
        // or empty, and then the pie and rows keep their previous state.
        numText.setText(usEtfHyBean.getNum());
        final List<UsEtfHyBean.HangYeBean> data = usEtfHyBean.getHangye();

        if (data == null || data.size() == 0) {
            return;
        }
        
        // Every industry, not just the first four, adds to weights and total, so the pie gets all
        // of them; for example, weights 40, 35 and 25 give three slices and a total of 100.
        float total = 0;
        final List<Float> weights = new ArrayList<>();
        for (int i = 0; i < data.size(); ++i) {
            final UsEtfHyBean.HangYeBean bean = data.get(i);
            // Only the first four industries have rows
            if (i <= 3) {
                industryRows[i].setVisibility(View.VISIBLE);
                industryNameViews[i].setText(bean.getHangye_name());
                industryRatioViews[i].setText(TextFormatUtils.formatPercentFixed(bean.getWeight(), 2));
            }
            // The ratio text shown in a row is formatted from the raw string, while the chart uses
            // this parsed float.
            final float weight = TextFormatUtils.parseFloatOrZero(bean.getWeight());
            weights.add(weight);
            total += weight;
        }

        pieChart.setStart(-90f, 0);
        // The chart receives the raw weights and their sum rather than percentages.
        pieChart.setData(colors, weights, total);

        final UsEtfHyBean.InfoBean infoBean = usEtfHyBean.getInfo();
        marketCapRow.setText(infoBean.getWeighted_average_market_cap());
        // The component count appears twice, in numText and in this row, both taken from getNum.
        componentCountRow.setText(usEtfHyBean.getNum());
        largeCapRow.setText(infoBean.getLarge_cap());
        midCapRow.setText(infoBean.getMid_cap());
        smallCapRow.setText(infoBean.getSmall_cap());
        microCapRow.setText(infoBean.getMicro_cap());
    }

    public void loadData() {
        ApiLocator.getFuturesApi()
                .getUsEtfIndustryStatistics(stockBaseInfo.stockCode)
                .request(new HyCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.fragment_component_hy, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_component_hy, container, false);
        }
        final Bundle args = getArguments();
        // The arguments must carry stock_base_info, because loadData at the end of this method
        // reads its stockCode.
        stockBaseInfo = args.getParcelable("stock_base_info");

        pieChart = root.findViewById(R.id.pie);
        // The chart's center image follows the current theme, with a separate drawable for night
        // mode.
        if (ThemeMode.isLightTheme()) {
            pieChart.setCenterBitmap(R.drawable.icon_indicator_no);
        } else {
            pieChart.setCenterBitmap(R.drawable.icon_indicator_no_night);
        }
        numText = root.findViewById(R.id.num);
        industryName1 = root.findViewById(R.id.hy_1);
        industryName2 = root.findViewById(R.id.hy_2);
        industryName3 = root.findViewById(R.id.hy_3);
        industryName4 = root.findViewById(R.id.hy_4);

        industryRatio1 = root.findViewById(R.id.ratio_1);
        industryRatio2 = root.findViewById(R.id.ratio_2);
        industryRatio3 = root.findViewById(R.id.ratio_3);
        industryRatio4 = root.findViewById(R.id.ratio_4);

        allRow1 = root.findViewById(R.id.all_1);
        allRow2 = root.findViewById(R.id.all_2);
        allRow3 = root.findViewById(R.id.all_3);
        allRow4 = root.findViewById(R.id.all_4);
        // The arrays are built after the findViewById calls so they hold the bound views rather
        // than nulls; their order ties hy_1, ratio_1 and all_1 to index 0, and so on.
        industryNameViews = new TextView[] {
                industryName1, industryName2, industryName3, industryName4
        };
        industryRatioViews = new TextView[] {
                industryRatio1, industryRatio2, industryRatio3, industryRatio4
        };
        industryRows = new View[] {
                allRow1, allRow2, allRow3, allRow4
        };

        marketCapRow = root.findViewById(R.id.market_cap);
        componentCountRow = root.findViewById(R.id.component_number);
        largeCapRow = root.findViewById(R.id.large);
        midCapRow = root.findViewById(R.id.mid);
        smallCapRow = root.findViewById(R.id.small);
        microCapRow = root.findViewById(R.id.micro);

        // Colors are added before loadData, so the list is already filled when the data reaches
        // the chart.
        initColors();
        loadData();
        return root;
    }
}
