/*
 * Loads several kinds of chart data (one-day minutes, five-day minutes, candlestick klines,
 * minute-period klines and pre-market minutes) and hands each result to a caller-supplied callback
 * interface. The four full loaders first replay a JSON response kept on disk, then send a network
 * request whose raw JSON replaces that disk entry, so a caller may see cached data followed by
 * fresh data. The incremental loaders take an entity that was already built, derive a start date
 * from its first or last point, request only that range and merge the reply into the entity.
 * One-day minute charts pass through prepareChart, which sets how many points to show and may
 * first look the stock up in the local database on another thread. Several loaders record a key in
 * one shared currentCode field and cancel work started under the previous key when it changes.
 */
package com.draledor.stock.ui.market.chart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.util.StockDataTypeItem;
import com.dordevo.kchart.biz.ext.MinExtKt;
import com.dordevo.kchart.biz.point.KDealPointUtil;
import com.draledor.common.tools.DateUtil2;
import router.ProviderHub;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.DiskStringCache;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.utils.ExchangeTypeFormatter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.utils.TempUtil;

import app.api2.ApiProvider;
import app.entrust.ExtraDataUtil;
import app.entrust.KLineApi;
import quoteapi.QuoteDateUtil;
import app.http.HttpClientManager;
import app.kchart.usmin.ChartBeanFactory;
import app.kchart.usmin.PreMinsChartFactory;
import app.quote.session.DataTypeFilter;
import app.quote.session.TradingHours;

import callback.ResultObserver;

import common.json.JsonParser;

import http.HttpCallback;

import okhttp3.Call;

import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

/**
 * Its fields hold state shared by all loaders of one instance: the four cache flags, the current
 * key and the last stock found by a lookup.
 */
public class GetNetworkDataUtil {

    /**
     * Entries are keyed by code plus a bean name, with fqType and type added for klines, and each
     * holds the raw response JSON.
     */
    private DiskStringCache dataCache;
    /**
     * Each of these four flags is one per loader and shared across all codes. Once a network reply
     * has been written to disk, later calls with cache true skip both the disk read and the disk
     * write for any code, until a call passes cache false and resets the flag.
     */
    private boolean minsDataCached = false;
    private boolean mins5DayCached = false;
    private boolean zsKlineCached = false;
    private boolean minuteCached = false;
    /**
     * Both evictPreviousCode and replacePendingRequest compare against and overwrite this one
     * field. Keys from different loaders are therefore compared with each other: loadMinsData's
     * "0" followed by loadPreMins with type 0 counts as unchanged.
     */
    private String currentCode;
    /**
     * Only loadPreMins sets this; it is the observer that replacePendingRequest cancels.
     */
    private ResultObserver<?> pendingRequest;
    /**
     * Last stock found by the database lookup in prepareChart, kept so a repeat call for the same
     * wind code can pick the point count without another lookup.
     */
    private StockBean stockBean;

    public GetNetworkDataUtil(Context context) {
        dataCache = DiskStringCache.getCacheForDir(context.getFilesDir());
    }

    // Cancels the pending request when the key changes, then remembers the new one.
    private void replacePendingRequest(String code, ResultObserver<?> request) {
        // On the first call currentCode is null, so nothing is cancelled. With the same key the
        // old observer is not cancelled, only replaced.
        if (currentCode != null) {
            if (!currentCode.equals(code)) {
                if (pendingRequest != null) pendingRequest.cancel();
            }
        }
        currentCode = code;
        pendingRequest = request;
    }

    // Cancels the HTTP requests tagged with the previous key when the key changes.
    private void evictPreviousCode(String code) {
        if (currentCode != null && !currentCode.equals(code)) {
            // cancelByTag receives the old key, so only calls tagged with that key are affected. A
            // first call, where currentCode is null, or a repeat of the same key cancels nothing.
            HttpClientManager.getInstance().cancelByTag(currentCode);
        }
        currentCode = code;
    }

