/*
 * Keeps the full series of K-line entries and the slice now on screen, and works out from that
 * slice the value ranges used to scale the main chart and each sub-chart indicator. Callers fill
 * the series through the constructor or the add methods. The add methods rerun initData, which
 * works out indicator values over the whole series. setOffsetShow then picks the visible slice and
 * calls initAxisXY, which rebuilds every range into the public min/max fields and the multi_value
 * map. The shared index list decides which sub-chart indicators are computed and scanned, and
 * ChartSettings.defaultMainIndicator picks the main-chart indicator. Of the per-indicator init
 * methods, initHV is the only one with a body here.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import android.text.TextUtils;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * T is the entry type. initAxisXY reads its bounds, values and indexValues maps and writes its
 * marker fields, and initHV also casts every entry to ChartDataBean, so entries of another type
 * make it throw ClassCastException.
 */
public abstract class AbstractKlineChartBean<T extends StockQuote> extends BaseChartBean {
    /**
     * 所有的蜡烛图数据
     */
    public ArrayList<T> allKlineTradeEntities = new ArrayList<>();
    /**
     * 是当前在屏幕上的这一部分蜡烛图的数据
     */
    public List<T> cellTradeEntities = new ArrayList<>();
    public HashMap<String, HashMap<String, Float>> main_value = new HashMap<>();
    /**
     * 存放副图指标的max及 min值
     */
    public HashMap<String, HashMap<String, Float>> multi_value = new HashMap<>();
    /* 存放K线数据的max以及min值 */
    public float minValueK = Float.MAX_VALUE;
    /**
     * preMinValueK and preMaxValueK hold the candle-only range from the last initAxisXY, before
     * the main indicator widens it. reset does not touch them.
     */
    public float preMinValueK = Float.MAX_VALUE;
    /**
     * minZbValueK and maxZbValueK hold the range of the main-chart indicator named by
     * ChartSettings.defaultMainIndicator, scanned over the visible slice only.
     */
    public float minZbValueK = Float.MAX_VALUE;
    /**
     * initAxisXY makes the MACD range symmetric around zero after the scan, so minMACD is then
     * always -maxMACD.
     */
    public float minMACD = Float.MAX_VALUE;
    public float maxValueK = -Float.MAX_VALUE;
    public float preMaxValueK = Float.MIN_VALUE;
    public float maxZbValueK = -Float.MAX_VALUE;
    public float maxMACD = Float.MIN_VALUE;
    public float maxSecondZb = Float.MIN_VALUE;
    public float minSecondZb = Float.MAX_VALUE;
    /**
     * Both volume maxima are doubles but start at Float.MIN_VALUE. Besides the per-entry second
     * value and text, each VOL line value also raises both of them.
     */
    public double maxValueVol = Float.MIN_VALUE;
    public double maxValueVolume = Float.MIN_VALUE;

    /**
     * minNum and maxNum count how many compared values tie the current minValueK and maxValueK.
     * Each count restarts at 1 when a new extreme is found.
     */
    public int minNum;
    public int maxNum;

    public float maxKdj = Float.MIN_VALUE;
    public float minKdj = Float.MAX_VALUE;
    public float maxRsi = Float.MIN_VALUE;
    public float minRsi = Float.MAX_VALUE;
    public float maxArbr = Float.MIN_VALUE;
    public float minArbr = Float.MAX_VALUE;
    public float maxCci = Float.MIN_VALUE;
    public float minCci = Float.MAX_VALUE;
    public float maxDma = Float.MIN_VALUE;
    public float minDma = Float.MAX_VALUE;
    public float maxMtm = Float.MIN_VALUE;
    public float minMtm = Float.MAX_VALUE;
    public float maxPsy = Float.MIN_VALUE;
    public float minPsy = Float.MAX_VALUE;
    public double maxVr = Float.MIN_VALUE;
    public double minVr = Float.MAX_VALUE;
    public float maxWr = Float.MIN_VALUE;
    public float minWr = Float.MAX_VALUE;
    public double maxObv = Float.MIN_VALUE;
    public double minObv = Float.MAX_VALUE;
    public double maxEmv = Float.MIN_VALUE;
    public double minEmv = Float.MAX_VALUE;
    public float maxIv = Float.MIN_VALUE;
    public float minIv = Float.MAX_VALUE;

    /**
     * These are the inner keys of multi_value, read by getMIn and getMax.
     */
    public static String MIN = "MIN";
    public static String MAX = "MAX";

    /**
     * 数据类型
     */
    public int dataType;

    /**
     * 复权类型
     */
    public int fqType;

    /**
     * 昨收价
     */
    private float preClosePrice;
    /**
     * Config snapshot used to filter which KDJ lines enter the KDJ range. initSecondData and
     * resetIndex refresh it from IndicatorConfig.
     */
    private KDJBean kdjBean = new KDJBean();
    /**
     * Config snapshot whose cycles and flags decide which RSI lines enter the RSI range. It is
     * refreshed with kdjBean.
     */
    private RSIBean rsiBean = new RSIBean();

