/*
 * Builds the data for an intraday minute chart of one day or five days, adds technical indicators
 * to it, and works out the value ranges the axes need. Each constructor stores the per-day quote
 * lists and slot counts, then calls initData. The five-day constructors first flatten the days
 * into allMinsTradeEntitysList, padding or trimming each day to its slot count, while the one-day
 * constructor uses the caller's list as it is. initData writes KDJ, MACD and RSI values into each
 * quote's indexValues2, indexValues1 and indexValues3 maps. initAxisXY then scans the quotes to
 * set the min and max fields for price, volume and each indicator. Null entries mark empty slots:
 * the indicator passes restart after them and the scans skip them.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.hs.kchart.config.YAxis;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorCallback;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection;
import com.draledor.stock.ui.widget.kChart.utils.QuoteUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分时图数据
 */
public class MinsChartData extends BaseChartBean {

    /**
     * Price axis bounds. reset sets them again at the start of every axis pass, so these initial
     * values only matter before initData runs.
     */
    public float minValueMins = Float.MAX_VALUE;
    public float maxValueMins = 0;
    public double maxValueVol = 0;

    private String securityCode;
    private float preClosePrice;
    public float allVol;

    public int dataType;
    private String lineDate;
    private String historyDate;
    private String scaleType;
    private List<String> timeScale;

    public float Yclose = 0;//昨日收盘数据

    public String status = "";
    public String tradeStatusCode = "";// 交易状态
    public String tradeDateStatus = "";//交易时段

    public boolean starBoard = false;//科创判断标识
    /**
     * Largest getLowerBound seen by initAxisXY, paired with low_all, the smallest getUpperBound.
     * calcValueRangeFormatMins uses them only to widen the price range by up to 2 percent. reset
     * leaves both untouched, so they carry over between axis passes.
     */
    protected float high_all;
    public float maxSecondZb = Float.MIN_VALUE; //第二行数最大值
    public float minSecondZb = Float.MAX_VALUE;  //第二行数最小值
    public float maxMACD = Float.MIN_VALUE;//MACD最大值
    public float minMACD = Float.MAX_VALUE;//MACD最小值
    public float maxKdj = Float.MIN_VALUE;//KDJ最大值
    public float minKdj = Float.MAX_VALUE;//KDJ最小值
    public float maxRsi = Float.MIN_VALUE;//RSI最大值
    public float minRsi = Float.MAX_VALUE;//RSI最小值
    protected float low_all = Float.MAX_VALUE;

    /**
     * Quotes of all shown days in slot order, with null for each empty slot. The indicator passes
     * walk this list and write into its quotes. In the one-day case it is the caller's own list
     * object.
     */
    public ArrayList<LastDayQuote> allMinsTradeEntitysList;

    /**
     * Flags that decide which KDJ and RSI lines count toward the axis range. initData replaces
     * these defaults from IndicatorConfig only for indicators that are selected.
     */
    private KDJBean kdjBean = new KDJBean();
    private RSIBean rsiBean = new RSIBean();
    /** Text facts about the answer (trading status, half-day marks...), keyed by name. */
    public HashMap<String, String> extraDataMap = new HashMap<>();
    /**
     * Total slot count of the chart. Each constructor overwrites this default, by market category
     * or by day sizes. getTotalIntervalSize uses maxShow - 1 when there are no per-day sizes.
     */
    public int maxShow = 330;
    /**
     * Fallback slot count for any day that has no positive entry in dayCellSizes.
     */
    public int cellSize = 61;//每日分钟图单元数

    public ArrayList<String> Day5DateStrings; //5日k线日期
    public ArrayList<ArrayList<LastDayQuote>> minsTradeEntitysList; //多日分钟数据
    /**
     * A null or empty list means every day uses cellSize, and a 0 entry also falls back to
     * cellSize.
     */
    public ArrayList<Integer> dayCellSizes; //每日单元数

    public MinsChartData() {
    }

    /**
     * Runs the calculation for each selected indicator name and ignores unknown names. RSI runs
     * once per default RSIItem, and each period's result is stored under its own key.
     */
    private void initBottomData(ArrayList<String> indexList) {
        for (int i = 0; i < indexList.size(); i++) {
            switch (indexList.get(i)) {
                case "KDJ":
                    initKDJ();
                    break;
                case "MACD":
                    initMACD();
                    break;
                case "RSI":
                    for (RSIItem rsiItem:RSIItem.getDefaultItems()){
                        initRSI(rsiItem.key);
                    }
                    break;
            }
        }
    }


