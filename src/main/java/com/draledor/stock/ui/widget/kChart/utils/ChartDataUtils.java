/*
 * Turns raw server rows, given either as string arrays or as space-separated strings, into chart
 * entities for candle, index candle, minute-candle and intraday charts, and merges later responses
 * into an existing entity. Merging compares date keys cut from each row's name. The head filters
 * keep new rows older than the first existing row, and the tail filter keeps rows after the last
 * one. The merge methods drop trailing old rows that reach the first new row's time and then
 * append the new batch as a new entity. A static IndicatorCallback, shared by every caller,
 * decides whether an indicator code is enabled.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.text.TextUtils;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartDataUtils {

    /**
     * Null until setChecker is called; while it is null, isIndicatorEnabled answers false for
     * every code.
     */
    private static IndicatorCallback checker;

    /**
     * Rows with too few fields become blank quotes rather than being dropped, so the result has
     * one quote per input row. A missing or unparsable previous close becomes 0.
     */
    public static IndexCandleEntity buildKlineData(KlineBean resultEntity, int dataType) {
        if (resultEntity == null || resultEntity.getTradeData() == null) {
            return null;
        } else {
            ArrayList<StockQuote> list = new ArrayList<>();
            for (String[] item : resultEntity.getTradeData()) {
                StockQuote baseTrade = parseKlineTrade(item);
                list.add(baseTrade);
            }
            float preClosePrice = TextFormatUtils.parseFloatOrZero(resultEntity.getPreClosePrice());
            return new IndexCandleEntity(list, dataType, preClosePrice);
        }
    }

    public static IndexCandleEntity buildIndexKlineData(ZsKlineBean entity, int dataType) {
        if (entity == null || entity.data == null || entity.data.tradeData == null) {
            return null;
        } else {
            ArrayList<StockQuote> list = new ArrayList<>();
            for (String[] item : entity.data.tradeData) {
                StockQuote baseTrade = parseKlineTrade(item);
                list.add(baseTrade);
            }
            float preClosePrice = TextFormatUtils.parseFloatOrZero(entity.data.preClosePrice);
            return new IndexCandleEntity(list, dataType, preClosePrice);
        }
    }

    /**
     * A null bean, or a bean whose data or trade rows are missing, yields null instead of an empty
     * entity.
     */
    public static TechnicalIndexEntity buildMinuteData(MinuteBean resultEntity, int dataType) {
        if (resultEntity == null) {
            return null;
        }
        KlineBean data = resultEntity.data;
        if (data != null && data.getTradeData() != null) {
            ArrayList<MinuteTradeEntity> list = new ArrayList<>();
            for (String[] item : resultEntity.data.getTradeData()) {
                MinuteTradeEntity entity = parseMinuteTrade(item);
                list.add(entity);
            }
            float preClosePrice = TextFormatUtils.parseFloatOrZero(resultEntity.data.getPreClosePrice());
            return new TechnicalIndexEntity(list, dataType, preClosePrice);
        } else {
            return null;
        }
    }

    public static IndicatorCallback getChecker() {
        return checker;
    }

    /**
     * At least nine fields are required; otherwise every field is empty. The constructor receives
     * the fields in the order 0, 2, 5, 1, 3, 4, 6, 7, 8, not in array order.
     */
    public static StockQuote parseKlineTrade(String[] fields) {
        if (fields == null || fields.length <= 8) {
            return new StockQuote("", "", "", "", "", "", "", "", "");
        } else {
            String name = fields[0];
            String amount = fields[1];
            String close = fields[2];
            String high = fields[3];
            String low = fields[4];
            String rate = fields[5];
            String totalReserves = fields[6];
            String totalIssue = fields[7];
            String remark = fields[8];
            return new StockQuote(name, close, rate, amount, high,
                    low, totalReserves, totalIssue, remark);
        }
    }

    /**
     * Tokens 0 to 2 always go to the constructor. With six or more tokens, tokens 4 and 5 are the
     * bounds, token 3 becomes the label only for the Hong Kong market type, and tokens 6 and 7 are
     * optional. With exactly five tokens, tokens 3 and 4 are the bounds, so "a b c d e" gives a
     * lower bound of d and an upper bound of e. Fewer than five tokens, or blank input, give an
     * empty quote.
     */
    private static LastDayQuote parseMinsTrade(String input, int type) {
        if (!TextFormatUtils.isNonBlank(input)) {
            return new LastDayQuote("", "", "");
        }
        String[] split = input.split(" ");
        if (split.length > 5) {
            LastDayQuote entity = new LastDayQuote(split[0], split[1], split[2]);
            entity.setLowerBound(split[4]);
            entity.setUpperBound(split[5]);
            if (StockCodeUtils.isHkMarket(type)) {
                entity.setLabel(split[3]);
            }
            if (split.length > 6) {
                entity.setSecondText(split[6]);
            }
            if (split.length > 7) {
                entity.setTextValue(split[7]);
            }
            return entity;
        } else if (split.length > 4) {
            LastDayQuote entity = new LastDayQuote(split[0], split[1], split[2]);
            entity.setLowerBound(split[3]);
            entity.setUpperBound(split[4]);
            return entity;
        }
        return new LastDayQuote("", "", "");
    }

    /**
     * Needs nine fields, and a tenth is optional. The constructor order is 0, 2, 6, 1, 3, 4, 5, 7,
     * 8, 9.
     */
    private static MinuteTradeEntity parseMinuteTrade(String[] fields) {
        if (fields == null || fields.length <= 8) {
            return new MinuteTradeEntity("", "", "", "", "", "", "", "", "", "");
        } else {
            String name = fields[0];
            String value = fields[1];
            String valSecond = fields[2];
            String high = fields[3];
            String low = fields[4];
            String totalReserves = fields[5];
            String totalIssue = fields[6];
            String rate = fields[7];
            String remark = fields[8];
            String remark2 = fields.length > 9 ? fields[9] : "";
            return new MinuteTradeEntity(name, valSecond, totalIssue, value, high,
                    low, totalReserves, rate, remark, remark2);
        }
    }

    /**
     * old must be non-null. Only the leading run of new rows whose day comes before the first
     * existing row's day is kept, and the scan stops at the first row that is not earlier. Unlike
     * mergeMinuteDataHead, an empty result still returns an entity.
     */
    public static IndexCandleEntity filterSameDayHead(IndexCandleEntity old, ArrayList<String[]> list) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return null;
        }
        ArrayList<StockQuote> oldDataList = old.allKlineTradeEntities;
        if (oldDataList != null && oldDataList.size() != 0) {
            String oldDate = oldDataList.get(0).name;
            if (TextFormatUtils.isBlank(oldDate)) {
                return null;
            }
            String previousDate = oldDate.replaceAll("-", "");
            if (previousDate.length() < 2) {
                return null;
            }
            // The day key is the name with "-" removed and its last two characters cut off, then
            // parsed as yyyyMMdd.
            String lastDate = previousDate.substring(0, previousDate.length() - 2).trim();
            Date lastTradeDate = DateUtil2.parseDateSafe(lastDate, "yyyyMMdd");
            ArrayList<StockQuote> earlierRows = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String[] item = list.get(i);
                StockQuote entity = parseKlineTrade(item);
                // New names are cut to the same length as the old key, so each new stripped name
                // must be at least that long.
                String currentDateString = entity.name.replaceAll("-", "")
                        .substring(0, previousDate.length() - 2).trim();
                Date currentTradeDate = DateUtil2.parseDateSafe(currentDateString, "yyyyMMdd");
                boolean isBefore = DateUtil2.isBefore(currentTradeDate, lastTradeDate);
                if (isBefore) {
                    earlierRows.add(entity);
                } else {
                    break;
                }
            }
            return new IndexCandleEntity(earlierRows, old.dataType, old.getPreClosePrice());
        } else {
            return null;
        }
    }

    /**
     * The key is the first 12 characters after stripping "&nbsp;", "-" and ":", parsed as
     * yyyyMMddHHmm. Only the leading run of rows earlier than the first existing row is kept.
     */
    public static TechnicalIndexEntity mergeMinuteDataHead(TechnicalIndexEntity old, MinuteBean bean) {
        if (bean == null || bean.data == null || bean.data.getTradeData() == null) {
            return null;
        }
        // old itself must be non-null; only its first row is used as the boundary.
        ArrayList<MinuteTradeEntity> oldDataList = old.allKlineTradeEntities;
        if (oldDataList == null || oldDataList.size() == 0) {
            return null;
        }

        String oldDate = oldDataList.get(0).name;
        if (TextFormatUtils.isBlank(oldDate)) {
            return null;
        }
        String previousDate = oldDate.replace("&nbsp;", "").replace("-", "")
                .replace(":", "").substring(0, 12);
        Date lastTradeDate = DateUtil2.parseDateSafe(previousDate, "yyyyMMddHHmm");
        ArrayList<MinuteTradeEntity> earlierRows = new ArrayList<>();
        for (int i = 0; i < bean.data.getTradeData().size(); i++) {
            String[] item = bean.data.getTradeData().get(i);
            MinuteTradeEntity entity = parseMinuteTrade(item);
            String currentDateString = entity.name.replace("&nbsp;", "").replace("-", "")
                    .replace(":", "").substring(0, 12);
            Date currentTradeDate = DateUtil2.parseDateSafe(currentDateString, "yyyyMMddHHmm");
            boolean isBefore = DateUtil2.isBefore(currentTradeDate, lastTradeDate);
            if (isBefore) {
                earlierRows.add(entity);
            } else {
                break;
            }
        }
        // A non-empty batch with no earlier rows yields null rather than an empty entity.
        if (bean.data.getTradeData().size() > 0 && earlierRows.size() == 0) {
            return null;
        }
        return new TechnicalIndexEntity(earlierRows, old.dataType, old.getPreClosePrice());
    }

    /**
     * Uses the same day key as filterSameDayHead but compares against the last existing row. It
     * scans the whole batch and keeps every row after that day, skipping other rows instead of
     * stopping.
     */
    public static IndexCandleEntity filterSameDayTail(IndexCandleEntity old, ArrayList<String[]> list) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return null;
        }
        ArrayList<StockQuote> oldDataList = old.allKlineTradeEntities;
        if (oldDataList != null && oldDataList.size() != 0) {
            String oldDate = oldDataList.get(oldDataList.size() - 1).name;
            if (TextFormatUtils.isBlank(oldDate)) {
                return null;
            }
            String lastTradeDate = oldDate.replaceAll("-", "");
            if (lastTradeDate.length() < 2) {
                return null;
            }
            String tradeDate = lastTradeDate.substring(0, lastTradeDate.length() - 2).trim();
            Date lastTradeDate2 = DateUtil2.parseDateSafe(tradeDate, "yyyyMMdd");
            ArrayList<StockQuote> laterRows = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String[] item = list.get(i);
                StockQuote bean = parseKlineTrade(item);
                String dateStr = bean.name.replaceAll("-", "").substring(0, lastTradeDate.length() - 2).trim();
                Date currentTradeDate = DateUtil2.parseDateSafe(dateStr, "yyyyMMdd");
                boolean isAfter = DateUtil2.isAfter(currentTradeDate, lastTradeDate2);
                if (isAfter) {
                    laterRows.add(bean);
                }
            }
            return new IndexCandleEntity(laterRows, old.dataType, old.getPreClosePrice());
        } else {
            return null;
        }
    }

    /**
     * old and its row list must be non-null because the list is copied first. Trailing old rows
     * are removed from the end until one is found whose day is earlier than the first new row's
     * day; the removal also stops right after taking out a row with the same key. For example, old
     * keys A, B, C and a first new key of B remove C and then B, leaving A followed by all new
     * rows.
     */
    public static IndexCandleEntity mergeIndexKline(IndexCandleEntity old, ZsKlineBean bean) {
        if (bean != null && bean.data != null && bean.data.tradeData != null) {
            ArrayList<StockQuote> oldDataList = old.allKlineTradeEntities;
            ArrayList<StockQuote> list = new ArrayList<>();
            list.addAll(oldDataList);
            ArrayList<String[]> tradeData = bean.data.tradeData;
            if (tradeData.isEmpty()) {
                return null;
            } else {
                String value = parseKlineTrade(tradeData.get(0)).name.replaceAll("-", "");
                String firstStr = value.substring(0, value.length() - 2).trim();
                Date firstTradeDate = DateUtil2.parseDateSafe(firstStr, "yyyyMMdd");
                int firstIndex = list.size() - 1;
                for (int i = firstIndex; i >= 0; i--) {
                    // Old names are cut using the length of the first new row's key, so they must
                    // be at least that long.
                    String nextStr = list.get(i).name.replaceAll("-", "")
                            .substring(0, value.length() - 2).trim();
                    Date nextTradeDate = DateUtil2.parseDateSafe(nextStr, "yyyyMMdd");
                    boolean isAfter = DateUtil2.isAfter(firstTradeDate, nextTradeDate);
                    if (isAfter) {
                        break;
                    } else {
                        list.remove(i);
                        if (firstStr.equals(nextStr)) {
                            break;
                        }
                    }
                }
                int dataType = old.dataType;
                for (String[] datum : bean.data.tradeData) {
                    StockQuote baseTrade = parseKlineTrade(datum);
                    list.add(baseTrade);
                }
                return new IndexCandleEntity(list, dataType, old.getPreClosePrice());
            }
        } else {
            return null;
        }
    }

    // 合并增量分时数据
    public static MinsChartData mergeMinsData(MinsChartData old, MinsDataBean bean) {
        if (bean != null && bean.data != null && bean.data.tradeData != null) {
            // old must be non-null; it is read before its rows are checked.
            ArrayList<LastDayQuote> oldDataList = old.allMinsTradeEntitysList;
            if (CollectionUtils2.isEmptyCollection(oldDataList)) {
                return null;
            } else {
                ArrayList<LastDayQuote> list = new ArrayList<>(oldDataList);
                if (list.size() == 0) {
                    return null;
                }
                List<String> tradeData = bean.data.tradeData;
                if (tradeData == null || tradeData.isEmpty()) {
                    return null;
                }
                if (tradeData.size() == 1) { // 有且只有一条数据时
                    LastDayQuote entity = parseMinsTrade(tradeData.get(0), old.dataType);
                    LastDayQuote last = list.get(list.size() - 1);
                    if (last == null) {
                        return null;
                    }
                    // A single new row equal to the last stored row in name, value and
                    // numericValue means nothing changed, so null is returned.
                    if (TextUtils.equals(entity.name, last.name) && entity.getValue() == last.getValue() && entity.numericValue == last.numericValue) {
                        return null;
                    }
                }
                LastDayQuote top = parseMinsTrade(tradeData.get(0), old.dataType);
                String dateString1 = top.name.replace("&nbsp;", "")
                        .replace("-", "").replace(":", "");
                // The time key strips "&nbsp;", "-" and ":" and is parsed as MMddHHmm. If the
                // first new row's key does not parse, nothing is merged.
                Date saved = DateUtil2.parseDateSafe(dateString1, "MMddHHmm");
                if (saved == null) {
                    return null;
                }
                int firstIndex = list.size() - 1;
                // The same backward trim as mergeIndexKline, keyed by MMddHHmm; null rows met on
                // the way are removed too.
                for (int i = firstIndex; i >= 0; i--) {
                    LastDayQuote item = list.get(i);
                    if (item == null) {
                        list.remove(i);
                        continue;
                    }
                    String dateString2 = item.name.replace("&nbsp;", "")
                            .replace("-", "").replace(":", "");
                    Date nextDate = DateUtil2.parseDateSafe(dateString2, "MMddHHmm");
                    boolean isAfter = DateUtil2.isAfter(saved, nextDate);
                    if (isAfter) {
                        break;
                    } else {
                        list.remove(i);
                        if (dateString1.equals(dateString2)) {
                            break;
                        }
                    }
                }
                // start accumulates numericValue times weight and sum accumulates the weights over
                // the kept rows, so the new rows below extend a running weighted average. The
                // weight is the row's value, or its parsed label for the Hong Kong market when a
                // label exists, with negatives clamped to 0. sumNum totals the clamped values and
                // becomes the chart's allVol.
                double start = 0;
                float sum = 0;
                float sumNum = 0;
                for (int i = 0; i < list.size(); ++i) {
                    LastDayQuote entity = list.get(i);

                    double value = entity.getValue();
                    if (value < 0) {
                        value = 0;
                    }
                    if (StockCodeUtils.isHkMarket(old.dataType) && TextFormatUtils.isNonBlank(entity.getLabel())) {
                        float label = TextFormatUtils.parseFloatOrZero(entity.getLabel());
                        if (label < 0) {
                            label = 0;
                        }
                        start += entity.numericValue * label;
                        sum += label;
                    } else {
                        start += entity.numericValue * value;
                        sum += value;
                    }
                    sumNum += value;
                }

                float preClose = TextFormatUtils.parseFloatOrZero(bean.data.preClosePrice);
                String status = bean.data.status;
                String lineDate = bean.data.lineDate;
                int dataType = old.dataType;
                String securityCode = old.getSecurityCode();
                for (String tradeData2 : tradeData) {
                    LastDayQuote entity = parseMinsTrade(tradeData2, dataType);
                    // Every new row gets the response's previous close as its current value.
                    entity.setCurrentValue(preClose);
                    double value = entity.getValue();
                    if (value < 0) {
                        value = 0;
                    }
                    if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(entity.getLabel())) {
                        float label = TextFormatUtils.parseFloatOrZero(entity.getLabel());
                        if (label < 0) {
                            label = 0;
                        }
                        start += entity.numericValue * label;
                        sum += label;
                    } else {
                        start += entity.numericValue * value;
                        sum += value;
                    }
                    sumNum += value;

                    if (TextUtils.isEmpty(entity.textValue)) {
                        if (sum == 0) { // 避免出现除0情况
                            entity.setTextValue(entity.text);
                        } else {
                            // The row's numericValue becomes the running weighted average of all
                            // rows so far. For example, one kept row with numericValue 10 and
                            // weight 100, followed by a new row with 12 and 100, gives 2200 / 200
                            // = 11. Rows that arrive with a textValue keep their values.
                            entity.setNumericValue(DecimalUtils.divide(start, sum), dataType);
                        }
                    }
                    entity.setRate(value);
                    list.add(entity);
                }
                // Status fields and the previous close come from the new response, while dataType
                // and securityCode carry over from old.
                MinsChartData data = new MinsChartData(list, preClose, bean.data.tradeStatusCode, status, dataType, bean.data.tradeDateStatus, securityCode);
                data.setAllVol(sumNum);
                data.setLineDate(lineDate);
                return data;
            }
        }
        return null;
    }

    /**
     * old and its row list must be non-null. The trailing overlap is trimmed as in mergeIndexKline
     * but with full minute keys from minute2yyyyMMddHHmmDate. carriedValue records a value from
     * the last old row that is kept, and it becomes the currentValue of the first appended row.
     */
    public static TechnicalIndexEntity mergeMinuteKline(TechnicalIndexEntity old, MinuteBean bean) {
        if (bean == null || bean.data == null || bean.data.getTradeData() == null) {
            return null;
        } else {
            ArrayList<MinuteTradeEntity> oldDataList = old.allKlineTradeEntities;
            ArrayList<MinuteTradeEntity> list = new ArrayList<>();
            list.addAll(oldDataList);
            ArrayList<String[]> tradeData = bean.data.getTradeData();
            if (tradeData.isEmpty()) {
                return null;
            }
            MinuteTradeEntity entity = parseMinuteTrade(tradeData.get(0));
            String value = entity.name.replaceAll("-", "");
            Date firstTradeDate = DateExtKt.minute2yyyyMMddHHmmDate(entity.name);
            int firstIndex = list.size() - 1;
            float carriedValue = 0.0f;
            // The loop has no condition; it exits through one of the three breaks, including when
            // i drops below 0 after every old row is removed.
            for (int i = firstIndex; ; i--) {
                // every old entry was removed
                if (i < 0) {
                    carriedValue = 0.0f;
                    break;
                }
                MinuteTradeEntity baseTrade = list.get(i);
                // Each step first assumes the row before i will be the last one kept. At index 1
                // or 0 it uses row 0's currentValue instead. With old numericValues 1, 2, 3 and a
                // first new key equal to the third row's key, that row is removed and carriedValue
                // stays at 2.
                if (i > 1) {
                    carriedValue = list.get(i - 1).numericValue;
                } else {
                    carriedValue = list.get(0).currentValue;
                }
                String nextStr = baseTrade.name.replaceAll("-", "");
                Date nextTradeDate = DateExtKt.minute2yyyyMMddHHmmDate(baseTrade.name);
                boolean isAfter = DateUtil2.isAfter(firstTradeDate, nextTradeDate);
                if (isAfter) {
                    // The stopping row is kept, so its own numericValue is carried; a first new
                    // key later than every old row carries 3 in the example above.
                    carriedValue = baseTrade.numericValue;
                    break;
                } else {
                    list.remove(i);
                    if (value.equals(nextStr)) {
                        break;
                    }
                }
            }
            int dataType = old.dataType;
            for (int i = 0; i < bean.data.getTradeData().size(); ++i) {
                String[] datum = bean.data.getTradeData().get(i);
                MinuteTradeEntity tradeEntity = parseMinuteTrade(datum);
                if (i == 0) {
                    tradeEntity.setCurrentValue(carriedValue);
                }
                list.add(tradeEntity);
            }
            return new TechnicalIndexEntity(list, dataType, old.getPreClosePrice());
        }
    }

    /**
     * Delegates to the shared checker. GridRenderer uses this answer to choose between
     * proportional and equal day columns.
     */
    public static boolean isIndicatorEnabled(String indicatorCode) {
        if (checker != null) {
            return checker.shouldShowIndicator(indicatorCode);
        }
        return false;
    }

    public static void setChecker(IndicatorCallback indicatorCallback) {
        checker = indicatorCallback;
    }
}