    public String code;
    /**
     * 主图指标
     */
    protected String main_index = null;

    /****移动均线*****/
    public ArrayList<MaLineItem> maTypes;
    public ArrayList<EmaLineItem> emaTypes;

    /****移动均量*****/
    public ArrayList<MAVOLItem> volTypes;
    /**
     * Set to the WR defaults each time the WR indicator is initialised. Each item's key is then
     * passed to initWR.
     */
    public ArrayList<WRItem> wrTypes;

    /**
     * The entries are inserted at position 0 of an empty list, so they keep their order and the
     * caller's list object is not kept. Nothing is computed here: index starts empty, and ranges
     * appear only after setIndex, initData and setOffsetShow.
     */
    public AbstractKlineChartBean(ArrayList<T> list, int dataType, float preClosePrice) {
        this.allKlineTradeEntities.addAll(0, list);
        this.dataType = dataType;
        this.preClosePrice = preClosePrice;
    }

    public List<T> getCellTradeEntities() {
        return cellTradeEntities;
    }

    public float getPreClosePrice() {
        return preClosePrice;
    }

    /**
     * Returns 0 when the indicator has no map, an empty map or no MIN entry. In this class only
     * the HV scan in initAxisXY writes multi_value.
     */
    public Float getMIn(String indexName) {
        HashMap<String, Float> valueHash = multi_value.get(indexName);
        if (valueHash != null && valueHash.size() != 0) {
            Float value = valueHash.get(MIN);
            return value != null ? value : 0f;
        }
        return 0f;
    }

    /**
     * Same lookup as getMIn for the MAX key. Absent data also gives 0, so callers can't tell an
     * empty range from a real zero.
     */
    public Float getMax(String indexName) {
        HashMap<String, Float> valueHash = multi_value.get(indexName);
        if (valueHash != null && valueHash.size() != 0) {
            Float value = valueHash.get(MAX);
            return value != null ? value : 0f;
        }
        return 0f;
    }

    /**
     * first and last are inclusive indices into allKlineTradeEntities. The method is synchronized,
     * so two window changes can't interleave their range rebuilds.
     */
    public synchronized void setOffsetShow(ChartDataWindow kZoom) {
        int start = kZoom.first;
        int end = kZoom.last;
        // start equal to end + 1 passes and gives an empty window, whose ranges fall back to the 0
        // defaults. An index outside the list makes subList throw IndexOutOfBoundsException.
        if (start > end + 1)
            return;
        // subList gives a view backed by allKlineTradeEntities, not a copy. After either add
        // method changes the backing list, this view must be rebuilt through setOffsetShow before
        // it is read again.
        cellTradeEntities = allKlineTradeEntities.subList(start, end + 1);
        initAxisXY();
    }

    /**
     * Sub-chart indicators are computed first, then the main-chart hook. Both run over the whole
     * series, not the visible window.
     */
    public void initData() {
        initSecondData();
        //主图数据
        initMainData();
    }

    /**
     * Empty here. A subclass may override it to compute main-chart indicator values.
     */
    public void initMainData() {
    }

    /**
     * Names of the sub-chart indicators to compute and to scan in initAxisXY. A name appearing
     * twice is computed and scanned twice.
     */
    protected List<String> index = new ArrayList<>();

    /**
     * 初始化副图数据
     */
    public void initSecondData() {
        // The configs are reloaded before any indicator runs, so the KDJ and RSI filters in
        // initAxisXY match the settings in force for this computation.
        if (index.contains("KDJ")) {
            kdjBean = IndicatorConfig.getKdjBean();
        }

        if (index.contains("RSI")) {
            rsiBean = IndicatorConfig.getRsiBean();
        }
        // Indicators are initialised in list order. Each name goes through initIndexData.
        for (int i = 0; i < index.size(); i++) {
            String indexitem = index.get(i);
            initIndexData(indexitem);
        }
    }

    private void initIndexData(String indexItem) {
        // A null or empty name is skipped, and names not listed below are ignored.
        if (!TextUtils.isEmpty(indexItem)) switch (indexItem) {
            case "VOL":
                // volTypes is replaced with the defaults each time, and initVOL runs once per
                // default key.
                volTypes = MAVOLItem.getDefaultItems();
                for (MAVOLItem mavolItem : volTypes)
                    initVOL(mavolItem.key);
                break;
            case "MACD":
                initMACD();
                break;

            case "KDJ":
                initKDJ();
                break;

            case "RSI":
                // The RSI defaults stay local and are not stored on the bean. Only their keys are
                // passed to initRSI, one call each.
                List<RSIItem> rsiTypes = RSIItem.getDefaultItems();
                for (RSIItem rsiItem : rsiTypes)
                    initRSI(rsiItem.key);
                break;
            case "ARBR":
                initARBR();
                break;
            case "CCI":
                initCCI();
                break;
            case "DMA":
                initDMA();
                break;
            case "MTM":
                initMTM();
                break;
            case "PSY":
                initPSY();
                break;
            case "VR":
                initVR();
                break;
            case "WR":
                wrTypes = WRItem.getDefaultItems();
                for (WRItem wrItem : wrTypes)
                    initWR(wrItem.key);
                break;
            case "OBV":
                initOBV();
                break;
            case "EMV":
                initEMV();
                break;
            case "IV":
                initIV();
                break;
            case "HV":
                initHV();
                break;
        }
    }