    /**
     * KDJ over the flattened list. RSV places numericValue between the smallest getUpperBound and
     * the largest getLowerBound of the last computeCycle real points. K smooths RSV, and D smooths
     * K, each giving the old value a weight of (n - 1) / n.
     */
    private void initKDJ() {
        KDJBean kdj = IndicatorConfig.getKdjBean();
        int computeCycle = kdj.computeCycle;
        int moveAverageCycle1 = kdj.moveAverageCycle1;
        int moveAverageCycle2 = kdj.moveAverageCycle2;
        Float previousK = null;
        Float previousD = null;
        int computeCycleCount = 0;
        float currentK = 100;
        float currentD = 100;
        ArrayList<Float> rsvFossilList = new ArrayList<>();
        ArrayList<Float> max_avg_list = new ArrayList<>();
        ArrayList<Float> min_avg_list = new ArrayList<>();
        ArrayList<Float> tempList = new ArrayList<>();
        for (int i = 0; i < allMinsTradeEntitysList.size(); i++) {
            LastDayQuote data = allMinsTradeEntitysList.get(i);
            // A null slot clears previous K and D, so the next real point takes the first branch
            // and restarts smoothing from its own RSV. The RSV window lists are kept across the
            // gap.
            if (data == null) {
                min_avg_list.add(null);
                tempList.add(null);
                previousK = null;
                previousD = null;
                continue;
            }
            float currentPoint = data.numericValue;
            float currentRsv;
            float currentJ;
            // On the first real point, or the first after a gap, K and D both start at the raw
            // RSV.
            if (previousK == null) {
                rsvFossilList.add(data.getUpperBound());
                max_avg_list.add(data.getLowerBound());
                float max_avg = (float) Collections.max(max_avg_list);
                float min_avg = (float) Collections.min(rsvFossilList);
                currentRsv = 0;
                // Example: lower bounds max 10.5, upper bounds min 10.0 and price 10.2 give RSV =
                // 0.2 / 0.5 * 100 = 40. A zero span leaves RSV at 0 instead of dividing by zero.
                if (max_avg - min_avg != 0)
                    currentRsv = (currentPoint - min_avg) / (max_avg - min_avg) * 100;
                currentK = currentRsv;
                computeCycleCount++;
                currentD = currentK;
            } else if (computeCycleCount < computeCycle && computeCycleCount > 0) {
                rsvFossilList.add(data.getUpperBound());
                max_avg_list.add(data.getLowerBound());
                float max_avg = (float) Collections.max(max_avg_list);
                float min_avg = (float) Collections.min(rsvFossilList);
                currentRsv = 0;
                if (max_avg - min_avg != 0)
                    currentRsv = (currentPoint - min_avg) / (max_avg - min_avg) * 100;
                // Example: with moveAverageCycle1 = 3, previousK = 70 and RSV = 40, K = (40 + 70 *
                // 2) / 3 = 60. With moveAverageCycle2 = 3 and previousD = 50, D = (60 + 50 * 2) /
                // 3 = 53.33, and J = 3 * 60 - 2 * 53.33 = 73.33.
                currentK = (currentRsv + previousK * (moveAverageCycle1 - 1)) / moveAverageCycle1;
                currentD = (currentK + previousD * (moveAverageCycle2 - 1)) / moveAverageCycle2;
                computeCycleCount++;
            } else if (computeCycleCount >= computeCycle) {
                rsvFossilList.remove(0);
                rsvFossilList.add(data.getUpperBound());
                max_avg_list.remove(0);
                max_avg_list.add(data.getLowerBound());
                float max_avg = (float) Collections.max(max_avg_list);
                float min_avg = (float) Collections.min(rsvFossilList);
                currentRsv = 0;
                if (max_avg - min_avg != 0)
                    currentRsv = (currentPoint - min_avg) / (max_avg - min_avg) * 100;
                currentK = (currentRsv + previousK * (moveAverageCycle1 - 1)) / moveAverageCycle1;
                currentD = (currentK + previousD * (moveAverageCycle2 - 1)) / moveAverageCycle2;
                computeCycleCount++;
            }
            currentJ = 3 * currentK - 2 * currentD;
            tempList.add(currentK);
            min_avg_list.add(currentD);
            previousK = currentK;
            previousD = currentD;
            // Keys 1, 2 and 3 hold K, D and J. initAxisXY matches these same keys against
            // kdjBean.K, D and J.
            data.indexValues2.put(1, currentK);
            data.indexValues2.put(2, currentD);
            data.indexValues2.put(3, currentJ);
        }
    }


