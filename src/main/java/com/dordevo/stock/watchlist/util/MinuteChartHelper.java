/*
 * Supports the watchlist's small intraday price charts. drawMinuteChart turns a MinuteKBean's
 * trade prices into one line data set, marks the previous close with a dashed limit line, and
 * installs a TrendChartRenderer on a LineView. parseMinuteKlines turns the raw nested JSON string
 * rows into MinuteKBean objects. buildQuoteParam joins snapshots into a bracketed, comma-separated
 * request parameter.
 */
package com.dordevo.stock.watchlist.util;

import android.graphics.DashPathEffect;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.util.DataTypeWidth;
import com.dordevo.stock.bean.QuotesSnapshot;
import com.dordevo.stock.watchlist.R;
import com.dordevo.stock.watchlist.bean.MinuteKlineBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.userstocks.bean.MinuteKBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;

import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.chart2.WatchlistHelper;
import axis.AxisConfig;
import axis.LimitLine;
import chart.render.TrendChartRenderer;
import format.ValuePairMapper;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MinuteChartHelper {

    protected static ChartPadding createChartStyle() {
        ChartPadding chartStyle = new ChartPadding();
        // Padding is converted from dp to pixels: 1dp on the left and top, none on the right and
        // bottom.
        chartStyle.paddingLeft = UiUtil.dipToPxInt(1);
        chartStyle.paddingTop = UiUtil.dipToPxInt(1);
        chartStyle.paddingRight = UiUtil.dipToPxInt(0);
        chartStyle.paddingBottom = UiUtil.dipToPxInt(0);
        return chartStyle;
    }


    /**
     * 绘制分时折线图，只展示折线和渐变，不展示坐标轴
     *
     * @param minuteKBean 请求到的数据
     * @param chartView   线图View
     * @param bgColor     背景渐变色
     */
    public static void drawMinuteChart(MinuteKBean minuteKBean, LineView chartView, int bgColor, Boolean isHalfHour) {
        // Only each record's price is copied into an entry. Time, volume and the other fields are
        // not used for drawing.
        List<ChartEntry> minuteDataList = new ArrayList<>();
        for (int i = 0; i < minuteKBean.getTradeData().size(); i++) {
            MinuteKBean.TradeRecord tradeRecord = minuteKBean.getTradeData().get(i);
            ChartEntry lineChartEntry = new ChartEntry();
            lineChartEntry.setY(tradeRecord.getPrice());
            minuteDataList.add(lineChartEntry);
        }

        CandleDataSet2 dataSet = new CandleDataSet2<>(minuteDataList, "");
        // isHalfHour is a Boolean that gets unboxed here, so it must not be null.
        if (isHalfHour) {
            dataSet.setVisibleCount(135);
        } else {
            int columnWidth = DataTypeWidth.INSTANCE.columnWidth(StringUtils2.parseIntOrZero(minuteKBean.getDataType()));
            // The slot count is never below the number of points, so every point fits. For
            // example, a column width of 500 gives 100, but 120 points raise it to 120.
            dataSet.setVisibleCount(Math.max(columnWidth / 5, minuteDataList.size()));
        }
        dataSet.setColor(bgColor);
        dataSet.setMinPadding(1);
        dataSet.setMaxPadding(1);
        dataSet.setAutoScale(false);
        dataSet.setDrawShadow(true);

        AxisConfig axisConfig = new AxisConfig(AxisConfig.AxisSide.RIGHT);


        // The previous close becomes a labelled horizontal line, dashed 3dp on and 4dp off in
        // pixels.
        float preClose = StringUtils2.parseFloatOrZero(minuteKBean.getPreClosingPrice());
        LimitLine baseLimitLine = new LimitLine(preClose);
        baseLimitLine.setLineColor(ResourceUtils.getColor(R.color.qt_B2CACACA_30));
        baseLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        baseLimitLine.setLabelEnabled(true);
        float[] arrayOfF = new float[2];
        arrayOfF[0] = UiUtil.dipToPxInt(3);
        arrayOfF[1] = UiUtil.dipToPxInt(4);
        DashPathEffect localDashPathEffect1 = new DashPathEffect(arrayOfF, 0.0F);
        baseLimitLine.setDashPathEffect(localDashPathEffect1);

        // Removing the limit lines first leaves the previous-close line as the only one on this
        // axis.
        axisConfig.removeAllLimitLines();
        axisConfig.addLimitLine(baseLimitLine);

        dataSet.setSettings(axisConfig);
        /// 调整指定范围的最小值和最大值，放大显示范围
        dataSet.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double min, double max) {
                // A minimum of 0 is replaced by the pair {1000, -1000} whatever the maximum was.
                // The equality check below then does not match, because 1000 differs from -1000.
                if (min == 0 ) {
                    min = 1000;
                    max = -1000;
                }
                // With min = max = 10, the result is about {11, 9}.
                if (min == max) {
                    min *= 1.1F;
                    max *= 0.9F;
                }

                return new double[]{min, max};
            }
        });

        // The series wraps this single data set with line width 0, no fill and no highlight.
        List<CandleDataSet2<ChartEntry>> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineSeries<CandleDataSet2<ChartEntry>> series = new LineSeries<>(dataSets);
        series.setLineWidth(0);
        series.setShowFill(false);
        series.setShowHighlight(false);
        ChartRenderer drawServer = new TrendChartRenderer(null);
        drawServer.setDataProvider(series);
        // The renderer and padding are set before invalidate, so the redraw uses both.
        chartView.setBaseDrawServer(drawServer);

        chartView.setStockChartEntity(createChartStyle());
        chartView.invalidate();

    }

    /**
     * 解析分时图数据
     *
     * @return java.util.List<com.draledor.stock.ui.userstocks.bean.MinuteKBean>
     */
    public static List<MinuteKBean> parseMinuteKlines(MinuteKlineBean klineBean) {

        List<MinuteKBean> minuteKBeans = new ArrayList<>();
        // An empty tradeData returns an empty list. A null tradeData would throw a
        // NullPointerException before the try block.
        if (klineBean.tradeData.isEmpty()) return minuteKBeans;

        try {
            for (List<String> datum : klineBean.tradeData) {
                // Each row must hold exactly four strings: security code, data type, previous
                // close and a JSON array of trade entries. Rows of any other size are skipped.
                if (datum.size() != 4) continue;
                String securityCode = datum.get(0);
                String dataType = datum.get(1);
                String preClosingPrice = datum.get(2); //昨收价格 未转换
                String tradeDataStr = datum.get(3);
                //以 json数组形式[[xxx,xx,xx],[xxx,xx,xx]]
                //单个tradeDataStr1 如：["1417","2000","500","10115000","1","","1"]
                String[] tradeDatas;
                try {
                    // A blank or unparsable trade string skips only this row.
                    tradeDatas = StringUtils2.isBlank(tradeDataStr) ? null : FastJsonInstrumentation.parseObject(tradeDataStr, String[].class); //解析出所有成交数据
                } catch (Exception e) {
                    continue;
                }
                if (null == tradeDatas) continue;

                //--------把所有成交数据保存在MinuteKBean 中，统一管理
                MinuteKBean minuteKBean = new MinuteKBean();
                minuteKBean.setSecurityCode(securityCode);   // 此时为基础信息
                minuteKBean.setDataType(dataType);
                // The float is turned back into a string, so "12.50" becomes "12.5".
                minuteKBean.setPreClosingPrice("" + StringUtils2.parseFloatOrZero(preClosingPrice));//昨收价格 转换成价格字符串
                for (String tradeDataStr1 : tradeDatas) {   // 单个分时点的交易信息，必须是严格的 7 个点
                    //["1417","2000","500","10115000","1","","1"]
                    String[] tradeDataStrs = FastJsonInstrumentation.parseObject(tradeDataStr1, String[].class);

                    //依次按照顺序
                    if (null == tradeDataStrs || tradeDataStrs.length != 7) continue;
                    MinuteKBean.TradeRecord tradeRecord = new MinuteKBean.TradeRecord();
                    tradeRecord.setTime(tradeDataStrs[0]);  //时间
                    tradeRecord.setPrice(""+StringUtils2.parseFloatOrZero(tradeDataStrs[1])); //成交价格

                    tradeRecord.setVolume(tradeDataStrs[2]);  //成交量
                    tradeRecord.setAmount(tradeDataStrs[3]);  //成交额
                    tradeRecord.setDirection(tradeDataStrs[4]);  //成交方向
                    tradeRecord.setTradeType(tradeDataStrs[5]);   //成交类型
                    tradeRecord.setRemark(tradeDataStrs[6]);      //备注

                    minuteKBean.getTradeData().add(tradeRecord);
                }
                // Rows that yield no valid trade record are dropped.
                if (!minuteKBean.getTradeData().isEmpty()) {
                    minuteKBeans.add(minuteKBean);
                }
            }
        } catch (Exception ignored) {

        }
        return minuteKBeans;
    }

    /**
     * 获取行情请求的请求参数
     */
    public static String buildQuoteParam(List<QuotesSnapshot> quotesSnapshots) {
        // An empty snapshot list returns null, not "[]".
        if (CollectionUtils2.isEmptyCollection(quotesSnapshots)) return null;

        StringBuilder condition = new StringBuilder();
        condition.append("[");
        int len = quotesSnapshots.size();
        for (int i = 0; i < len; i++) {
            QuotesSnapshot snapshot = quotesSnapshots.get(i);
            condition.append(WatchlistHelper.toWatchlistItemJson(snapshot.getDataType(), snapshot.getSecurityCode()));
            // A comma goes between entries only, so two snapshots give "[a,b]".
            if (i != len - 1) {
                condition.append(",");
            }
        }
        condition.append("]");

        return condition.toString();
    }
}