    /**
     * 初始化窗口坐标的数据
     */
    protected void initAxisXY() {
        // reset first, so ranges from an earlier window never leak into this one.
        reset();
        minNum = 1;
        maxNum = 1;
        int rank = 0;
        // The scan runs from the last entry of the window to the first. When an entry is checked,
        // maxValueK and minValueK already hold the range of every entry after it.
        for (int j = cellTradeEntities.size() - 1; j >= 0; j--) {
            T stockcontent = cellTradeEntities.get(j);
            //超出已统计最大值的标示
            if (j != cellTradeEntities.size() - 1) {//在界面被最后一个除外
                // Example: entries after this one peaked at 12 and this upper bound is 15, so it
                // is flagged, high records 12, and it takes the next rank. The upper-bound test
                // wins: an entry is never flagged both ways.
                if (stockcontent.getUpperBound() > maxValueK) {
                    stockcontent.aboveMax = true;
                    stockcontent.high = maxValueK;
                    stockcontent.suspended = false;
                    stockcontent.amplitude = 0f;
                    // rank numbers only the flagged entries, counting from the end of the window.
                    // Unflagged entries keep whatever rank they had before.
                    stockcontent.rank = rank++;
                } else if (stockcontent.getLowerBound() < minValueK) {
                    //低于已统计最小值的标示
                    stockcontent.aboveMax = false;
                    stockcontent.high = 0f;
                    stockcontent.suspended = true;
                    stockcontent.amplitude = minValueK;
                    stockcontent.rank = rank++;
                } else {
                    stockcontent.aboveMax = false;
                    stockcontent.high = 0f;
                    stockcontent.suspended = false;
                    stockcontent.amplitude = 0f;
                }
            } else {
                // The last entry is always cleared, so stale flags from an earlier window don't
                // survive on it.
                stockcontent.aboveMax = false;
                stockcontent.high = 0f;
                stockcontent.suspended = false;
                stockcontent.amplitude = 0f;
            }

            // The low is taken over getUpperBound, numericValue and changeRate in turn, and ties
            // raise minNum. Example: upper 10, numericValue 10, changeRate 12 on a fresh scan
            // gives minValueK 10 and minNum 2, because one entry can tie with itself.
            if (minValueK > (stockcontent.getUpperBound())) {
                minValueK = (stockcontent.getUpperBound());
                minNum = 1;
            } else if (minValueK == (stockcontent.getUpperBound())) {
                minNum = minNum + 1;
            }

            if (minValueK > (stockcontent.numericValue)) {
                minValueK = (stockcontent.numericValue);
                minNum = 1;
            } else if (minValueK == (stockcontent.numericValue)) {
                minNum = minNum + 1;
            }

            if (minValueK > (stockcontent.changeRate)) {
                minValueK = (stockcontent.changeRate);
                minNum = 1;
            } else if (minValueK == (stockcontent.changeRate)) {
                minNum = minNum + 1;
            }
            // The high is taken over getLowerBound, numericValue and changeRate in the same way,
            // with maxNum counting ties.
            if (maxValueK < (stockcontent.getLowerBound())) {
                maxValueK = (stockcontent.getLowerBound());
                maxNum = 1;
            } else if (maxValueK == (stockcontent.getLowerBound())) {
                maxNum = maxNum + 1;
            }

            if (maxValueK < (stockcontent.numericValue)) {
                maxValueK = (stockcontent.numericValue);
                maxNum = 1;
            } else if (maxValueK == (stockcontent.numericValue)) {
                maxNum = maxNum + 1;
            }

            if (maxValueK < (stockcontent.changeRate)) {
                maxValueK = (stockcontent.changeRate);
                maxNum = 1;
            } else if (maxValueK == (stockcontent.changeRate)) {
                maxNum = maxNum + 1;
            }

            // Two volume maxima are kept: one from getSecondValue and one parsed from getSecondText.
            if (maxValueVol < stockcontent.getSecondValue())
                maxValueVol = (stockcontent.getSecondValue());
            if (maxValueVolume < StringUtils2.parseDoubleOrZero(stockcontent.getSecondText()))
                maxValueVolume = StringUtils2.parseDoubleOrZero(stockcontent.getSecondText());


            // Only the configured main indicator's lines feed the Zb range. Any other value leaves
            // minZbValueK and maxZbValueK at their sentinels, and then they never widen the candle
            // range.
            switch (ChartSettings.defaultMainIndicator) {
                case "EMA":
                    HashMap<Integer, Float> hashEma = stockcontent.indexValues6;
                    for (Integer typeValue : hashEma.keySet()) {
                        if (hashEma.get(typeValue) == null)
                            continue;
                        float result = hashEma.get(typeValue).floatValue();
                        if (minZbValueK > result) {
                            minZbValueK = result;
                        }
                        if (maxZbValueK < result) {
                            maxZbValueK = result;
                        }
                    }
                    break;
                // Null BOLL lines are skipped, so bars inside the indicator's warm-up period don't
                // pull the range to zero.
                case "BOLL":
                    HashMap<Integer, Float> hashBoll = stockcontent.indexValues5;
                    for (int key : hashBoll.keySet()) {
                        Float result = hashBoll.get(key);
                        if (result == null)
                            continue;
                        if (minZbValueK > result) {
                            minZbValueK = result;
                        }
                        if (maxZbValueK < result) {
                            maxZbValueK = result;
                        }
                    }
                    break;
                case "MA":
                    HashMap<Integer, Float> hashMa = stockcontent.indexValues4;
                    for (Integer typeValue : hashMa.keySet()) {
                        if (hashMa.get(typeValue) == null)
                            continue;
                        float result = hashMa.get(typeValue).floatValue();
                        if (minZbValueK > result) {
                            minZbValueK = result;
                        }
                        if (maxZbValueK < result) {
                            maxZbValueK = result;
                        }
                    }
                    break;
                case "BBI":
                case "VWAP":
                    // These lines come from the entry's named group of doubles and are narrowed to
                    // float when stored.
                    HashMap<Integer, Double> hashCM = stockcontent.getOrCreateGroup(ChartSettings.defaultMainIndicator);
                    for (Integer typeValue : hashCM.keySet()) {
                        if (hashCM.get(typeValue) == null)
                            continue;

                        double result = hashCM.get(typeValue);
                        if (minZbValueK > result) {
                            minZbValueK = (float) result;
                        }
                        if (maxZbValueK < result) {
                            maxZbValueK = (float) result;
                        }
                    }
                    break;
                case "SAR":
                    HashMap<Integer, Float> hashSar = stockcontent.indexValues19;
                    for (int typeValue : hashSar.keySet()) {
                        // Line key 2 of SAR is left out of the range, whatever its value.
                        if (typeValue == 2)
                            continue;
                        Float result = hashSar.get(typeValue);
                        if (result == null)
                            continue;
                        if (minZbValueK > result) {
                            minZbValueK = result;
                        }
                        if (maxZbValueK < result) {
                            maxZbValueK = result;
                        }
                    }
                    break;
            }


            // For every entry, each selected sub-chart indicator adds its line values to that
            // indicator's own min/max pair.
            for (int i = 0; i < index.size(); i++) {
                String index_item = index.get(i);
                switch (index_item) {
                    case "HV":
                        HashMap<Integer, Float> hashHV = stockcontent.indexValues17;
                        Set<Integer> dataSet = hashHV.keySet();

                        // The HV map is created once and reused. reset only clears it, so getMIn
                        // and getMax keep reading the same map object.
                        HashMap<String, Float> hvHash = multi_value.get("HV");
                        if (hvHash == null) {
                            hvHash = new HashMap<>();
                            multi_value.put("HV", hvHash);
                        }
                        for (Integer dataItem : dataSet) {
                            if (hashHV.get(dataItem) == null)
                                continue;
                            float srcValue = hashHV.get(dataItem);

                            Float valueMax = hvHash.get(AbstractKlineChartBean.MAX);
                            Float valueMin = hvHash.get(AbstractKlineChartBean.MIN);
                            // A missing MIN or MAX means this is the first HV value seen in the
                            // window, so it becomes both bounds.
                            if (valueMin == null || valueMin > srcValue)
                                hvHash.put(AbstractKlineChartBean.MIN, srcValue);

                            if (valueMax == null || valueMax < srcValue) {
                                hvHash.put(AbstractKlineChartBean.MAX, srcValue);
                            }
                        }
                        break;
                    case "IV":
                        HashMap<Integer, Float> hashIV = stockcontent.indexValues18;
                        for (Integer typeValue : hashIV.keySet()) {
                            if (hashIV.get(typeValue) == null)
                                continue;
                            float result = hashIV.get(typeValue);
                            if (minIv > result) {
                                minIv = result;
                            }
                            if (maxIv < result) {
                                maxIv = result;
                            }
                        }
                        break;
                    case "MACD":
                        HashMap<Integer, Float> hashMACD = stockcontent.indexValues1;
                        for (int typeValue : hashMACD.keySet()) {
                            float result = hashMACD.get(typeValue);
                            if (minMACD > result) {
                                minMACD = result;
                            }
                            if (maxMACD < result) {
                                maxMACD = result;
                            }
                        }
                        break;
                    // VOL line values raise both volume maxima, so the volume axis also fits its
                    // moving-average lines.
                    case "VOL":
                        HashMap<Integer, Double> hashVOL = stockcontent.indexValues7;
                        for (Integer typeValue : hashVOL.keySet()) {
                            if (hashVOL.get(typeValue) == null)
                                continue;
                            double result = hashVOL.get(typeValue);
                            if (maxValueVol < result) {
                                maxValueVol = result;
                            }
                            if (maxValueVolume < result) {
                                maxValueVolume = result;
                            }
                        }
                        break;
                    case "KDJ":
                        HashMap<Integer, Float> hashKDJ = stockcontent.indexValues2;
                        for (int typeValue : hashKDJ.keySet()) {
                            // KDJ line keys 1, 2 and 3 are left out when the matching K, D or J
                            // switch in kdjBean is 0. Other keys are always included.
                            if (1 == typeValue && kdjBean.K == 0)
                                continue;
                            else if (2 == typeValue && kdjBean.D == 0)
                                continue;
                            else if (3 == typeValue && kdjBean.J == 0)
                                continue;
                            float result = hashKDJ.get(typeValue);
                            if (minKdj > result) {
                                minKdj = result;
                            }
                            if (maxKdj < result) {
                                maxKdj = result;
                            }
                        }
                        break;
                    case "RSI":
                        HashMap<Integer, Float> hashRSI = stockcontent.indexValues3;
                        for (int typeValue : hashRSI.keySet()) {
                            // An RSI line whose key equals a configured cycle is included only
                            // when that line's flag equals IndicatorConfig.defaultFlag. Keys
                            // matching no cycle are always included.
                            if (rsiBean.moveAverageCycle1 == typeValue && rsiBean.RSI1 != IndicatorConfig.defaultFlag)
                                continue;
                            else if (rsiBean.moveAverageCycle2 == typeValue && rsiBean.RSI2 != IndicatorConfig.defaultFlag)
                                continue;
                            else if (rsiBean.moveAverageCycle3 == typeValue && rsiBean.RSI3 != IndicatorConfig.defaultFlag)
                                continue;
                            float result = hashRSI.get(typeValue);
                            if (minRsi > result) {
                                minRsi = result;
                            }
                            if (maxRsi < result) {
                                maxRsi = result;
                            }
                        }
                        break;
                    case "ARBR":
                        HashMap<Integer, Float> hashARBR = stockcontent.indexValues8;
                        for (int typeValue : hashARBR.keySet()) {
                            float result = hashARBR.get(typeValue);
                            if (minArbr > result) {
                                minArbr = result;
                            }
                            if (maxArbr < result) {
                                maxArbr = result;
                            }
                        }
                        break;
                    case "CCI":
                        HashMap<Integer, Float> hashCCI = stockcontent.indexValues9;
                        for (int typeValue : hashCCI.keySet()) {
                            if (hashCCI.get(typeValue) == null)
                                continue;
                            float result = hashCCI.get(typeValue);
                            if (minCci > result) {
                                minCci = result;
                            }
                            if (maxCci < result) {
                                maxCci = result;
                            }
                        }
                        break;
                    case "DMA":
                        HashMap<Integer, Float> hashDMA = stockcontent.indexValues10;
                        for (int typeValue : hashDMA.keySet()) {
                            if (hashDMA.get(typeValue) == null)
                                continue;
                            float result = hashDMA.get(typeValue);
                            if (minDma > result) {
                                minDma = result;
                            }
                            if (maxDma < result) {
                                maxDma = result;
                            }
                        }
                        break;
                    case "MTM":
                        HashMap<Integer, Float> hashMTM = stockcontent.indexValues11;
                        for (int typeValue : hashMTM.keySet()) {
                            if (hashMTM.get(typeValue) == null)
                                continue;
                            float result = hashMTM.get(typeValue);
                            if (minMtm > result) {
                                minMtm = result;
                            }
                            if (maxMtm < result) {
                                maxMtm = result;
                            }
                        }
                        break;
                    case "PSY":
                        HashMap<Integer, Float> hashPSY = stockcontent.indexValues12;
                        for (int typeValue : hashPSY.keySet()) {
                            if (hashPSY.get(typeValue) == null)
                                continue;
                            float result = hashPSY.get(typeValue);
                            if (minPsy > result) {
                                minPsy = result;
                            }
                            if (maxPsy < result) {
                                maxPsy = result;
                            }
                        }
                        break;
                    case "VR":
                        HashMap<Integer, Double> hashVR = stockcontent.indexValues13;
                        for (int typeValue : hashVR.keySet()) {
                            if (hashVR.get(typeValue) == null)
                                continue;
                            double result = hashVR.get(typeValue);
                            if (minVr > result) {
                                minVr = result;
                            }
                            if (maxVr < result) {
                                maxVr = result;
                            }
                        }
                        break;
                    case "WR":
                        HashMap<Integer, Float> hashWR = stockcontent.indexValues14;
                        for (int typeValue : hashWR.keySet()) {
                            if (hashWR.get(typeValue) == null)
                                continue;
                            float result = hashWR.get(typeValue);
                            if (minWr > result) {
                                minWr = result;
                            }
                            if (maxWr < result) {
                                maxWr = result;
                            }
                        }
                        break;
                    case "OBV":
                        HashMap<Integer, Double> hashOBV = stockcontent.indexValues15;
                        for (int typeValue : hashOBV.keySet()) {
                            if (hashOBV.get(typeValue) == null)
                                continue;
                            double result = hashOBV.get(typeValue);
                            if (minObv > result) {
                                minObv = result;
                            }
                            if (maxObv < result) {
                                maxObv = result;
                            }
                        }
                        break;
                    case "EMV":
                        HashMap<Integer, Double> hashEMV = stockcontent.indexValues16;
                        for (int typeValue : hashEMV.keySet()) {
                            if (hashEMV.get(typeValue) == null)
                                continue;
                            double result = hashEMV.get(typeValue);
                            if (minEmv > result) {
                                minEmv = result;
                            }
                            if (maxEmv < result) {
                                maxEmv = result;
                            }
                        }
                        break;
                }
            }
        }
        // Save the candle-only range before the main indicator widens it.
        preMaxValueK = maxValueK;
        preMinValueK = minValueK;

        // Widen only outward. Example: candles span 10–20 and BOLL spans 9–21, so the axis becomes
        // 9–21.
        if (preMaxValueK < maxZbValueK) {
            maxValueK = maxZbValueK;
        }
        if (preMinValueK > minZbValueK) {
            minValueK = minZbValueK;
        }
        // A flat range would give zero height, so it is spread around the value. Example: 50 and
        // 50 become 55 and 45.
        if (maxValueK == minValueK) {
            maxValueK = maxValueK * 1.1f;
            minValueK = minValueK * 0.9f;
        }

        // Float.MIN_VALUE is the smallest positive float, not the most negative. A max that
        // started there is replaced by 0 when no larger value was seen, and a min still at
        // MAX_VALUE is replaced by 0 too.
        if (minSecondZb == Float.MAX_VALUE)
            minSecondZb = 0;

        if (maxSecondZb == Float.MIN_VALUE)
            maxSecondZb = 0;

        if (minKdj == Float.MAX_VALUE)
            minKdj = 0;
        if (maxKdj == Float.MIN_VALUE)
            maxKdj = 0;
        // This local hides the field and reads the current config again. It supplies the KDJ
        // reference levels.
        KDJBean kdjBean = IndicatorConfig.getKdjBean();

        ArrayList<Float> list = new ArrayList<>();
        // Each threshold is parsed and kept only if it is not negative, so a negative level is
        // never drawn into the range.
        if (StringUtils2.parseFloatOrZero(kdjBean.down) >= 0) {
            list.add(StringUtils2.parseFloatOrZero(kdjBean.down));
        }

        if (StringUtils2.parseFloatOrZero(kdjBean.middle) >= 0) {
            list.add(StringUtils2.parseFloatOrZero(kdjBean.middle));
        }

        if (StringUtils2.parseFloatOrZero(kdjBean.up) >= 0) {
            list.add(StringUtils2.parseFloatOrZero(kdjBean.up));
        }
        // The KDJ range is widened so every reference line fits. Example: data 30–70 with levels
        // 20, 50 and 80 gives 20–80.
        if (!CollectionUtils2.isEmptyCollection(list)) {
            float maxKDJRange = (float) Collections.max(list);
            float minKDJRange = (float) Collections.min(list);
            if (minKdj >= minKDJRange)
                minKdj = minKDJRange;
            if (maxKdj <= maxKDJRange)
                maxKdj = maxKDJRange;
        }

        // The padding from AxisLabelUtils is applied after the reference levels, so it acts on the
        // widened range.
        minKdj = AxisLabelUtils.offsetLeft(minKdj);
        maxKdj = AxisLabelUtils.offsetRight(maxKdj);

        if (minRsi == Float.MAX_VALUE)
            minRsi = 0;
        if (maxRsi == Float.MIN_VALUE)
            maxRsi = 0;
        // RSI goes through the same steps as KDJ: fresh config, non-negative levels, widen, then
        // pad.
        RSIBean rsiBean = IndicatorConfig.getRsiBean();

        ArrayList<Float> rsilist = new ArrayList<>();
        if (StringUtils2.parseFloatOrZero(rsiBean.down) >= 0) {
            rsilist.add(StringUtils2.parseFloatOrZero(rsiBean.down));
        }

        if (StringUtils2.parseFloatOrZero(rsiBean.middle) >= 0) {
            rsilist.add(StringUtils2.parseFloatOrZero(rsiBean.middle));
        }

        if (StringUtils2.parseFloatOrZero(rsiBean.up) >= 0) {
            rsilist.add(StringUtils2.parseFloatOrZero(rsiBean.up));
        }
        if (!CollectionUtils2.isEmptyCollection(rsilist)) {
            float maxRsiRange = (float) Collections.max(rsilist);
            float minRsiRange = (float) Collections.min(rsilist);
            if (minRsi >= minRsiRange)
                minRsi = minRsiRange;
            if (maxRsi <= maxRsiRange)
                maxRsi = maxRsiRange;
        }

        minRsi = AxisLabelUtils.offsetLeft(minRsi);
        maxRsi = AxisLabelUtils.offsetRight(maxRsi);

        // The remaining indicators get only the sentinel-to-zero fallback, with no reference
        // levels or padding.
        if (minArbr == Float.MAX_VALUE)
            minArbr = 0;
        if (maxArbr == Float.MIN_VALUE)
            maxArbr = 0;

        if (minCci == Float.MAX_VALUE)
            minCci = 0;
        if (maxCci == Float.MIN_VALUE)
            maxCci = 0;

        if (minDma == Float.MAX_VALUE)
            minDma = 0;
        if (maxDma == Float.MIN_VALUE)
            maxDma = 0;

        if (minMtm == Float.MAX_VALUE)
            minMtm = 0;
        if (maxMtm == Float.MIN_VALUE)
            maxMtm = 0;

        if (minPsy == Float.MAX_VALUE)
            minPsy = 0;
        if (maxPsy == Float.MIN_VALUE)
            maxPsy = 0;

        if (minVr == Float.MAX_VALUE)
            minVr = 0;
        if (maxVr == Float.MIN_VALUE)
            maxVr = 0;

        if (minWr == Float.MAX_VALUE)
            minWr = 0;
        if (maxWr == Float.MIN_VALUE)
            maxWr = 0;

        if (minObv == Float.MAX_VALUE)
            minObv = 0;
        if (maxObv == Float.MIN_VALUE)
            maxObv = 0;

        if (minEmv == Float.MAX_VALUE)
            minEmv = 0;
        if (maxEmv == Float.MIN_VALUE)
            maxEmv = 0;

        if (minIv == Float.MAX_VALUE)
            minIv = 0;
        if (maxIv == Float.MIN_VALUE)
            maxIv = 0;

        // Mirror the larger side so zero sits in the middle. Example: max 3, min -5 gives -5..5;
        // max 4, min -1 gives -4..4.
        if (this.maxMACD > Math.abs(this.minMACD)) {
            this.minMACD = -this.maxMACD;
        } else {
            this.maxMACD = -this.minMACD;
        }
    }