    /**
     * MACD over the flattened list. currentDIF and currentDEA are exponential averages of
     * numericValue with shortCycle and longCycle, each with weight 2 / (n + 1). Their difference
     * is smoothed again with moveAverageCycle into currentPoint.
     */
    private void initMACD() {
        MACDBean macd = IndicatorConfig.getMacdBean();
        int shortCycle = macd.shortCycle;
        int longCycle = macd.longCycle;
        int moveAverageCycle = macd.moveAverageCycle;
        Float previousDIF = null;
        Float previousDEA = null;
        ArrayList<Float> difList = new ArrayList<>();
        ArrayList<Float> deaList = new ArrayList<>();
        ArrayList<Float> dealist = new ArrayList<>();
        for (int i = 0; i < allMinsTradeEntitysList.size(); i++) {
            LastDayQuote data = allMinsTradeEntitysList.get(i);
            float currentPoint = 0;
            float currentDIF = 0;
            float currentDEA = 0;
            float currentBAR = 0;
            // Each list still receives a null here, so that index i - 1 always lines up with the
            // previous slot that the signal step reads back.
            if (data == null) {
                difList.add(null);
                deaList.add(null);
                dealist.add(null);
                previousDIF = null;
                previousDEA = null;
                continue;
            }
            // Seed: both averages start at the value itself, and the bar and the signal start at
            // 0.
            if (previousDIF == null) {
                currentDIF = data.numericValue;
                currentDEA = currentDIF;
                currentBAR = 0;
            } else {
                // Example: shortCycle = 12, previous average 10 and value 10.13 give 10 * 11 / 13
                // + 10.13 * 2 / 13 ≈ 10.02.
                currentDIF = previousDIF * (shortCycle - 1) / (shortCycle + 1) + (data.numericValue) * 2 / (shortCycle + 1);
                currentDEA = previousDEA * (longCycle - 1) / (longCycle + 1) + (data.numericValue) * 2 / (longCycle + 1);
                currentBAR = currentDIF - currentDEA;
                // dealist.get(i - 1) is the previous slot's signal. It is non-null here because
                // previousDIF is set only after a real point, and each iteration adds exactly one
                // entry.
                currentPoint = dealist.get(i - 1) * (moveAverageCycle - 1) / (moveAverageCycle + 1) + currentBAR * 2 / (moveAverageCycle + 1);
                currentBAR = (currentBAR - currentPoint) * 2;

            }
            difList.add(currentDIF);
            deaList.add(currentDEA);
            dealist.add(currentPoint);
            previousDIF = currentDIF;
            previousDEA = currentDEA;
            // Key 1 is the gap between the two averages, key 2 its smoothed signal, and key 3
            // twice the difference between them.
            data.indexValues1.put(1, currentDIF - currentDEA);
            data.indexValues1.put(2, currentPoint);
            data.indexValues1.put(3, currentBAR);
        }
    }

