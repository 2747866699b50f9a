/*
 * Builds a three-part fund-flow chart series from a list of daily data beans. One pass over the
 * input fills three parallel entry lists keyed by each bean's date: close values, "lp" values with
 * call and bull details, and "sp" values with put and bear details. It also records the first and
 * last dates for the axis labels. Each list becomes a MultiFundFlowDataSet that gets the shared
 * bar style, and the lp and sp sets also get the line style. The three sets are then combined,
 * with series-wide display settings, into a MultiFundFlowLineData.
 */
package app.analytics;

import com.dordevo.quotes.R;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.dordevo.warrant.dataset.MultiFundFlowDataSet;
import com.dordevo.warrant.linedata.MultiFundFlowLineData;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

import java.util.ArrayList;
import java.util.List;

import app.chart.series.LineSeries;
import axis.AxisConfig;

public class FundFlowChartBuilder {
    /**
     * Must run after applyBarStyle: both set the label count, and this call's value of 1 replaces
     * the bar style's 9 for the lp and sp sets.
     */
    private static void applyLineStyle(MultiFundFlowDataSet dataSet) {
        dataSet.setLabelCount(1);
        dataSet.setLabelCount2(9);
        dataSet.setShowInside(true);
        dataSet.setZeroBased(true);
        dataSet.setShowLabels(true);
        dataSet.setVisible(false);
        dataSet.setAutoScale(false);
        dataSet.setFiniteOnly(true);
    }

    /**
     * Base style shared by all three data sets; any value set here can be overridden by calls made
     * afterwards, as the close set does with its axis side and padding.
     */
    private static void applyBarStyle(MultiFundFlowDataSet dataSet) {
        dataSet.setVisibleCount(5);
        dataSet.setAxisWidth(20f);
        dataSet.setMaxPadding(1f);
        dataSet.setMinPadding(1f);
        dataSet.setMaxPaddingRatio(1f);
        dataSet.setMinPaddingRatio(1f);
        dataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        dataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        dataSet.setLabelCount(9);
    }

    public static LineSeries<MultiFundFlowDataSet> buildChartData(List<MultiFundFlowBean.DataListBean> data) {
        List<BarEntry> closeSamples = new ArrayList<>();
        List<BarEntry> lpSamples = new ArrayList<>();
        List<BarEntry> spSamples = new ArrayList<>();
        // Kept so the loop can tell when it reaches the last bean and record its date.
        int N = data.size();
        String firstIndex = "";
        String lastIndex = "";
        for (int i = 0; i < N; i++) {
            MultiFundFlowBean.DataListBean dataBean = data.get(i);
            {
                BarEntry bar = new BarEntry();
                // All three entries for one bean share the same date as x, so the three lists stay
                // index-aligned.
                bar.setX(dataBean.date);
                bar.setY((StringUtils2.toStringOrEmpty(dataBean.close)));
                bar.setData(dataBean.highAndLowLimited);
                bar.setLabel("close");
                closeSamples.add(bar);
            }
            {
                BarEntry bar = new BarEntry();
                bar.setX(dataBean.date);
                // The lp value goes into z, not y, and its detail list is read by position, so the
                // order call, bull, callFundFlow, bullFundFlow, lpFundFlow must match the put/bear
                // layout of the sp entry.
                bar.setZ(StringUtils2.toStringOrEmpty(dataBean.getLP()));
                List<Object> obtain = new ArrayList<>();
                obtain.add(dataBean.getCall());
                obtain.add(dataBean.getBull());
                obtain.add(dataBean.callFundFlow);
                obtain.add(dataBean.bullFundFlow);
                obtain.add(dataBean.lpFundFlow);
                bar.setData(obtain);
                bar.setLabel("lp");
                lpSamples.add(bar);
            }
            {
                BarEntry bar = new BarEntry();
                bar.setX(dataBean.date);
                bar.setZ(StringUtils2.toStringOrEmpty(dataBean.getSP()));
                List<Object> obtain = new ArrayList<>();
                obtain.add(dataBean.getPut());
                obtain.add(dataBean.getBear());
                obtain.add(dataBean.putFundFlow);
                obtain.add(dataBean.bearFundFlow);
                obtain.add(dataBean.spFundFlow);
                bar.setData(obtain);
                bar.setLabel("sp");
                spSamples.add(bar);
            }
            // Because the first branch wins, a one-element list sets firstIndex to its date and
            // leaves lastIndex as ""; with three beans, index 0 gives the first label and index 2
            // the last; an empty list leaves both "".
            if (i == 0) {
                firstIndex = dataBean.date;
            } else if (N - 1 == i) {
                lastIndex = dataBean.date;
            }
        }
        MultiFundFlowDataSet closeDataSet = new MultiFundFlowDataSet(closeSamples, "close");
        applyBarStyle(closeDataSet);
        // The overrides below replace bar-style values for the close set only: it uses the left
        // axis while lp and sp stay on the right, and its max and min padding become 1.2 and 0.8
        // instead of 1.
        closeDataSet.setShowLabels(false);
        closeDataSet.setColor(ResourceUtils.getColor(R.color.indicator_sell_out));
        closeDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        closeDataSet.setMaxPadding(1.2f);
        closeDataSet.setMinPadding(0.8f);
        MultiFundFlowDataSet lpDataSet = new MultiFundFlowDataSet(lpSamples, "lp");
        applyBarStyle(lpDataSet);
        // The line style goes on after the bar style, so its label count and other settings win
        // where both set the same field.
        applyLineStyle(lpDataSet);
        lpDataSet.setColors2(ResourceUtils.getColor(R.color.rengouzheng), ResourceUtils.getColor(R.color.niuzheng));
        MultiFundFlowDataSet spDataSet = new MultiFundFlowDataSet(spSamples, "sp");
        applyBarStyle(spDataSet);
        applyLineStyle(spDataSet);
        spDataSet.setColors2(ResourceUtils.getColor(R.color.renguzheng), ResourceUtils.getColor(R.color.xiongzheng));
        // Only the sp set turns off this second zero-based flag; lp keeps whatever default the
        // data set has.
        spDataSet.setZeroBased2(false);
        // Sets are passed as lp, sp, close; this order is the constructor's argument order.
        LineSeries<MultiFundFlowDataSet> multiFundFlowLineData = new MultiFundFlowLineData(lpDataSet,spDataSet,closeDataSet);
        multiFundFlowLineData.setLineWidth(7);
        multiFundFlowLineData.setShowFill(true);
        multiFundFlowLineData.setShowAxis(false);
        multiFundFlowLineData.setShowLine(false);
        multiFundFlowLineData.setMaxCount(1);
        // Uses the dates captured in the loop, so with fewer than two beans one or both labels are
        // empty strings.
        multiFundFlowLineData.setLabels(firstIndex, lastIndex);
        return multiFundFlowLineData;
    }
}