    /**
     * 重置数据
     */
    protected void reset() {
        // Every running min/max goes back to its sentinel. preMinValueK, preMaxValueK, minNum and
        // maxNum are left alone, because initAxisXY sets them itself.
        minValueK = Float.MAX_VALUE;
        maxValueK = -Float.MAX_VALUE;

        minZbValueK = Float.MAX_VALUE;
        maxZbValueK = -Float.MAX_VALUE;

        maxMACD = Float.MIN_VALUE;
        minMACD = Float.MAX_VALUE;

        maxSecondZb = Float.MIN_VALUE;
        minSecondZb = Float.MAX_VALUE;

        maxValueVol = Float.MIN_VALUE;
        maxValueVolume = Float.MIN_VALUE;

        maxKdj = Float.MIN_VALUE;
        minKdj = Float.MAX_VALUE;

        maxRsi = Float.MIN_VALUE;
        minRsi = Float.MAX_VALUE;

        maxArbr = Float.MIN_VALUE;
        minArbr = Float.MAX_VALUE;

        maxCci = Float.MIN_VALUE;
        minCci = Float.MAX_VALUE;

        maxDma = Float.MIN_VALUE;
        minDma = Float.MAX_VALUE;

        maxMtm = Float.MIN_VALUE;
        minMtm = Float.MAX_VALUE;

        maxPsy = Float.MIN_VALUE;
        minPsy = Float.MAX_VALUE;

        maxVr = Float.MIN_VALUE;
        minVr = Float.MAX_VALUE;

        maxWr = Float.MIN_VALUE;
        minWr = Float.MAX_VALUE;

        maxObv = Float.MIN_VALUE;
        minObv = Float.MAX_VALUE;

        maxEmv = Float.MIN_VALUE;
        minEmv = Float.MAX_VALUE;

        // The HV map is emptied in place rather than removed.
        HashMap<String, Float> hvHash = multi_value.get("HV");
        if (hvHash != null) {
            hvHash.clear();
        }
        maxIv = Float.MIN_VALUE;
        minIv = Float.MAX_VALUE;
    }