    /**
     * RSI for one period. Gains and absolute changes are smoothed with weight (n - 1) / n, and the
     * result is average gain / average absolute change * 100, stored in indexValues3 under the
     * period.
     */
    private void initRSI(int mCurrentPeriod) {
        Float previousRS = null;
        Float previousRSI = null;
        ArrayList<Float> rsiList = new ArrayList<>();
        ArrayList<Float> rsi2List = new ArrayList<>();
        boolean first = true;
        for (int i = 0; i < allMinsTradeEntitysList.size(); i++) {
            LastDayQuote data = allMinsTradeEntitysList.get(i);
            float currentRS = 0;
            float currentRSI = 0;
            if (data == null) {
                rsiList.add(null);
                rsi2List.add(null);
                previousRS = null;
                previousRSI = null;
                continue;
            }
            float last;
            // The first real point compares with itself, giving a change of 0. A point right after
            // a null slot does the same.
            if(first) {
                first = false;
                last = data.numericValue;
            }else {
                LastDayQuote preData = allMinsTradeEntitysList.get(i - 1);
                if (preData == null) {
                    last = data.numericValue;
                } else {
                    last = preData.numericValue;
                }
            }
            float current = data.numericValue;
            float increase = Math.max(current - last, 0);
            float decrease = Math.abs(current - last);
            // Both averages start at 0 on the first point and after a gap. The value there is 0,
            // and the smoothing builds up from zero.
            if (previousRS == null) {
                currentRS = 0;
                currentRSI = 0;
            } else {
                // Example: period 6, previous averages 0.05 and 0.1, and a change of +0.04 give
                // (0.25 + 0.04) / 6 ≈ 0.0483 and (0.5 + 0.04) / 6 = 0.09, so RSI ≈ 53.7.
                currentRS = (previousRS * (mCurrentPeriod - 1) + increase) / mCurrentPeriod;
                currentRSI = (previousRSI * (mCurrentPeriod - 1) + decrease) / mCurrentPeriod;
            }
            float rsi=0;
            // When the average absolute change is 0, as with flat prices, RSI stays 0 instead of
            // dividing by zero.
            if(currentRSI != 0 ){
                rsi = currentRS / currentRSI * 100;
            }
            rsiList.add(currentRS);
            rsi2List.add(currentRSI);
            previousRS = currentRS;
            previousRSI = currentRSI;
            data.indexValues3.put(mCurrentPeriod,rsi);
        }
    }

    /**
     * Final shaping of the price range. It needs the extremes that the initAxisXY scan has just
     * found.
     */
    protected void calcValueRangeFormatMins() {

        // Example: maxValueMins 10 and high_all 10.15 differ by 1.5 percent, so the max becomes
        // 10.15. With high_all at 10.3 (3 percent), the max stays 10.
        if (high_all > maxValueMins && (high_all - maxValueMins) / maxValueMins <= 0.02) {
            maxValueMins = high_all;
        }

        // low_all must be positive, so a zero left by an empty one-day list never lowers the
        // minimum.
        if (low_all < minValueMins && low_all > 0 && (minValueMins - low_all) / minValueMins <= 0.02) {
            minValueMins = low_all;
        }

        if (minValueMins > maxValueMins) {//无数据情况下兼容
            minValueMins = maxValueMins;
        }
        // Equal bounds are spread to 110 and 90 percent, so a flat price of 10 gives a range of 9
        // to 11.
        if (maxValueMins == minValueMins) {
            maxValueMins *= 1.1f;
            minValueMins *= 0.9f;
        }

        // Example: Yclose 10, min 9.8 and max 10.5 are 0.2 and 0.5 away, so min becomes 9.5 and
        // Yclose sits in the middle.
        if (YAxis.INSTANCE.isMinSymmetrical()) {
            float minToCenter = Math.abs(Yclose - minValueMins);
            float maxToCenter = Math.abs(maxValueMins - Yclose);
            if (minToCenter < maxToCenter) {
                minValueMins = Yclose - maxToCenter;
            } else {
                maxValueMins = Yclose + minToCenter;
            }
        }
    }