    /**
     * In the full loaders onStart fires as each reply arrives, on success and on failure alike,
     * and before a cached copy is replayed. It marks a response rather than the start of a
     * request.
     */
    public interface MinsCallback {
        void onStart(int tag);
        void onData(MinsChartData chartData);
    }

    /**
     * onMinuteCached gets the disk copy. onMinuteData gets the network reply, with refresh true
     * for a full load and false for the merged tail from loadMinuteLatest. onMinuteUpdated gets
     * the result of merging older history.
     */
    public interface MinuteCallback {
        void onStart(int tag);
        void onMinuteData(TechnicalIndexEntity minuteData, boolean refresh);
        void onMinuteCached(TechnicalIndexEntity minuteData);
        void onMinuteUpdated(TechnicalIndexEntity minuteData);
    }

    /**
     * onKlineData gets refresh true from loadZsKline and false from loadKlineHistory's merge.
     * onKlineCached gets the disk copy, and onKlineUpdated gets the merged result from
     * loadKlineWithDealPoints.
     */
    public interface KlineCallback {
        void onStart(int tag);
        void onKlineData(IndexCandleEntity klineData, boolean refresh);
        void onKlineCached(IndexCandleEntity klineData);
        void onKlineUpdated(IndexCandleEntity klineData);
    }

    /**
     * onPreData's second argument receives the type passed to loadPreMins. onPreMinsRaw gets the
     * unconverted reply even when no chart could be built.
     */
    public interface PreMinsCallback {
        void onPreStart(int tag);
        void onPreData(MinsChartData chartData, int dataType);
        void onPreMinsRaw(PreMinsBean preMinsBean);
    }

    /**
     * Continuation for prepareChart, which may answer at once or only after a database lookup on
     * another thread.
     */
    interface ChartCallback2 {
        void onPrepared(MinsChartData chartData);
    }