    /**
     * Returns the live list, so changes by the caller show up in the next computation and scan.
     */
    public List<String> getIndex() {
        return index;
    }

    /**
     * Stores the caller's list itself, not a copy. Nothing is recomputed until initData and
     * setOffsetShow run.
     */
    public void setIndex(List<String> index) {
        this.index = index;
    }

    public String getMain_index() {
        return main_index;
    }

    public void setMain_index(String main_index) {
        this.main_index = main_index;
    }

    /**
     * Appends the new entries and recomputes indicators over the whole series. Indices in an
     * existing window still point to the same positions.
     */
    public void addNewToList(ArrayList<T> atEntity) {
        allKlineTradeEntities.addAll(atEntity);
        initData();
    }

    /**
     * Prepends the new entries, which moves every existing entry by atEntity.size(). The caller
     * must shift the window and call setOffsetShow.
     */
    public void addKlineTradeEntityToList(ArrayList<T> atEntity) {
        allKlineTradeEntities.addAll(0, atEntity);
        initData();
    }

    /**
     * Recomputes a single indicator. KDJ and RSI reload their config first, so a settings change
     * takes effect without rerunning the others.
     */
    public void resetIndex(String indexName) {
        if (TextUtils.equals(indexName, "KDJ")) {
            kdjBean = IndicatorConfig.getKdjBean();
        }

        if (TextUtils.equals(indexName, "RSI")) {
            rsiBean = IndicatorConfig.getRsiBean();
        }
        initIndexData(indexName);
    }

