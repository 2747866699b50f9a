/*
 * Turns raw minute-quote rows into MinuteKBean objects and draws one bean's prices as a single
 * line in a LineView. convertMinuteKlines parses each row's JSON-encoded trade list into
 * TradeRecord entries. bindMinuteChart reads those records' prices, sizes the visible window from
 * the market's point count and adds a dashed reference line at the previous close. It then hands a
 * LineSeries to a LineChartRenderer and invalidates the view. Both methods are static and share no
 * state, so they can be called in any order.
 */
package statistics;

import android.graphics.DashPathEffect;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.util.StockDataTypeItem;
import com.dordevo.community.R;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ext.ConvertExtKt;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.userstocks.bean.MinuteKBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.weibo.bean.LineChartRenderer;
import com.draledor.stock.weibo.bean.MinuteKlineBean;

import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import format.ValuePairMapper;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import axis.LimitLine;

/**
 * Stateless holder of static helpers; nothing here is kept per instance.
 */
@Instrumented
public class MinuteChartHelper {

    /**
     * Builds the padding for every bound chart: 1 dp on the left and right and none on top and
     * bottom, each converted to whole pixels by UiUtil.dipToPxInt.
     */
    protected static ChartPadding createDefaultEntity() {
        ChartPadding chartEntity = new ChartPadding();
        chartEntity.paddingLeft = UiUtil.dipToPxInt(1);
        chartEntity.paddingRight = UiUtil.dipToPxInt(1);
        chartEntity.paddingTop = UiUtil.dipToPxInt(0);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0);
        return chartEntity;
    }

    /**
     * Returns the number of points a full session holds for the given market code; bindMinuteChart
     * divides it by 5 to size its window. The checks run in order, so a futures code is resolved
     * before the HK, US and third-market tests, and a code none of them match gets 391.
     */
    private static int getPointCount(int datatype) {

        if (FutureDataTypeUtil.isFutureDataType(datatype)) {
            // Futures take their count from the registered data-type item; when no item exists for
            // the code, the same 331 used for HK codes is returned.
            StockDataTypeItem dataTypeItem = FutureDataTypeUtil.getDataTypeItem(datatype);
            if (dataTypeItem != null) {
                return ConvertExtKt.toInt(dataTypeItem.getPoints());
            }
            return 331;
        }
        if (CodeConverter.isHkMarket(datatype)) {
            return 331;
        }
        if (CodeConverter.isUsMarket(datatype)) {
            return 391;
        }
        if (CodeConverter.isThirdMarket(datatype)) {
            return 241;
        }

        return 391;

    }

    /**
     * Draws the price series of one MinuteKBean into lineview, replacing any renderer it had. Each
     * TradeRecord becomes one ChartEntry whose Y is the record's price, in list order, so the X
     * position is simply the index.
     */
    public static void bindMinuteChart(MinuteKBean minuteKBean, LineView lineview, int color, Boolean isFenshi) {
        List<ChartEntry> minuteEntryList = new ArrayList<>();
        for (int i = 0; i < minuteKBean.getTradeData().size(); i++) {
            MinuteKBean.TradeRecord minuteK = (MinuteKBean.TradeRecord) minuteKBean.getTradeData().get(i);
            ChartEntry minuteEntry = new ChartEntry();
            minuteEntry.setY(minuteK.getPrice());
            minuteEntryList.add(minuteEntry);
        }
        CandleDataSet2 set = new CandleDataSet2(minuteEntryList, "");
        // The visible count sets how many slots the X axis spans. Otherwise the window is the
        // session point count divided by 5, widened to the data size when more points exist: a US
        // code gives 391 / 5 = 78 slots, but 100 records give 100.
        if (isFenshi) {
            set.setVisibleCount(135);
        } else {
            set.setVisibleCount(Math.max(getPointCount(StringUtils2.parseIntOrZero(minuteKBean.getDataType())) / 5, minuteEntryList.size()));
        }

        set.setColor(color);
        set.setMinPadding(1f);
        set.setMaxPadding(1f);
        set.setAutoScale(false);

        set.setDrawShadow(true);
        AxisConfig axisConfig = new AxisConfig(AxisConfig.AxisSide.RIGHT);

        // The previous close, or 0 when it does not parse, is the level of the dashed reference
        // line on the right-hand axis.
        float base = StringUtils2.parseFloatOrZero(minuteKBean.getPreClosingPrice());
        LimitLine leftLine = new LimitLine(base);
        leftLine.setLineColor(ResourceUtils.getColor(R.color.sc_b2cacaca_30));
        leftLine.setLabelPosition(LimitLine.LimitLabelPosition.DEFAULT);
        leftLine.setLabelEnabled(true);
        // Dash pattern of 3 dp drawn and 4 dp blank, starting with no phase offset.
        leftLine.setDashPathEffect(new DashPathEffect(new float[]{UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(4)}, 0));

        axisConfig.removeAllLimitLines();
        axisConfig.addLimitLine(leftLine);
        set.setSettings(axisConfig);
        // Adjusts the Y range before drawing. A maximum of 0 becomes a fixed band from -1000 to
        // 1000. A flat series is widened by 10% each way, e.g. max = min = 10 becomes 11 and 9, so
        // the range never has zero height. The zero check runs first, so max = min = 0 ends as
        // 1000 and -1000.
        set.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double maxY, double minY) {
                if (maxY == 0) {
                    maxY = 1000;
                    minY = -1000;
                }
                if (maxY == minY) {
                    maxY = maxY * 1.1f;
                    minY = minY * 0.9f;
                }
                return new double[]{maxY, minY};
            }
        });
        List<CandleDataSet2> sets = new ArrayList();
        sets.add(set);
        LineSeries series = new LineSeries(sets);
        series.setLineWidth(0);
        series.setShowFill(false);
        series.setShowHighlight(false);
        // The series is given to the renderer as its data provider; the renderer and padding must
        // be set before invalidate so the next draw uses the new data.
        ChartRenderer renderer = new LineChartRenderer(null);
        renderer.setDataProvider(series);
        lineview.setBaseDrawServer(renderer);
        lineview.setStockChartEntity(createDefaultEntity());
        lineview.invalidate();
    }

    /**
     * Flattens a MinuteKlineBean into one MinuteKBean per usable row. A row is used only when it
     * has exactly four strings: security code, data type, previous close and a JSON array of
     * record strings. Each record string is itself a JSON array of seven fields. Rows with a blank
     * or unparseable trade list, or no valid records, are dropped, so the result may be shorter
     * than the input or empty.
     */
    public static List<MinuteKBean> convertMinuteKlines(MinuteKlineBean bean) {

        List<MinuteKBean> list = new ArrayList<>();

        if (!bean.tradeData.isEmpty()) {
            try {
                for (List<String> strList : bean.tradeData) {
                    if (strList.size() != 4) {
                        continue;
                    }
                    String securityCode = strList.get(0);
                    String dataType = strList.get(1);
                    String preClosingPrice = strList.get(2);
                    String tradeDataStr = strList.get(3);

                    String[] tradeDataArr;
                    try {
                        // A blank trade-data string yields null and the row is skipped below; a
                        // parse exception skips only this row.
                        tradeDataArr = StringUtils2.isBlank(tradeDataStr) ? null
                                : FastJsonInstrumentation.parseObject(tradeDataStr, String[].class);
                    } catch (Exception e) {
                        continue;
                    }
                    if (tradeDataArr == null) {
                        continue;
                    }

                    MinuteKBean minuteKBean = new MinuteKBean();
                    minuteKBean.setSecurityCode(securityCode);
                    minuteKBean.setDataType(dataType);
                    // Parsing and re-appending normalises the number, e.g. "12" is stored as
                    // "12.0" and an unparseable value as "0.0".
                    minuteKBean.setPreClosingPrice(StringUtils2.parseFloatOrZero(preClosingPrice) + "");

                    for (String tradeRecordStr : tradeDataArr) {
                        // This parse has no local catch. A record that throws here ends the whole
                        // loop through the outer catch, returning only the beans completed before
                        // it.
                        String[] tradeRecordArr = FastJsonInstrumentation.parseObject(tradeRecordStr, String[].class);
                        // Fields map in order to time, price, volume, amount, direction, trade
                        // type and remark; any other count skips the record.
                        if (tradeRecordArr == null || tradeRecordArr.length != 7) {
                            continue;
                        }
                        MinuteKBean.TradeRecord tradeRecord = new MinuteKBean.TradeRecord();
                        tradeRecord.setTime(tradeRecordArr[0]);
                        tradeRecord.setPrice(StringUtils2.parseFloatOrZero(tradeRecordArr[1]) + "");
                        tradeRecord.setVolume(tradeRecordArr[2]);
                        tradeRecord.setAmount(tradeRecordArr[3]);
                        tradeRecord.setDirection(tradeRecordArr[4]);
                        tradeRecord.setTradeType(tradeRecordArr[5]);
                        tradeRecord.setRemark(tradeRecordArr[6]);

                        minuteKBean.getTradeData().add(tradeRecord);
                    }
                    // A bean is kept only if at least one record survived, so this method never
                    // yields a bean with an empty series.
                    if (!minuteKBean.getTradeData().isEmpty()) {
                        list.add(minuteKBean);
                    }
                }
            } catch (Exception e) {
                //读取分时数据出错
            }
        }
        return list;
    }

}