    // Sets how many points the chart shows for the market before handing it on.
    private void prepareChart(final int dataType, MinsChartData chartData, final String code, final ChartCallback2 callback) {
        // A null chart is passed straight on, so each caller can skip delivery in its own
        // onPrepared.
        if (chartData == null) { callback.onPrepared(null); return; }
        // Futures take the point count from their configured data-type item. A missing item leaves
        // maxShow as built, and parseIntOrZero turns an unreadable points value into 0.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            StockDataTypeItem dtItem = FutureDataTypeUtil.getDataTypeItemByKey(String.valueOf(dataType));
            if (dtItem != null) chartData.maxShow = TextFormatUtils.parseIntOrZero(dtItem.getPoints());
            callback.onPrepared(chartData); return;
        }
        // These two fixed data types are checked before the trading-hours table and get fixed
        // counts.
        if (dataType == 50001) { chartData.maxShow = 331; callback.onPrepared(chartData); return; }
        if (dataType == 50002) { chartData.maxShow = 1440; callback.onPrepared(chartData); return; }
        // Any data type outside the third market takes its count from the third element of the
        // trading-hours triple. A null triple leaves maxShow as built.
        if (!StockCodeUtils.isThirdMarket(dataType)) {
            Triple<List<String>,List<String>,Integer> t = TradingHours.INSTANCE.getTradingHours(dataType);
            if (t != null) chartData.maxShow = t.getThird();
            callback.onPrepared(chartData); return;
        }
        // For the third market the count depends on the board: 271 with starBoard set when the
        // board type has the special prefix, and 241 otherwise. The cached stockBean answers
        // synchronously when its wind code equals code.
        if (TextFormatUtils.isNonBlank(code) && stockBean != null && TextFormatUtils.isEqualNonBlank(stockBean.getWindCode(), code)) {
            if (StockCodeUtils.hasSpecialCodePrefix(stockBean.getBoardType())) { chartData.maxShow = 271; chartData.starBoard = true; }
            else { chartData.maxShow = 241; chartData.starBoard = false; }
            callback.onPrepared(chartData); return;
        }
        if (TextFormatUtils.isNonBlank(code)) {
            // Otherwise the stock is looked up off the calling thread and applyBoardLimit
            // finishes, so onPrepared arrives later. A blank code falls back to 241 at once.
            RxUtils.runOnNewThread(() -> StockDao.findByCode(code), bean -> applyBoardLimit(chartData, callback, bean));
        } else { chartData.maxShow = 241; chartData.starBoard = false; callback.onPrepared(chartData); }
    }

    public void loadMins5Day(final int tag, boolean cache, final int dataType, final String code, final MinsCallback callback) {
        // "1" is also the string passed to requestMinuteData below just before the callback, in
        // the same position where the kline loaders pass their key.
        evictPreviousCode("1");
        if (!cache) mins5DayCached = false;
        if (!mins5DayCached) {
            // The disk copy is replayed only until this instance has stored a network reply. Parse
            // and build errors are printed and skipped, and the network request still goes out.
            String json = dataCache.getAsString(code + "Mins5DayBean");
            if (json != null && callback != null) {
                callback.onStart(tag);
                try {
                    Mins5DayBean bean = JsonParser.parseObjectWithDefaults(json, Mins5DayBean.class);
                    MinsChartData chartData = ChartBeanFactory.createFromMins5Day(bean, dataType);
                    if (chartData != null) { chartData.setTag(tag); callback.onData(chartData); }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
        // The request is sent even after a cached replay, so the caller may receive onData twice:
        // first the cached data, then the fresh data.
        KLineApi.requestMinuteData(5, code, "", dataType, "1", new HttpCallback() {
            @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
            @Override public void onSuccess(String json) {
                if (callback != null) callback.onStart(tag);
                // The raw reply is stored before its contents are checked, so a reply with an
                // empty trade list is still cached. Calling remove before put replaces any older
                // entry.
                if (!mins5DayCached) { dataCache.remove(code + "Mins5DayBean"); dataCache.putWithTimeout(code + "Mins5DayBean", json, 172800); mins5DayCached = true; }
                Mins5DayBean bean = JsonParser.parseObjectWithDefaults(json, Mins5DayBean.class);
                // Fresh data is delivered only with a non-empty trade list. Unlike the cached
                // path, an exception thrown while parsing or building here is not caught.
                if (bean != null && bean.data != null && bean.data.tradeData != null && callback != null && bean.data.tradeData.size() > 0) {
                    MinsChartData chartData = ChartBeanFactory.createFromMins5Day(bean, dataType);
                    if (chartData != null) { chartData.setTag(tag); callback.onData(chartData); }
                }
            }
        });
    }

    public void loadZsKline(final int tag, boolean cache, final int dataType, final String code, final int type, final int fqType, String date, int period, final KlineCallback callback) {
        // The key joins type and fqType. For example, type 2 and fqType 1 give "2*1", the same
        // string passed to requestKline just before the callback.
        evictPreviousCode(type + "*" + fqType);
        if (!cache) zsKlineCached = false;
        if (!zsKlineCached) {
            // The disk key joins code, fqType, bean name and type. For example, code "ABC" with
            // fqType 1 and type 2 gives "ABC1ZsKlineBean2", so each fqType and type pair has its
            // own entry.
            String json = dataCache.getAsString(code + fqType + "ZsKlineBean" + type);
            if (json != null && callback != null) {
                callback.onStart(tag);
                try {
                    ZsKlineBean bean = JsonParser.parseObjectWithDefaults(json, ZsKlineBean.class);
                    IndexCandleEntity kline = ChartDataUtils.buildIndexKlineData(bean, dataType);
                    if (kline != null) { kline.setTag(tag); kline.fqType = fqType; callback.onKlineCached(kline); }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
        KLineApi.requestKline(code, type, fqType, date, 0, period, dataType, type + "*" + fqType, new HttpCallback() {
            @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
            @Override public void onSuccess(String json) {
                if (callback != null) callback.onStart(tag);
                ZsKlineBean bean = JsonParser.parseObjectWithDefaults(json, ZsKlineBean.class);
                if (bean != null) {
                    if (callback != null) {
                        IndexCandleEntity kline = ChartDataUtils.buildIndexKlineData(bean, dataType);
                        if (kline != null) { kline.setTag(tag); kline.fqType = fqType; callback.onKlineData(kline, true); }
                    }
                    // The disk entry is written after delivery, and only when the reply parsed to
                    // a non-null bean.
                    if (!zsKlineCached) { dataCache.remove(code + fqType + "ZsKlineBean" + type); dataCache.putWithTimeout(code + fqType + "ZsKlineBean" + type, json, 172800); zsKlineCached = true; }
                }
            }
        });
    }

    public void loadKlineWithDealPoints(final int tag, final int dataType, final String code, final String tempCode, final int type, final int fqType, final IndexCandleEntity kline, int period, final KlineCallback callback) {
        if (kline != null) {
            ArrayList<StockQuote> klineEntities = kline.allKlineTradeEntities;
            if (klineEntities != null && klineEntities.size() != 0) {
                // The first candle's name, with dashes removed, loses its last two characters and
                // is read as yyyyMMdd. The day before that date becomes the start of the request.
                String date = klineEntities.get(0).name.replaceAll("-", "");
                String from = DateUtil2.formatYesterdayOf(DateUtil2.parseDateSafe(TextFormatUtils.substringRange(date, 0, date.length() - 2).trim(), "yyyyMMdd"), "yyyyMMdd");
                // This request uses direction 0 and an empty string where the other kline loaders
                // pass their key, and this method never calls evictPreviousCode.
                KLineApi.requestKline(code, type, fqType, from, 0, period, dataType, "", new HttpCallback() {
                    @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
                    @Override public void onSuccess(String json) {
                        if (callback != null) {
                            callback.onStart(tag);
                            ZsKlineBean bean = JsonParser.parseObjectWithDefaults(json, ZsKlineBean.class);
                            if (bean != null && bean.data != null && bean.data.tradeData != null) {
                                // filterSameDayHead combines the existing candles with the reply.
                                // A null result ends the call with no callback after onStart.
                                IndexCandleEntity mergedKline = ChartDataUtils.filterSameDayHead(kline, bean.data.tradeData);
                                if (mergedKline != null) {
                                    mergedKline.fqType = fqType;
                                    callback.onKlineUpdated(mergedKline);
                                    // type is converted once and the result is used both for the
                                    // trade query and for attaching trades.
                                    int convertedType = ExtraDataUtil.getInstance().convertDataType(type);
                                    String exchangeType = ExchangeTypeFormatter.getExchangeLabel(dataType);
                                    // Deal points are fetched only for data types that
                                    // DataTypeFilter accepts. attachTradesToKLine runs on
                                    // mergedKline after onKlineUpdated has already received it.
                                    if (DataTypeFilter.INSTANCE.isValidDataType(dataType)) {
                                        KDealPointUtil.INSTANCE.queryTradeMap(code, tempCode, exchangeType, from, 0, convertedType, period, map -> {
                                            KDealPointUtil.INSTANCE.attachTradesToKLine(mergedKline, map, convertedType);
                                            return null;
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public void loadMinsData(final int tag, final int dataType, final String code, boolean cache, final MinsCallback callback) {
        // "0" is also passed to requestMinuteData here and in loadMinsTail, in the position where
        // the kline loaders pass their key.
        evictPreviousCode("0");
        if (!cache) minsDataCached = false;
        if (!minsDataCached) {
            String json = dataCache.getAsString(code + "MinsDataBean");
            if (json != null && callback != null) {
                callback.onStart(tag);
                MinsChartData chartData = null;
                try {
                    MinsDataBean bean = JsonParser.parseObjectWithDefaults(json, MinsDataBean.class);
                    chartData = MinExtKt.createMinsEntityWithFormat(bean, dataType, code);
                } catch (Exception e) { e.printStackTrace(); }
                // prepareChart runs even when parsing failed and chartData is null. It passes null
                // on, and nothing is delivered.
                prepareChart(dataType, chartData, code, new ChartCallback2() {
                    @Override public void onPrepared(MinsChartData cd) {
                        // The flag is checked again inside the continuation because prepareChart
                        // may answer after a database lookup. If a network reply has been stored
                        // by then, the disk copy is not delivered.
                        if (cd != null && !minsDataCached) { cd.setTag(tag); callback.onData(cd); }
                    }
                });
            }
        }
        KLineApi.requestMinuteData(1, code, "", dataType, "0", new HttpCallback() {
            @Override public void onSuccess(String json) {
                MinsDataBean bean = JsonParser.parseObjectWithDefaults(json, MinsDataBean.class);
                if (bean != null && bean.data != null && callback != null) {
                    MinsChartData chartData = MinExtKt.createMinsEntityWithFormat(bean, dataType, code);
                    // Here the disk entry is written only after a successful prepare with a
                    // non-null chart, whereas the other full loaders store the raw reply before
                    // building.
                    prepareChart(dataType, chartData, code, new ChartCallback2() {
                        @Override public void onPrepared(MinsChartData cd) {
                            if (cd != null) {
                                cd.setTag(tag);
                                callback.onData(cd);
                                if (!minsDataCached) { minsDataCached = true; dataCache.remove(code + "MinsDataBean"); dataCache.putWithTimeout(code + "MinsDataBean", json, 172800); }
                            }
                        }
                    });
                    // onStart is called after prepareChart returns. On the synchronous paths
                    // onData comes before onStart; on the database-lookup path onStart comes
                    // first.
                    callback.onStart(tag);
                }
            }
            @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
        });
    }

    public void loadMinute(final int tag, boolean cache, final int dataType, final String code, final int type, final int fqType, int extra, int period, final MinuteCallback callback) {
    evictPreviousCode(type + "*" + fqType);
    if (!cache) minuteCached = false;
    if (!minuteCached) {
        // Uses the same pattern as loadZsKline with a MinuteBean entry. For example, code "ABC"
        // with fqType 1 and type 2 gives "ABC1MinuteBean2".
        String json = dataCache.getAsString(code + fqType + "MinuteBean" + type);
            if (json != null && callback != null) {
            callback.onStart(tag);
            try {
                MinuteBean bean = JsonParser.parseObjectWithDefaults(json, MinuteBean.class);
                if (bean != null) {
                    TechnicalIndexEntity minuteData = ChartDataUtils.buildMinuteData(bean, dataType);
                    if (minuteData != null) {
                        minuteData.setTag(tag);
                            minuteData.fqType = fqType;
                            callback.onMinuteCached(minuteData);
                        }
                    }
            } catch (Exception e) { e.printStackTrace(); }
        }
        }
        // The start date is empty here, unlike the history and latest loaders, and the string just
        // before the callback is the key given to evictPreviousCode.
        KLineApi.requestMinuteKline(code, type, fqType, "", "0", period, dataType, type + "*" + fqType, new HttpCallback() {
            @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
        @Override public void onSuccess(String json) {
                if (callback != null) callback.onStart(tag);
                MinuteBean bean = JsonParser.parseObjectWithDefaults(json, MinuteBean.class);
            if (bean != null) {
                if (callback != null) {
                    TechnicalIndexEntity minuteData = ChartDataUtils.buildMinuteData(bean, dataType);
                    if (minuteData != null) {
                        minuteData.setTag(tag);
                            minuteData.fqType = fqType;
                            callback.onMinuteData(minuteData, true);
                        }
                    }
                    if (!minuteCached) {
                        dataCache.remove(code + fqType + "MinuteBean" + type);
                        dataCache.putWithTimeout(code + fqType + "MinuteBean" + type, json, 172800);
                        minuteCached = true;
                    }
                }
            }
        });
    }

    public void loadMinuteHistory(final int tag, final int dataType, final String code, final int type, final int fqType, final TechnicalIndexEntity minuteData, int period, final MinuteCallback callback) {
        if (minuteData != null) {
            ArrayList<MinuteTradeEntity> entities = minuteData.allKlineTradeEntities;
            if (entities != null && entities.size() != 0) {
                String date = entities.get(0).getName();
                // Without quotes access for the code, the first point's name is cut to its first
                // eight digits after dashes are removed, then moved one day back. With access,
                // QuoteDateUtil turns the full name into a stamp and no day is subtracted.
                String from = !ProviderHub.isQuotesAvailable(code) ? DateUtil2.formatYesterdayOf(DateUtil2.parseDateSafe(TextFormatUtils.substringRange(date.replaceAll("-", ""), 0, 8), "yyyyMMdd"), "yyyyMMdd") : QuoteDateUtil.getFullHmsStamp2(date);
                KLineApi.requestMinuteKline(code, type, fqType, from, "0", period, dataType, "", new HttpCallback() {
                    @Override public void onFailure(Call call, Exception e) { if (callback != null) callback.onStart(tag); }
                    @Override public void onSuccess(String json) {
                        if (callback != null) {
                            callback.onStart(tag);
                            MinuteBean bean = JsonParser.parseObjectWithDefaults(json, MinuteBean.class);
                            // The parsed bean is handed to mergeMinuteDataHead without a null
                            // check here. A null merge result skips onMinuteUpdated.
                            TechnicalIndexEntity merged = ChartDataUtils.mergeMinuteDataHead(minuteData, bean);
                            if (merged != null) {
                                merged.fqType = fqType;
                                callback.onMinuteUpdated(merged);
                            }
                        }
                    }
                });
            }
        }
    }

    public void loadPreMins(final int tag, final int dataType, final String code, final int type, final PreMinsCallback callback) {
        ResultObserver request = new ResultObserver<PreMinsBean>() {

            @Override
            public void onResult(@NonNull PreMinsBean preMinsBean) {
                if (callback != null) {
                    callback.onPreStart(tag);
                    MinsChartData cd = PreMinsChartFactory.createPreMinsChart(preMinsBean, dataType, code);
                    if (cd != null) { cd.setTag(tag); callback.onPreData(cd, type); }
                    // The raw bean is sent even when createPreMinsChart returned null.
                    callback.onPreMinsRaw(preMinsBean);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (callback != null) callback.onPreStart(tag);
            }
        };
        // The observer is registered before subscribing, so a later call with another type can
        // cancel it while its request is still running. A later call with the same type replaces
        // it without cancelling it.
        replacePendingRequest(String.valueOf(type), request);
        ApiProvider.getStockQuoteApi().queryUsPMinute(code, type, String.valueOf(dataType)).subscribe(request);
    }

    public void loadKlineHistory(final int tag, final int dataType, final String code, final int type, final int fqType, final IndexCandleEntity klineData, int period, final KlineCallback callback) {
        evictPreviousCode(type + "*" + fqType);
        if (klineData != null) {
            ArrayList<StockQuote> entities = klineData.allKlineTradeEntities;
            if (entities != null && entities.size() != 0) {
                // Starts from the last candle, with dashes removed and the last two characters
                // cut, using direction 1. loadKlineWithDealPoints, by contrast, starts a day
                // before the first candle with direction 0.
                String lastDate = entities.get(entities.size() - 1).name;
                // A blank name sends no request, so no callback fires.
                if (!TextFormatUtils.isBlank(lastDate)) {
                    lastDate = lastDate.replaceAll("-", "");
                    lastDate = TextFormatUtils.substringRange(lastDate, 0, lastDate.length() - 2).trim();
                    KLineApi.requestKline(code, type, fqType, lastDate, 1, period, dataType, type + "*" + fqType, new ZsKlineResponseHandler(callback, klineData, tag, fqType));
                }
            }
        }
    }

    public void loadMinsTail(final int tag, final int dataType, final String code, final MinsChartData chartData, final MinsCallback callback) {
        if (chartData != null) {
            ArrayList<ArrayList<LastDayQuote>> tradeEntitysList = chartData.minsTradeEntitysList;
            if (tradeEntitysList != null && tradeEntitysList.size() != 0) {
                // Only the last day's list of points is used to find where the tail starts.
                ArrayList<LastDayQuote> tradeEntitys = tradeEntitysList.get(tradeEntitysList.size() - 1);
                String lastName = "";
                if (tradeEntitys != null && tradeEntitys.size() != 0) {
                    LastDayQuote last = tradeEntitys.get(tradeEntitys.size() - 1);
                    // The last point's name is cleaned of "&nbsp;", dashes and colons and used as
                    // the start of the tail request. An empty or missing point sends "".
                    if (last != null && TextFormatUtils.isNonBlank(last.name)) lastName = last.name.replace("&nbsp;", "").replace("-", "").replace(":", "");
                }
                // An empty lastName still sends the request. No key is passed to evictPreviousCode
                // here, and MinsResponseHandler merges the reply into chartData.
                KLineApi.requestMinuteData(1, code, lastName, dataType, "0", new MinsResponseHandler(callback, chartData, dataType, code, tag));
            }
        }
    }

    public void loadMinuteLatest(final int tag, final int dataType, final String code, final int type, final int fqType, final TechnicalIndexEntity minuteData, int period, final MinuteCallback callback) {
        evictPreviousCode(type + "*" + fqType);
        if (minuteData != null) {
            ArrayList<MinuteTradeEntity> entities = minuteData.allKlineTradeEntities;
            if (entities != null && entities.size() != 0) {
                String lastDate = entities.get(entities.size() - 1).name;
                if (!TextFormatUtils.isBlank(lastDate)) {
                    // Without quotes access the last name is cut to its first eight digits after
                    // dashes are removed, with no day stepped back. With access it becomes a full
                    // stamp.
                    lastDate = !ProviderHub.isQuotesAvailable(code) ? TextFormatUtils.substringRange(lastDate.replaceAll("-", ""), 0, 8) : QuoteDateUtil.getFullHmsStamp2(lastDate);
                    KLineApi.requestMinuteKline(code, type, fqType, lastDate, "1", period, dataType, type + "*" + fqType, new HttpCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            if (callback != null) callback.onStart(tag);
                        }

                        @Override
                        public void onSuccess(String json) {
                            if (callback != null) callback.onStart(tag);
                            MinuteBean bean = JsonParser.parseObjectWithDefaults(json, MinuteBean.class);
                            // onStart has already fired, so an empty trade list ends the call with
                            // onStart only and no data.
                            if (bean != null && bean.data != null && callback != null && bean.data.getTradeData() != null && bean.data.getTradeData().size() > 0) {
                                HandlerUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TechnicalIndexEntity updatedKlineData;
                                        // The same quotes check that chose the start format also
                                        // picks the merge: mergeMinuteKline takes the whole bean,
                                        // and TempUtil takes bean.data.
                                        if (!ProviderHub.isQuotesAvailable(code)) {
                                            updatedKlineData = ChartDataUtils.mergeMinuteKline(minuteData, bean);
                                        } else {
                                            updatedKlineData = TempUtil.mergeMinuteEntity(minuteData, bean.data);
                                        }
                                        if (updatedKlineData != null) {
                                            updatedKlineData.setTag(tag);
                                            updatedKlineData.fqType = fqType;
                                            callback.onMinuteData(updatedKlineData, false);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    private void applyBoardLimit(MinsChartData chartData, ChartCallback2 callback, StockBean bean) {
        // A found stock is kept in stockBean for later calls with the same code. A null lookup
        // leaves stockBean as it was and falls back to 241 points without starBoard.
        if (bean != null) { stockBean = bean; if (StockCodeUtils.hasSpecialCodePrefix(bean.getBoardType())) { chartData.maxShow = 271; chartData.starBoard = true; } else { chartData.maxShow = 241; chartData.starBoard = false; }
        } else { chartData.maxShow = 241; chartData.starBoard = false; }
        callback.onPrepared(chartData);
    }

    /**
     * It is an inner class so that buildAndDeliver can reach prepareChart and the shared
     * stockBean. It carries the chart that the tail is merged into.
     */
    private class MinsResponseHandler extends HttpCallback {
        private final MinsCallback callback;
        private final MinsChartData chartData;
        private final int dataType;
        private final String code;
        private final int tag;

        MinsResponseHandler(MinsCallback callback, MinsChartData chartData, int dataType, String code, int tag) {
            this.callback = callback;
            this.chartData = chartData;
            this.dataType = dataType;
            this.code = code;
            this.tag = tag;
        }

        /**
         * Failures are ignored, so the caller gets no onStart from this handler, unlike the inline
         * callbacks.
         */
        @Override
        public void onFailure(Call call, Exception e) {
        }

        @Override
        public void onSuccess(String responseData) {
            MinsDataBean bean = JsonParser.parseObjectWithDefaults(responseData, MinsDataBean.class);
            // Parsing happens here; merging and delivery are posted to the main thread, and only a
            // non-empty trade list gets that far.
            if (bean != null && bean.data != null && bean.data.tradeData != null && callback != null && bean.data.tradeData.size() > 0) {
                HandlerUtil.runOnMainThread(() -> buildAndDeliver(bean));
            }
        }

        private void buildAndDeliver(MinsDataBean bean) {
            MinsChartData updatedChartData = ChartDataUtils.mergeMinsData(chartData, bean);
            // The merged chart goes through prepareChart again, so its point count is set and a
            // database lookup may delay delivery.
            prepareChart(dataType, updatedChartData, code, new ChartCallback2() {
                @Override
                public void onPrepared(MinsChartData cd) {
                    if (cd != null) {
                        cd.setTag(tag);
                        callback.onData(cd);
                    }
                }
            });
        }
    }

    /**
     * Extends the candles given to loadKlineHistory by merging each reply with mergeIndexKline.
     */
    private class ZsKlineResponseHandler extends HttpCallback {
        private final KlineCallback callback;
        private final IndexCandleEntity klineData;
        private final int tag;
        private final int fqType;

        protected ZsKlineResponseHandler(KlineCallback callback, IndexCandleEntity klineData, int tag, int fqType) {
            this.callback = callback;
            this.klineData = klineData;
            this.tag = tag;
            this.fqType = fqType;
        }

        /**
         * Failures are ignored here too, and no onStart is sent.
         */
        @Override
        public void onFailure(Call call, Exception e) {
        }

        @Override
        public void onSuccess(String responseData) {
            ZsKlineBean bean = JsonParser.parseObjectWithDefaults(responseData, ZsKlineBean.class);
            if (bean != null && bean.data != null && bean.data.tradeData != null && callback != null && bean.data.tradeData.size() != 0) {
                // Merging and delivery run on the main thread, and the result reaches onKlineData
                // with refresh false.
                HandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        IndexCandleEntity updatedKlineData = ChartDataUtils.mergeIndexKline(klineData, bean);
                        if (updatedKlineData != null) {
                            updatedKlineData.setTag(tag);
                            updatedKlineData.fqType = fqType;
                            callback.onKlineData(updatedKlineData, false);
                        }
                    }
                });
            }
        }
    }

}