    /****************************************指标********************************************************/

    /**
     * 初始化MACD指标
     */
    protected void initMACD() {

    }

    /**
     * 初始化OBV指标
     */
    protected void initOBV() {
    }

    /**
     * 初始化EMV指标
     */
    protected void initEMV() {
    }

    /**
     * 初始化IV指标
     */
    private void initIV() {
    }


    /**
     * 初始化VOL指标
     */
    protected void initVOL(int var) {
    }

    /**
     * 初始化ARBR指标
     */
    protected void initARBR() {
    }

    /**
     * 初始化KDJ指标
     */
    protected void initKDJ() {

    }

    /**
     * 初始化RSI指标
     */
    protected void initRSI(int cycle) {

    }

    /**
     * 初始化CCI指标
     */
    protected void initCCI() {

    }

    /**
     * 初始化DMA指标
     */
    protected void initDMA() {

    }

    /**
     * 初始化MTM指标
     */
    protected void initMTM() {

    }

    /**
     * 初始化PSY指标
     */
    protected void initPSY() {

    }

    /**
     * 初始化VR指标
     */
    protected void initVR() {

    }

    /**
     * 初始化WR指标
     */
    protected void initWR(int WRType) {

    }

    /**
     * 初始化HV指标
     */
    private void initHV() {
        // The cycle is the number of log changes taken into each HV value.
        int cycle = IndicatorConfig.getHvBean().moveAverageCycle;
        ArrayList<Double> logList = new ArrayList<>();
        // One buffer is reused for every bar and is fully overwritten each time, so it always
        // holds the latest cycle values.
        double[] dayList = new double[cycle];
        // HV values are stored under line key 1 of indexValues17.
        int type = 1;
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            // Runs over the whole series, and every entry must be a ChartDataBean.
            ChartDataBean stock = (ChartDataBean) allKlineTradeEntities.get(i);

            // Each bar adds ln(numericValue) − ln(currentValue), the log change of the bar. A
            // non-positive value gives an infinite or NaN result that flows into the HV.
            double logNow = Math.log(stock.numericValue);
            double logLast = Math.log(stock.currentValue);


            logList.add(logNow - logLast);

            // Bars before the first full cycle get a null value, which initAxisXY skips. Example:
            // with cycle 20, bars 0–18 are null.
            if (i < cycle - 1) {
                stock.indexValues17.put(type, null);
                continue;
            } else {
                int rangeArray = cycle - 1;
                int rankList = logList.size() - 1;
                // Copy the newest log changes into the buffer from its end backwards. logList then
                // holds at least cycle items, so the buffer is filled completely.
                for (; rankList >= 0 && rangeArray >= 0; rankList--, rangeArray--) {
                    dayList[rangeArray] = logList.get(rankList);
                }

                // The standard deviation is annualised with the square root of 250. Example: a
                // deviation of 0.01 gives about 15.81 × 0.01 = 0.158.
                double hvValue = Math.sqrt(250) * DecimalUtils.standardDeviation(dayList);
                // The cast applies before the ×100, so the stored percentage is computed in float.
                // Example: 0.158 is stored as about 15.8.
                stock.indexValues17.put(type, (float) hvValue * 100);
            }
        }
    }


}