    /**
     * Flattens five days into allMinsTradeEntitysList. Each day is cut from the end or padded with
     * nulls to getDayCellSize, and this changes the caller's inner lists in place. Example with
     * cellSize 61: a 70-entry day loses 9, a 40-entry day gains 21 nulls, and the result holds 305
     * slots.
     */
    protected void getAllMinsTradeEntitysList() {
        if (allMinsTradeEntitysList == null) {
            allMinsTradeEntitysList = new ArrayList<>(maxShow);
        } else {
            allMinsTradeEntitysList.clear();
        }
        // Always five days, even when fewer lists were given. A missing or null day becomes a run
        // of null slots.
        for (int index = 0; index < 5; index++) {
            ArrayList<LastDayQuote> dates;
            int count = getDayCellSize(index);
            if (index < minsTradeEntitysList.size()){
                dates = minsTradeEntitysList.get(index);
            }else{
                dates =null;
            }
            if (dates != null) {
                int size = dates.size();
                if (size > count) {
                    for (int i = size - 1; i >= count; i--) {
                        dates.remove(i);
                    }
                } else if (size < count) {
                    for (int i = size; i < count; i++) {
                        dates.add(i, null);
                    }
                }
            } else {
                dates = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    dates.add(i, null);
                }
            }
            // Without per-day sizes every day has cellSize slots, so index * count equals the
            // current size and the insert acts as an append. With sizes the days differ, so a
            // plain append is used.
            if (CollectionUtils2.isEmptyCollection(dayCellSizes)) {
                allMinsTradeEntitysList.addAll(index * count, dates);
            } else {
                allMinsTradeEntitysList.addAll(dates);
            }
        }
    }

    /**
     * An out-of-range index, or a null or non-positive entry, returns cellSize.
     */
    public int getDayCellSize(int index) {
        if (dayCellSizes != null && index >= 0 && index < dayCellSizes.size()) {
            Integer size = dayCellSizes.get(index);
            if (size != null && size > 0) {
                return size;
            }
        }
        return cellSize;
    }

    /**
     * Number of gaps between a day's slots, never below 1. Example: 61 slots give 60, and a
     * one-slot day still gives 1.
     */
    public int getDayIntervalSize(int index) {
        return Math.max(getDayCellSize(index) - 1, 1);
    }


    public String getHistoryDate() {
        return historyDate;
    }

    public String getLineDate() {
        return lineDate;
    }

    public float getPreClosePrice() {
        return preClosePrice;
    }

    public String getScaleType() {
        return scaleType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public List<String> getTimeScale() {
        return timeScale;
    }

    /**
     * Sums the gaps over as many days as dayCellSizes has entries. Example: sizes [241, 241, 0,
     * 241, 241] with cellSize 241 give 240 * 5 = 1200.
     */
    public int getTotalIntervalSize() {
        if (dayCellSizes == null || dayCellSizes.isEmpty()) {
            return Math.max(maxShow - 1, 1);
        }
        int totalSize = 0;
        for (int index = 0; index < dayCellSizes.size(); index++) {
            totalSize += getDayIntervalSize(index);
        }
        return totalSize;
    }

    /**
     * 计算Y坐标的数据区间
     */
    protected void initAxisXY(ArrayList<String> indicatorList) {
        // reset must come first so each min and max starts from its sentinel. The indicator maps
        // must already be filled, which initData ensures by calling initBottomData first.
        reset();
        // Scans the per-day lists. In the five-day case they hold the same quotes as the flattened
        // list, because flattening trimmed them in place. Padding nulls are skipped.
        for (ArrayList<LastDayQuote> minsTradeEntitysList : this.minsTradeEntitysList) {
            if (minsTradeEntitysList == null) {
                continue;
            }
            Iterator<LastDayQuote> iterator = minsTradeEntitysList.iterator();
            while (iterator.hasNext()) {
                LastDayQuote data = iterator.next();
                if (data == null) {
                    continue;
                }
                if (minValueMins > data.numericValue) {
                    minValueMins = data.numericValue;
                }
                // low_all tracks the smallest getUpperBound and high_all the largest
                // getLowerBound. calcValueRangeFormatMins uses them.
                if (low_all > data.getUpperBound()) {
                    low_all = data.getUpperBound();
                }
                if (maxValueMins < data.numericValue) {
                    maxValueMins = data.numericValue;
                }
                if (high_all < data.getLowerBound()) {
                    high_all = data.getLowerBound();
                }
                if (maxValueVol < data.getValue()) {
                    maxValueVol = data.getValue();
                }
                // For each selected indicator, this quote's stored values widen that indicator's
                // range.
                for (int i = 0; i < indicatorList.size(); i++) {
                    switch (indicatorList.get(i)) {
                        case "KDJ":
                            HashMap<Integer, Float> indexValues2 = data.indexValues2;
                            Iterator<Integer> keys = indexValues2.keySet().iterator();
                            while (keys.hasNext()) {
                                int key = keys.next();
                                // A KDJ line whose flag on kdjBean is 0 is skipped, so a hidden
                                // line does not stretch the axis.
                                if (1 == key && kdjBean.K == 0
                                        || 2 == key && kdjBean.D == 0
                                        || 3 == key && kdjBean.J == 0) {
                                    continue;
                                }
                                float value = indexValues2.get(key);
                                if (minKdj > value) {
                                    minKdj = value;
                                }
                                if (maxKdj < value) {
                                    maxKdj = value;
                                }
                            }
                            break;
                        case "MACD":
                            HashMap<Integer, Float> indexValues1 = data.indexValues1;
                            Iterator<Integer> keys2 = indexValues1.keySet().iterator();
                            while (keys2.hasNext()) {
                                int key = keys2.next();
                                float value = indexValues1.get(key);
                                if (minMACD > value) {
                                    minMACD = value;
                                }
                                if (maxMACD < value) {
                                    maxMACD = value;
                                }
                            }
                            break;
                        case "RSI":
                            HashMap<Integer, Float> indexValues3 = data.indexValues3;
                            Iterator<Integer> keys3 = indexValues3.keySet().iterator();
                            while (keys3.hasNext()) {
                                int key = keys3.next();
                                // An RSI period's key is skipped when the flag for that period
                                // differs from IndicatorConfig.defaultFlag.
                                if (rsiBean.moveAverageCycle1 == key && rsiBean.RSI1 != IndicatorConfig.defaultFlag
                                        || rsiBean.moveAverageCycle2 == key && rsiBean.RSI2 != IndicatorConfig.defaultFlag
                                        || rsiBean.moveAverageCycle3 == key && rsiBean.RSI3 != IndicatorConfig.defaultFlag) {
                                    continue;
                                }
                                float value = indexValues3.get(key);
                                if (minRsi > value) {
                                    minRsi = value;
                                }
                                if (maxRsi < value) {
                                    maxRsi = value;
                                }
                            }
                            break;
                    }

                }
            }
        }

        //适配没有数据或数据不全的情况
        if (minSecondZb == Float.MAX_VALUE) {
            // Nothing in the scan above updates the second-row bounds. After reset they always
            // take these paths and end at -1 and 1.
            minSecondZb = 0;
        }
        if (maxSecondZb == Float.MIN_VALUE) {
            maxSecondZb = 0;
        }
        if (maxSecondZb == 0 && minSecondZb == 0) {//当最大最小值全为0时，设置最大最小值
            maxSecondZb = 1;
            minSecondZb = -1;
        }

        //适配没有数据或数据不全的情况
        if (minMACD == Float.MAX_VALUE) {
            minMACD = 0;
        }
        // Float.MIN_VALUE is the smallest positive float. A max still equal to it means no value
        // rose above it, so it becomes 0.
        if (maxMACD == Float.MIN_VALUE) {
            maxMACD = 0;
        }
        if (!(maxMACD == 0 && minMACD == 0)) {  //非0,0区间使bar居中
            if (maxMACD > Math.abs(minMACD)) { //将最值绝对值较小方置反，以确保bar居中
                // Example: max 0.3 and min -0.1 give a range of -0.3 to 0.3, which puts zero in
                // the middle for the bars.
                minMACD = -maxMACD;
            } else {
                maxMACD = -minMACD;
            }
        }

        if (minKdj == Float.MAX_VALUE) {
            minKdj = 0;
        }
        if (maxKdj == Float.MIN_VALUE) {
            maxKdj = 0;
        }
        // Reference levels down, middle and up that parse to a non-negative value widen the KDJ
        // range so they stay in view. Example: data from 25 to 85 with levels 20, 50 and 80 gives
        // 20 to 85.
        KDJBean kdj = IndicatorConfig.getKdjBean();
        ArrayList<Float> kdjValueList = new ArrayList<>();

        if (TextFormatUtils.parseFloatOrZero(kdj.down) >= 0) {
            kdjValueList.add(TextFormatUtils.parseFloatOrZero(kdj.down));
        }
        if (TextFormatUtils.parseFloatOrZero(kdj.middle) >= 0) {
            kdjValueList.add(TextFormatUtils.parseFloatOrZero(kdj.middle));
        }
        if (TextFormatUtils.parseFloatOrZero(kdj.up) >= 0) {
            kdjValueList.add(TextFormatUtils.parseFloatOrZero(kdj.up));
        }
        if (!CollectionUtils2.isEmptyCollection(kdjValueList)) {
            float max = Collections.max(kdjValueList);
            float min = Collections.min(kdjValueList);
            if (minKdj >= min) {
                minKdj = min;
            }
            if (maxKdj <= max) {
                maxKdj = max;
            }
        }
        // Applied after the reference levels are included, so they act on the widened range.
        minKdj = AxisLabelUtils.offsetLeft(minKdj);
        maxKdj = AxisLabelUtils.offsetRight(maxKdj);
        if (minRsi == Float.MAX_VALUE) {
            minRsi = 0;
        }
        if (maxRsi == Float.MIN_VALUE) {
            maxRsi = 0;
        }
        // The RSI range is widened by its reference levels the same way as KDJ.
        RSIBean rsi = IndicatorConfig.getRsiBean();
        ArrayList<Float> rsiValueList = new ArrayList<>();

        if (TextFormatUtils.parseFloatOrZero(rsi.down) >= 0) {
            rsiValueList.add(TextFormatUtils.parseFloatOrZero(rsi.down));
        }
        if (TextFormatUtils.parseFloatOrZero(rsi.middle) >= 0) {
            rsiValueList.add(TextFormatUtils.parseFloatOrZero(rsi.middle));
        }
        if (TextFormatUtils.parseFloatOrZero(rsi.up) >= 0) {
            rsiValueList.add(TextFormatUtils.parseFloatOrZero(rsi.up));
        }
        if (!CollectionUtils2.isEmptyCollection(rsiValueList)) {
            float max = Collections.max(rsiValueList);
            float min = Collections.min(rsiValueList);
            if (minRsi >= min) {
                minRsi = min;
            }
            if (maxRsi <= max) {
                maxRsi = max;
            }
        }
        minRsi = AxisLabelUtils.offsetLeft(minRsi);
        maxRsi = AxisLabelUtils.offsetRight(maxRsi);

        // Runs last, on the price extremes gathered by the scan.
        calcValueRangeFormatMins();

    }

    /**
     * 各种Technical Indexes
     */
    public void initData() {
        // The selection decides both which indicators are computed and which ranges are scanned.
        ArrayList<String> indicatorList = IndicatorSelection.getInstance().getSelectedWithDefault();
        if (indicatorList.contains("KDJ")) {
            // The beans are refreshed only for selected indicators. Otherwise the field defaults,
            // or values from an earlier call, stay in place.
            kdjBean = IndicatorConfig.getKdjBean();
        }
        if (indicatorList.contains("RSI")) {
            rsiBean = IndicatorConfig.getRsiBean();
        }
        initBottomData(indicatorList);
        // Must follow initBottomData, because the range scan reads the maps it fills.
        initAxisXY(indicatorList);
    }

    /**
     * The price max starts at a large negative value and every min at Float.MAX_VALUE, so the
     * first real value replaces them. high_all, low_all and maxValueVol are not touched here.
     */
    protected void reset() {
        maxValueMins = -2.14748365E9f;
        minValueMins = Float.MAX_VALUE;
        maxMACD = Float.MIN_VALUE;
        minMACD = Float.MAX_VALUE;
        maxSecondZb = Float.MIN_VALUE;
        minSecondZb = Float.MAX_VALUE;
        maxKdj = Float.MIN_VALUE;
        minKdj = Float.MAX_VALUE;
        maxRsi = Float.MIN_VALUE;
        minRsi = Float.MAX_VALUE;
    }


    public MinsChartData(ArrayList<LastDayQuote> minsTradeEntitysList, float Yclose, String tradeStatusCode, String
            status, int dataType, String tradeDateStatus, String securityCode) {
        // reset later sets the price bounds again, so only high_all, low_all and maxValueVol keep
        // these zeros.
        if (minsTradeEntitysList.isEmpty()) {
            minValueMins = 0;
            maxValueMins = 0;
            maxValueVol = 0;
            high_all = 0;
            low_all = 0;
        }
        this.tradeStatusCode = tradeStatusCode;
        this.tradeDateStatus = tradeDateStatus;
        this.status = QuoteUtils2.emptyToZero(status);
        this.dataType = dataType;
        this.securityCode = securityCode;
        // Wrapping the list lets initAxisXY's per-day loop work unchanged. The flattened list is
        // the same object, so one-day data is never padded.
        this.minsTradeEntitysList = new ArrayList<>(1);
        this.minsTradeEntitysList.add(minsTradeEntitysList);
        this.allMinsTradeEntitysList = minsTradeEntitysList;
        this.Yclose = Yclose;
        this.preClosePrice = Yclose;
        // The slot count depends on the market category. For category 10000 it also depends on
        // whether tradeDateStatus is blank and on dataType 10009.
        switch (StockCodeUtils.marketCategory(dataType)) {
            case 20000:
                maxShow = 391;
                break;
            case 10000:
                if (TextFormatUtils.isBlank(tradeDateStatus)) {
                    maxShow = (dataType == 10009) ? 961 : 331;
                } else {
                    maxShow = 135;
                }
                break;
            case 30000:
                maxShow = 241;
                break;
            default:
                maxShow = 391;
                break;
        }

        // Runs after every field is set, because the indicators and ranges read them.
        initData();
    }

    public void setAllVol(float allVol) {
        this.allVol = allVol;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public void setLineDate(String lineDate) {
        this.lineDate = lineDate;
    }

    public void setPreClosePrice(float preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setTimeScale(List<String> timeScale) {
        this.timeScale = timeScale;
    }

    /**
     * Five-day chart without per-day sizes. Every day gets the cellSize chosen by market category,
     * and the flattened list has 5 * cellSize slots.
     */
    public MinsChartData(ArrayList<ArrayList<LastDayQuote>> minsTradeEntitysList, ArrayList<String> Day5DateStrings, float Yclose, float preClosePrice, int dataType, String tradeStatusCode, String status) {
        this.minsTradeEntitysList = minsTradeEntitysList;
        this.Day5DateStrings = Day5DateStrings;
        this.Yclose = Yclose;
        this.preClosePrice = preClosePrice;
        this.tradeStatusCode = tradeStatusCode;
        this.status = QuoteUtils2.emptyToZero(status);
        this.dataType = dataType;

        switch (StockCodeUtils.marketCategory(dataType)) {
            case 20000:
                cellSize = 99;
                break;
            case 30000:
                cellSize = 61;
                break;
            case 10000:
                if (dataType == 10009) {
                    cellSize = 241;
                } else {
                    cellSize = 84;
                }
                break;
            default:
                cellSize = 99;
        }
        maxShow = cellSize * 5;
        // Flattening must come before initData, because the indicators iterate
        // allMinsTradeEntitysList.
        getAllMinsTradeEntitysList();
        initData();
    }


    /**
     * Day sizes come from the checker when the indicator is enabled for dataType. When the checker
     * is not null, Day5DateStrings needs five entries, each prefixed with the current year. Sizes
     * of 0 or less are recorded as 0, so that day falls back to cellSize. maxShow is the sum of the
     * positive sizes, or 5 * dayCellSize when there are none.
     */
    public MinsChartData(ArrayList<ArrayList<LastDayQuote>> minsTradeEntitysList,ArrayList<String> Day5DateStrings,float Yclose, float preClosePrice, int dataType,String tradeStatusCode,String status, int dayCellSize) {
        this.minsTradeEntitysList = minsTradeEntitysList;
        this.Day5DateStrings = Day5DateStrings;
        this.Yclose = Yclose;
        this.preClosePrice = preClosePrice;
        this.tradeStatusCode = tradeStatusCode;
        this.status = QuoteUtils2.emptyToZero(status);
        this.dataType = dataType;
        this.cellSize = dayCellSize;
        // This local maxShow hides the field and holds the fallback. The field is assigned in both
        // branches below.
        int maxShow = 5*cellSize;
        dayCellSizes = new ArrayList<>(5);
        if (ChartDataUtils.isIndicatorEnabled(String.valueOf(dataType))) {
            IndicatorCallback checker = ChartDataUtils.getChecker();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int maxCount = 0;
            for (int i = 0; i < 5; i++) {
                // With no checker nothing is added and dayCellSizes stays empty. Flattening then
                // treats every day as cellSize, and maxShow falls back to 5 * cellSize.
                if (checker == null) {
                    continue;
                }
                int dataSize = checker.getIndicatorOrder(dataType, currentYear + "-" + Day5DateStrings.get(i));
                if (dataSize > 0) {
                    dayCellSizes.add(dataSize);
                    maxCount += dataSize;
                } else {
                    dayCellSizes.add(0);
                }
            }
            this.maxShow = maxCount != 0? maxCount:maxShow;
        } else {
            this.maxShow = maxShow;
        }
        getAllMinsTradeEntitysList();
        initData();
    }

}
