/*
 * Keeps one shared, per-market list of a stock's orders and fills for one trade date, feeding it
 * to a single list listener and onto intraday minute-chart bars. requestEntrustList sets the
 * stock, market type, trade date and cache key, then either fetches right away, reuses the cache,
 * or goes through refreshIfStale. Fetched results are normalised (market-specific time shifts),
 * stored under cacheKey in both the in-memory and persistent caches, then passed through
 * filterAndSort. filterAndSort writes into one of three per-category lists, which deliverResult
 * hands to the listener. Status strings are grouped by mapStatusCode into "1" (fill) and "2"
 * (order); the chart, filter and direction helpers all depend on that grouping.
 */
package app.entrust;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.hs.kmp.biz.trade.TradeQueryBizTypes;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.kchart.biz.util.KChartDayEntrustUtil;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.network.converter.JsonRequestBody;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.ui.utils.ExchangeTypeFormatter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;

import em.HsSuspendRequest;

import j$.util.DesugarTimeZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import callback.ResultObserver;

import okio.ByteString;

import router.ProviderHub;

import common.json.JsonParser;

import handler.HandlerUtil;
import callback.ListCallback;
import callback.ResultCallback;

import task.TaskRunner;

import app.api2.ApiProvider;

public class EntrustListManager {

    /**
     * Created lazily on first getInstance call; all fields below are shared by every caller of the
     * singleton.
     */
    private static EntrustListManager instance;
    /**
     * Replaced from app config (seconds × 1000) by scheduleRefresh and refreshIfStale before any
     * use, so this default is overwritten on the first refresh.
     */
    private long refreshInterval = 6 * 1000L;//默认6秒刷新
    /**
     * Exchange label from ExchangeTypeFormatter; it forms part of the cache key and is passed as
     * the first query argument of the fetch.
     */
    private String tradeTypeName = "";
    /**
     * Key under which fetched JSON is cached and refresh times are recorded; an empty value means
     * no request has set it yet.
     */
    private String cacheKey = "";
    /**
     * Raw market type passed to requestEntrustList; StockCodeUtils.marketCategory reduces it to
     * the category (10000, 20000, 30000) that the branching code checks.
     */
    private int tradeType; // 市场类型
    /**
     * Only one listener is held; each requestEntrustList call replaces it, and removeListener
     * clears it only when the same instance is passed.
     */
    private ListCallback<LastDayTradeListBean> listener;
    private String stockCode;

    /**
     * Output list for category 10000; getListByTradeType picks it, and filterAndSort clears and
     * refills it on every delivery.
     */
    private List<LastDayTradeListBean> primaryList = new ArrayList<>();
    /**
     * Output list for category 20000, refilled the same way.
     */
    private List<LastDayTradeListBean> secondaryList = new ArrayList<>();
    /**
     * Output list for category 30000, refilled the same way.
     */
    private List<LastDayTradeListBean> tertiaryList = new ArrayList<>();


    /**
     * Trade date in yyyyMMdd form, as parsed by isEntrustedBefore and reformatted by
     * filterAndSort.
     */
    private String tradeDate;
    /**
     * Last successful fetch time per cache key, in epoch millis; refreshIfStale compares it with
     * refreshInterval.
     */
    private HashMap<String, Long> refreshTimestamps = new HashMap<>();

    /**
     * 获取实例
     */
    public static EntrustListManager getInstance() {
        // Not synchronized, so the lazy creation assumes calls come from one thread.
        if (instance == null) {
            instance = new EntrustListManager();
        }
        return instance;
    }


    /**
     * 判断委托是否发生在交易日之前，或同日指定时间之前
     */
    private boolean isEntrustedBefore( LastDayTradeListBean item, String timePoint) {
        // 日期比较优先
        Date entrustDate = DateUtil2.parseDateSafe(item.getEntrustDate(), "yyyy-MM-dd");
        // The trade date is parsed as yyyyMMdd, while the order's own date is parsed as
        // yyyy-MM-dd.
        Date tradeDay = DateUtil2.parseDateSafe(tradeDate, "yyyyMMdd");
        // If either date fails to parse, the date check is skipped and only the time of day
        // decides.
        if (entrustDate != null && tradeDay != null) {
            // An order from an earlier day counts as "before" whatever its time, so filterAndSort
            // pins orders left over from previous days to the opening minute.
            if (DateUtil2.isBefore(entrustDate, tradeDay)) return true;
            if (DateUtil2.isAfter(entrustDate, tradeDay)) return false;
        }

        // Reached only when both dates fall on the same day or one of them failed to parse.
        // Example with timePoint "09:30:00": an order at 09:12:05 returns true and one at 09:45:00
        // returns false.
        Date itemTime = DateUtil2.parseDateSafe(item.getEntrustTime(), "HH:mm:ss");
        Date limitTime = DateUtil2.parseDateSafe(timePoint, "HH:mm:ss");
        if (itemTime != null && limitTime != null) {
            return DateUtil2.isBefore(itemTime, limitTime);
        }

        // When either time fails to parse the order is treated as not before, so its time is left
        // unchanged.
        return false;
    }


    /**
     * 午间休市时段内的委托时间调整为13:01:00
     */

    private LastDayTradeListBean adjustNoonTime(LastDayTradeListBean bean) {
        final String entrustTime = bean.getEntrustTime();
        // The noon break starts at 12:00:00 for category 10000 and at 11:30:00 for every other
        // category; it ends at the fixed 13:01:00 target.
        final String noonStart = StockCodeUtils.marketCategory(tradeType) == 10000 ? "12:00:00" : "11:30:00";

        Date entrustDate = DateUtil2.parseDateSafe(entrustTime, "HH:mm:ss");
        Date delegateDate = DateUtil2.parseDateSafe("13:01:00", "HH:mm:ss");
        Date startDate = DateUtil2.parseDateSafe(noonStart, "HH:mm:ss");

        if (entrustDate != null && delegateDate != null && startDate != null) {
            // Only times between the break start and 13:01:00 are moved. Example for category
            // 10000: 12:15:30 becomes 13:01:00, while 11:59:00 and 13:05:00 stay as they are.
            if (DateUtil2.isBefore(entrustDate, delegateDate) && DateUtil2.isAfter(entrustDate, startDate)) {
                bean.setEntrustTime("13:01:00");
            }
        }

        // The bean is changed in place; the return value is the same object, and filterAndSort
        // ignores it.
        return bean;
    }


    /**
     * 把成交和委托挂到分时图对应的分钟数据上
     */
    public void calculateMinuteChart(final MinsChartData minsData, final List<LastDayTradeListBean> result,
                                     final ResultCallback<MinsChartData> rockResultCallback) {
        // A null chart returns at once and the callback is never called.
        if (minsData == null)
            return;
        // The matching runs on a new thread; the chart's quote objects are changed in place there,
        // and the result goes to the inner ResultCallback.
        RxUtils.runOnNewThread(new Callable<MinsChartData>() {
            @Override
            public MinsChartData call() throws Exception {
                MinsChartData minsChartData = null;
                ArrayList<LastDayQuote> allMinsTradeEntitysList = minsData.allMinsTradeEntitysList;

                // An empty order list or an empty minute list returns null, and the callback below
                // then skips the caller, so the caller gets no notice in that case.
                if (CollectionUtils2.isEmptyCollection(result) || CollectionUtils2.isEmptyCollection(allMinsTradeEntitysList)) {
                    return minsChartData;
                }
                for (int i = 0; i < allMinsTradeEntitysList.size(); i++) {
                    LastDayQuote lastDayQuote = allMinsTradeEntitysList.get(i);
                    if (lastDayQuote != null) {
                        // hhmmStr and mmddStr are derived from the bar name and compared with the
                        // HH:mm and MM-dd slices of each order's time and date; bars whose hhmmStr
                        // is blank are skipped.
                        String hhmmStr = datetime.DateUtil2.formatMonthDayTime(lastDayQuote.name);
                        String mmddStr = datetime.DateUtil2.trimToFiveChars(lastDayQuote.name);
                        if (StringUtils2.isBlank(hhmmStr)) {
                            continue;
                        }
                        if (null != lastDayQuote.tradeItems) {
                            // Both per-bar lists are cleared first so a repeated call does not add
                            // the same orders twice.
                            lastDayQuote.tradeItems.clear();
                        }
                        if (null != lastDayQuote.extraItems) {
                            lastDayQuote.extraItems.clear();
                        }
                        for (int j = 0; j < result.size(); j++) {
                            LastDayTradeListBean tradeListBean = result.get(j);
                            // The chart's dataType is used as the market type when grouping
                            // status, so a fill goes to tradeItems and an order to extraItems.
                            // This local shadows the tradeType field.
                            String tradeType = mapStatusCode(minsData.dataType, tradeListBean.getStatus());
                            if (StringUtils2.isEqualNonBlank(tradeType, "1")) {
                                // Characters 5–10 of a yyyy-MM-dd date give MM-dd, and characters
                                // 0–5 of HH:mm:ss give HH:mm. A fill is matched on business date
                                // and time; an order is matched on entrust date and time.
                                if (StringUtils2.isEqualNonBlank(mmddStr, StringUtils2.substringRange(tradeListBean.getBusinessDate(), 5, 10)) &&
                                        StringUtils2.isEqualNonBlank(hhmmStr, StringUtils2.substringRange(tradeListBean.getBusinessTime(), 0, 5))) {
                                    if (lastDayQuote.tradeItems == null) {
                                        lastDayQuote.tradeItems = new ArrayList<>();
                                    }
                                    lastDayQuote.tradeItems.add(tradeListBean);
                                }
                            } else if (StringUtils2.isEqualNonBlank(tradeType, "2")) {
                                if (StringUtils2.isEqualNonBlank(mmddStr, StringUtils2.substringRange(tradeListBean.getEntrustDate(), 5, 10)) &&
                                        StringUtils2.isEqualNonBlank(hhmmStr, StringUtils2.substringRange(tradeListBean.getEntrustTime(), 0, 5))) {
                                    if (lastDayQuote.extraItems == null) {
                                        lastDayQuote.extraItems = new ArrayList<>();
                                    }
                                    lastDayQuote.extraItems.add(tradeListBean);
                                }
                            }
                        }
                    }
                }
                // The new MinsChartData wraps the same quote list that was just changed, and
                // copies the remaining scalar fields from the input.
                float yClose = minsData.Yclose;
                String status = minsData.status;
                String tradeStatusCode = minsData.tradeStatusCode;
                int dataType = minsData.dataType;
                String securityCode = minsData.getSecurityCode();
                String tradeDateStatus = minsData.tradeDateStatus;
                String lineDate = minsData.getLineDate();
                float allVol = minsData.allVol;
                int maxShow = minsData.maxShow;
                minsChartData = new MinsChartData(allMinsTradeEntitysList, yClose, tradeStatusCode, status, dataType, tradeDateStatus, securityCode);
                minsChartData.setAllVol(allVol);
                minsChartData.setLineDate(lineDate);
                minsChartData.maxShow = maxShow;
                return minsChartData;
            }
        }, new ResultCallback<MinsChartData>() {
            @Override
            public void onResult(MinsChartData minsChartData) {
                // Skips delivery when the caller passed no callback or when the early return
                // produced null.
                if (rockResultCallback != null && minsChartData != null) {
                    rockResultCallback.onResult(minsChartData);
                }
            }
        });
    }

    /**
     * 分钟分组
     */
    private void mergeByMinute(List<LastDayTradeListBean> result, List<LastDayTradeListBean> tradeListBeanList) {
        // Groups orders by the HH:mm prefix of their entrust time, then keeps at most one buy and
        // one sell order per minute.
        HashMap<String, List<LastDayTradeListBean>> map = new HashMap<>();
        for (int i = 0; i < tradeListBeanList.size(); i++) {
            LastDayTradeListBean entrustBean = tradeListBeanList.get(i);
            String time = StringUtils2.substringRange(entrustBean.getEntrustTime(), 0, 5);
            List<LastDayTradeListBean> tempList = map.get(time);
            if (tempList == null) {
                tempList = new ArrayList<>();
                tempList.add(entrustBean);
                map.put(time, tempList);
            } else {
                tempList.add(entrustBean);
            }
        }
        Collection<List<LastDayTradeListBean>> values = map.values();
        for (List<LastDayTradeListBean> tempList : values) {
            LastDayTradeListBean maxBuyEntrust = null;
            LastDayTradeListBean maxSellEntrust = null;
            for (int i = 0; i < tempList.size(); i++) {
                LastDayTradeListBean tempEntrustBean = tempList.get(i);
                String entrustType = tempEntrustBean.getEntrustBs();
                // Side flag "1" or "3" counts as buy; any other flag, including blank, counts as
                // sell.
                if (StringUtils2.isEqualNonBlank(entrustType, "1") || StringUtils2.isEqualNonBlank(entrustType, "3")) {
                    if (maxBuyEntrust != null) {
                        //比较
                        float maxBuyPrice = StringUtils2.parseFloatOrZero(maxBuyEntrust.getEntrustPrice());
                        float tempPrice = StringUtils2.parseFloatOrZero(tempEntrustBean.getEntrustPrice());
                        // The buy kept is the one with the highest price. On an equal price the
                        // earlier time wins, and if either time fails to parse the current pick is
                        // kept.
                        if (maxBuyPrice < tempPrice) {
                            maxBuyEntrust = tempEntrustBean;
                        } else if (maxBuyPrice == tempPrice) {
                            String maxBuyTime = maxBuyEntrust.getEntrustTime();
                            String tempBuyTime = tempEntrustBean.getEntrustTime();
                            Date maxBuyDate = DateUtil2.parseDateSafe(maxBuyTime, "HH:mm:ss");
                            Date tempBuyDate = DateUtil2.parseDateSafe(tempBuyTime, "HH:mm:ss");
                            if (maxBuyDate != null && tempBuyDate != null) {
                                if (DateUtil2.isBefore(tempBuyDate, maxBuyDate)) {
                                    maxBuyEntrust = tempEntrustBean;
                                }
                            }

                        }
                    } else {
                        maxBuyEntrust = tempEntrustBean;
                    }
                } else {
                    if (maxSellEntrust != null) {
                        float maxSellPrice = StringUtils2.parseFloatOrZero(maxSellEntrust.getEntrustPrice());
                        float tempPrice = StringUtils2.parseFloatOrZero(tempEntrustBean.getEntrustPrice());
                        // The sell kept is the one with the lowest price, with the same
                        // earlier-time tie-break. Example: sells at 10.2 and 10.1 in the same
                        // minute keep 10.1.
                        if (maxSellPrice > tempPrice) {
                            maxSellEntrust = tempEntrustBean;
                        } else if (maxSellPrice == tempPrice) {
                            //比较时间
                            String maxSellTime = maxSellEntrust.getEntrustTime();
                            String tempSellTime = tempEntrustBean.getEntrustTime();
                            Date maxSellDate = DateUtil2.parseDateSafe(maxSellTime, "HH:mm:ss");
                            Date tempSellDate = DateUtil2.parseDateSafe(tempSellTime, "HH:mm:ss");

                            if (maxSellDate != null && tempSellDate != null) {
                                if (DateUtil2.isBefore(tempSellDate, maxSellDate)) {
                                    maxSellEntrust = tempEntrustBean;
                                }
                            }

                        }
                    } else {
                        maxSellEntrust = tempEntrustBean;
                    }
                }
            }
            // Each minute adds its buy before its sell, but minutes come out in HashMap order, not
            // by time.
            if (maxBuyEntrust != null) {
                result.add(maxBuyEntrust);
            }
            if (maxSellEntrust != null) {
                result.add(maxSellEntrust);
            }
        }
    }


    /**
     * 美东时区当前相对GMT的整点偏移，如 GMT-4
     */
    public String getTimezoneOffsetString() {
        final String timeZoneId = "America/New_York";
        final TimeZone timeZone = DesugarTimeZone.getTimeZone(timeZoneId);
        final long currentTimeMillis = System.currentTimeMillis();
        final int timezoneOffsetMillis = timeZone.getOffset(currentTimeMillis);
        // Integer division drops any part hour. Example: an offset of -14,400,000 ms gives -4, so
        // the result is "GMT-4", which convertBean uses as a zone id.
        final int timezoneOffsetHours = timezoneOffsetMillis / (1000 * 60 * 60);
        return "GMT" + String.valueOf(timezoneOffsetHours);
    }


    private List<LastDayTradeListBean> getListByTradeType() {
        // Picks the output list by market category; any other category gives null, and
        // filterAndSort and deliverResult then report an empty result.
        int marketType = StockCodeUtils.marketCategory(tradeType);
        List<LastDayTradeListBean> resultList = null;
        switch (marketType) {
            case 10000:
                resultList = primaryList;
                break;
            case 20000:
                resultList = secondaryList;
                break;
            case 30000:
                resultList = tertiaryList;
                break;
        }
        return resultList;
    }


    private void loadWithCache(ResultCallback<String> callback) {
        // Checks the in-memory cache first and reads the persistent cache only when the memory
        // lookup returns null.
        final String cacheJson = HsSuspendRequest.getInstance().getCache(cacheKey);
        if (cacheJson == null) {
            HsSuspendRequest.getInstance().readCache(cacheKey, new ResultCallback<String>() {
                @Override
                public void onResult(String json) {
                    // The caller is called back before the value read from storage is put into the
                    // memory cache; a blank value is stored as an empty string.
                    callback.onResult(json);
                    if (StringUtils2.isNonBlank(json)) {
                        HsSuspendRequest.getInstance().putCache(cacheKey, json);
                    } else {
                        HsSuspendRequest.getInstance().putCache(cacheKey, "");
                    }
                }
            });
        } else {
            callback.onResult(cacheJson);
        }
    }

    private void deliverResult(List<LastDayTradeListBean> result) {
        // filterAndSort refills the current category's list from result; that list, not result, is
        // what the listener gets.
        filterAndSort(result);
        List<LastDayTradeListBean> resultList = getListByTradeType();
        // A null or empty filtered list is sent as null through notifyEmpty.
        if (CollectionUtils2.isEmptyCollection(resultList)) {
            notifyEmpty();
            return;
        }
        if (listener != null) {
            listener.onList(resultList);
        }
    }


    public void notifyEmpty() {
        if (listener != null) {
            // An empty state is sent as null, not as an empty list, so listeners must check for
            // null.
            listener.onList(null);
        }
    }

    /**
     * 按刷新间隔决定重新请求或使用缓存
     */
    public void refreshNow() {
        // Applies the staleness rule of refreshIfStale: fetch when the data is stale, otherwise
        // re-deliver from cache.
        refreshIfStale();
    }

    public void removeListener(ListCallback<LastDayTradeListBean> callback) {
        // Compares by identity, so a listener that was already replaced by a newer request is not
        // cleared.
        if (listener == callback) {
            listener = null;
        }
    }

    /**
     * The listener is stored before the checks below, so even rejected requests reply to it
     * through notifyEmpty.
     */
    public void requestEntrustList(String stockCode, int type, int orderType, String tradeDate, ListCallback<LastDayTradeListBean> listener) {
        this.listener = listener;
        int marketType = type;
        if (StringUtils2.isBlank(stockCode) || StringUtils2.isBlank(tradeDate)) {
            notifyEmpty();
            return;
        }

        if (MarketTypeChecker.INSTANCE.isCrypto(marketType + "")) {
            notifyEmpty();
            return;
        }
        String uid = ProviderHub.getUserinfoProvider().getUid();
        tradeTypeName = ExchangeTypeFormatter.getExchangeLabel(marketType);
        // The key is uid, lowercased exchange label with commas removed, trade date and orderType
        // joined by underscores, for example "u1_ab_<date>_0" for label "A,B". It does not contain
        // the stock code.
        String key = uid + "_" + tradeTypeName.toLowerCase().replace(",", "") + "_" + tradeDate + "_" + orderType;
        if (marketType == 20005) {
            // For type 20005 the stock code and a fixed suffix are added and the whole key is
            // replaced by its 32-character MD5 hex, so each stock gets its own key there.
            key = ByteString.encodeUtf8(key + "_biz_1_2" + "_stock_" + stockCode).md5().hex();
        }
        tradeType = marketType;
        this.tradeDate = tradeDate;
        KChartDayEntrustUtil.Companion.getInstance().setContext(stockCode, tradeDate);
        // A new key triggers a fetch. cacheKey is assigned after scheduleRefresh posts
        // refreshTask, and the task reads cacheKey when it runs and when its result arrives.
        if (!TextUtils.equals(key, cacheKey)) {
            this.stockCode = stockCode;
            scheduleRefresh();
            cacheKey = key;
        } else {
            // Same key and same non-blank stock: the cached list is re-delivered with no staleness
            // check. After reset, stockCode is blank and this branch is skipped.
            if (StringUtils2.isNonBlank(this.stockCode) && TextUtils.equals(this.stockCode, stockCode)) {
                this.stockCode = stockCode;
                dispatchCachedList();
            } else {
                this.stockCode = stockCode;
                // Same key but a different stock (keys without the stock code collide): falls back
                // to the time-based refresh rule.
                refreshIfStale();
            }

        }
    }

    public void reset() {
        // Clearing the stock makes the next same-key request go through refreshIfStale, not a
        // direct cache dispatch.
        stockCode = "";
        cancelRefresh();
    }


    public void cancelRefresh() {
        // Works only because refreshTask is one fixed instance; removeCallbacks matches by that
        // identity.
        HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    public void clearRefreshTimestamps() {
        // With no timestamps, the next refreshIfStale treats every key as stale and fetches again.
        refreshTimestamps.clear();
    }

    public void scheduleRefresh() {
        // The config value is in seconds; "6" gives 6000 ms. A missing, zero or negative value
        // turns the feature off and sends an empty result.
        refreshInterval = StringUtils2.parseLongOrZero(AppConfigBean.getCommons().realEntrustRefreshInterval) * 1000L;
        if (refreshInterval <= 0L) {
            notifyEmpty();
            return;
        }
        cancelRefresh();
        // Posts one fetch; refreshTask does not reschedule itself, so further fetches need another
        // call here or to refreshIfStale.
        HandlerUtil.post(refreshTask);
    }

    public void fetchEntrustList() {

        if (!ProviderHub.getTradeProvider().isTradeLoggedIn()) {
            notifyEmpty();
            return;
        }

        if (StringUtils2.isBlank(tradeDate) || StringUtils2.isBlank(tradeTypeName)) {
            notifyEmpty();
            return;
        }

        // The biz-type body and the stock code are sent only for type 20005; other types query by
        // exchange label and date alone.
        ApiProvider.getFinanceApi()
                .queryLastDayEntrustList(tradeTypeName, tradeDate, 0,
                        tradeType == 20005 ? JsonRequestBody.toJsonRequestBody(TradeQueryBizTypes.INSTANCE.getNORMAL_AND_OPTION_COMBINE()) : null,
                        tradeType == 20005 ? stockCode : null)
                .subscribe(new ResultObserver<List<LastDayTradeListBean>>() {
                    @Override
                    public void onFailed(String code, String message) {
                        notifyEmpty();
                    }

                    @Override
                    public void onResult(@NonNull List<LastDayTradeListBean> body) {
                        // The fetch time is recorded even when the body is empty, so an empty
                        // answer also counts as fresh for refreshIfStale.
                        refreshTimestamps.put(cacheKey, System.currentTimeMillis());
                        if (CollectionUtils2.isEmptyCollection(body)) {
                            // An empty result puts an empty string under the key in memory and
                            // then calls removeCache on it, before sending an empty result.
                            HsSuspendRequest.getInstance().putCache(cacheKey, "");
                            HsSuspendRequest.getInstance().removeCache(cacheKey);
                            notifyEmpty();
                            return;
                        }
                        List<LastDayTradeListBean> tempList = new ArrayList<>();
                        int type = StockCodeUtils.marketCategory(tradeType);
                        for (int i = 0; i < body.size(); i++) {
                            LastDayTradeListBean bean = body.get(i);
                            // Category 20000 records are shifted in place from GMT+8 to the
                            // current New York offset before caching, so cached JSON already holds
                            // the shifted times.
                            if (type == 20000) {
                                convertBean(bean);
                            }
                            tempList.add(bean);
                        }
                        String newAllSaveString = FastJsonInstrumentation.toJSONString(tempList);
                        // The list is written both to memory and to persistent storage, so
                        // cancelEntrust and dispatchCachedList read these same converted records.
                        HsSuspendRequest.getInstance().putCache(cacheKey, newAllSaveString);
                        HsSuspendRequest.getInstance().saveCache(cacheKey, newAllSaveString);
                        deliverResult(tempList);
                    }
                });
    }

    public static String convertDateTimezone(String value, String format, String zoneId) {
        DateFormat dateFormat = DateUtil2.createFormat(format);
        // The input is always read as GMT+8, whatever zone it came from; only the output zone is a
        // parameter.
        dateFormat.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
        Date date = null;
        try {
            date = dateFormat.parse(value);
        } catch (ParseException e) {
            // A value that does not parse leaves date null, so the method returns an empty string
            // and does not throw.
            e.printStackTrace();
        }
        if (date != null) {
            dateFormat.setTimeZone(DesugarTimeZone.getTimeZone(zoneId));
            // Example: "10:00:00" at GMT+8 shown in "GMT-4" is 22:00:00 on the day before, because
            // the date moves with the time.
            return dateFormat.format(date);
        }
        return "";
    }

    public void filterAndSort(List<LastDayTradeListBean> result) {
        // Output goes into the shared per-category list, which is cleared first; result itself is
        // only read.
        List<LastDayTradeListBean> filteredList = getListByTradeType();
        if (filteredList == null) {
            notifyEmpty();
            return;
        }

        filteredList.clear();
        int marketKind = StockCodeUtils.marketCategory(tradeType);
        // Type 20005 compares the stock code as given; other types strip a market suffix first, to
        // match the code form used in the records.
        String actualCode = tradeType == 20005
                ? stockCode
                : StockCodeUtils.stripSuffixByMarket(tradeType, stockCode);

        List<LastDayTradeListBean> entrustList = new ArrayList<>(); // 待排序委托
        List<LastDayTradeListBean> tradeList = new ArrayList<>();   // 其他状态

        for (LastDayTradeListBean raw : result) {
            // Records for other stocks, and records with a blank status, are dropped.
            if (!StringUtils2.isEqualNonBlank(actualCode, raw.getStockCode())) continue;

            String rawStatus = raw.getStatus();
            if (!StringUtils2.isNonBlank(rawStatus)) continue;

            String normalStatus = mapStatusCode(tradeType, rawStatus);
            if (StringUtils2.isEqualNonBlank(normalStatus, "1")) {
                // 成交
                raw.setBusinessTime(KChartDayEntrustUtil.Companion.getInstance().adjustBusinessTime(
                        raw.getBusinessTime(), tradeType, stockCode));
                filteredList.add(raw);

            } else if (StringUtils2.isEqualNonBlank(normalStatus, "2")) {
                // 委托
                boolean isBeforeOpen = isEntrustedBefore( raw, "09:30:00");
                // Pinned orders get the trade date in yyyy-MM-dd form, so the chart can match them
                // to bars of the current day.
                String entrustDate = DateUtil2.reformatDate(tradeDate, "yyyyMMdd", "yyyy-MM-dd");

                if (marketKind == 20000) {
                    String sessionType = raw.getSessionType();
                    if (TextUtils.equals(sessionType, "1")) { // 盘前
                        // Pre-session orders placed before 04:00:59 are moved to 04:01:00, and
                        // after-session orders placed before 20:00:59 are moved to 20:01:00.
                        if (isEntrustedBefore( raw, "04:00:59")) {
                            raw.setEntrustTime("04:01:00");
                        }
                        entrustList.add(raw);
                    } else if (TextUtils.equals(sessionType, "3")) { // 盘后
                        if (isEntrustedBefore( raw, "20:00:59")) {
                            raw.setEntrustTime("20:01:00");
                        }
                        entrustList.add(raw);
                    } else {
                        if (isBeforeOpen) {
                            // Category 20000 orders from the regular session placed before the
                            // open are pinned to 09:31:00, one minute later than the other
                            // categories.
                            raw.setEntrustTime("09:31:00");
                            raw.setEntrustDate(entrustDate);
                        }
                        entrustList.add(raw);
                    }

                } else if (marketKind == 10000) {
                    String entrustTypeNum = raw.getEntrustTypeNum();
                    // Category 10000 orders with entrustTypeNum "0" or "1" are dropped entirely;
                    // they reach neither list.
                    if (!StringUtils2.isEqualNonBlank(entrustTypeNum, "0")
                            && !StringUtils2.isEqualNonBlank(entrustTypeNum, "1")) {
                        if (isBeforeOpen) {
                            // Orders before the open are pinned to 09:30:00; later ones in the
                            // noon break are moved to 13:01:00 by adjustNoonTime.
                            raw.setEntrustTime("09:30:00");
                            raw.setEntrustDate(entrustDate);
                        } else {
                            adjustNoonTime(raw);
                        }
                        entrustList.add(raw);
                    }

                } else if (marketKind == 30000) {
                    // Category 30000 follows the same pinning as category 10000, but without the
                    // entrustTypeNum filter.
                    if (isBeforeOpen) {
                        raw.setEntrustTime("09:30:00");
                        raw.setEntrustDate(entrustDate);
                    } else {
                        adjustNoonTime(raw);
                    }
                    entrustList.add(raw);
                }

            } else {
                // 其他状态
                tradeList.add(raw);
            }
        }

        // 按分钟分组，取每分钟最优的买卖委托
        mergeByMinute(filteredList, entrustList);
        // Records whose status is neither a fill nor an order come last. Final order: fills, then
        // the merged orders, then other statuses.
        filteredList.addAll(tradeList);
    }

    private void convertBean(LastDayTradeListBean bean) {
        String entrustDate = bean.getEntrustDate();
        String businessDate = bean.getBusinessDate();
        String entrustTime = bean.getEntrustTime();
        String businessTime = bean.getBusinessTime();
        // The offset is worked out for the current moment, not for each record's own date.
        String zoneId = getTimezoneOffsetString();
        // Date and time are joined, moved to the new zone, then split again: characters 0–10 give
        // the date and 11 onward the time.
        String bizDate = convertDateTimezone(entrustDate + " " + entrustTime, "yyyy-MM-dd HH:mm:ss", zoneId);
        String exeDate = convertDateTimezone(businessDate + " " + businessTime, "yyyy-MM-dd HH:mm:ss", zoneId);
        bean.setEntrustDate(StringUtils2.substringRange(bizDate, 0, 10));
        bean.setBusinessDate(StringUtils2.substringRange(exeDate, 0, 10));
        // If the conversion failed, these slices come from an empty string.
        bean.setEntrustTime(StringUtils2.substringRange(bizDate, 11, bizDate.length()));
        bean.setBusinessTime(StringUtils2.substringRange(exeDate, 11, exeDate.length()));
    }

    public void refreshIfStale() {
        refreshInterval = StringUtils2.parseLongOrZero(AppConfigBean.getCommons().realEntrustRefreshInterval) * 1000L;
        if (refreshInterval <= 0L) {
            notifyEmpty();
            return;
        }
        // Example with a 6000 ms interval: a fetch 7 s ago is stale and triggers a new fetch; one
        // 3 s ago re-delivers the cached JSON.
        Long lastUpdateTime = refreshTimestamps.get(cacheKey);
        long currentTime = System.currentTimeMillis();
        //没有刷新记录或已超过刷新间隔时重新请求
        if (lastUpdateTime == null || currentTime - lastUpdateTime > refreshInterval) {
            cancelRefresh();
            HandlerUtil.post(refreshTask);
        } else {
            dispatchCachedList();
        }
    }

    public void dispatchCachedList() {
        // Parsing runs on TaskRunner and delivery is posted back through HandlerUtil, so the
        // listener is called from the handler's thread.
        loadWithCache(new ResultCallback<String>() {
            @Override
            public void onResult(final String json) {
                if (StringUtils2.isBlank(json)) {
                    notifyEmpty();
                    return;
                }
                TaskRunner.execute(() -> {
                    final List<LastDayTradeListBean> list = JsonParser.parseArray(json, LastDayTradeListBean.class);
                    HandlerUtil.post(() -> {
                        // An empty or failed parse sends an empty result instead of calling
                        // filterAndSort.
                        if (CollectionUtils2.isEmptyCollection(list)) {
                            notifyEmpty();
                            return;
                        }
                        deliverResult(list);
                    });
                });
            }
        });
    }


    // ========== 公共 外部使用方法 ==========

    public void cancelEntrust(String entrustId) {
        // Marks an order as no longer cancellable in the cached JSON under the current cacheKey;
        // the category lists and the listener are not updated here.
        loadWithCache(new ResultCallback<String>() {
            @Override
            public void onResult(String json) {
                // With nothing cached for the current key there is nothing to mark, and the call
                // does nothing.
                if (StringUtils2.isBlank(json)) {
                    return;
                }
                TaskRunner.execute(() -> {
                    final List<LastDayTradeListBean> list = JsonParser.parseArray(json, LastDayTradeListBean.class);
                    HandlerUtil.post(() -> updateCancelledList(list, entrustId));
                });
            }

            private void updateCancelledList(List<LastDayTradeListBean> list, String entrustId) {
                if (CollectionUtils2.isEmptyCollection(list)) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    LastDayTradeListBean tempListBean = list.get(i);
                    // Only the first record whose non-blank entrustId matches is changed.
                    if (StringUtils2.isEqualNonBlank(tempListBean.getEntrustId(), entrustId)) {
                        tempListBean.setCanBeCanceled("0");
                        break;
                    }
                }
                //进行持久化
                String newAllSaveString = FastJsonInstrumentation.toJSONString(list);
                HsSuspendRequest.getInstance().putCache(cacheKey, newAllSaveString);
                HsSuspendRequest.getInstance().saveCache(cacheKey, newAllSaveString);
            }

        });
    }

    public String mapDirectionForCancel(int quoteType, String status, String bsFlag) {
        // Status "5" gives direction "1" or "2" and status "8" gives "3" or "4", split by buy flag
        // "1"/"3" against any other flag. Other statuses give an empty string.
        if (StringUtils2.isNonBlank(status)) {
            switch (status) {
                case "5":
                    if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                        return "1";
                    } else {
                        return "2";
                    }
                case "8":
                    if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                        return "3";
                    } else {
                        return "4";
                    }
            }
        }
        return "";
    }

    public String mapDirectionForEntrust(int quoteType, String status, String bsFlag) {
        // Categories 10000 and 20000 share one table; category 30000 lacks the "A" and "E"
        // statuses, which there give an empty string.
        int marketKind = StockCodeUtils.marketCategory(quoteType);
        if (marketKind == 10000 || marketKind == 20000) {
            if (StringUtils2.isNonBlank(status)) {
                switch (status) {
                    case "2":
                    case "3":
                    case "A":
                        // The order statuses "2", "3" and "A" map to "3" or "4", and "4", "7" and
                        // "E" map to "1" or "2", split by buy flag "1"/"3". This reverses the
                        // number pairs that mapDirectionForCancel gives for fills.
                        if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                            return "3";
                        } else {
                            return "4";
                        }
                    case "4":
                    case "7":
                    case "E":
                        if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                            return "1";
                        } else {
                            return "2";
                        }
                }
            }
        } else if (marketKind == 30000) {
            if (StringUtils2.isNonBlank(status)) {
                switch (status) {
                    case "2":
                    case "3":
                        if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                            return "3";
                        } else {
                            return "4";
                        }
                    case "4":
                    case "7":
                        if (TextUtils.equals(bsFlag, "1") || TextUtils.equals(bsFlag, "3")) {
                            return "1";
                        } else {
                            return "2";
                        }
                }
            }
        }
        return "";
    }

    /**
     * 委托状态归类："1" 成交，"2" 委托，其他返回空串
     */
    public String mapStatusCode(int tradeType, String status) {
        // Used by filterAndSort with the field tradeType and by calculateMinuteChart with the
        // chart's dataType; both must map status the same way, or fills and orders land in
        // different buckets.
        int marketKind = StockCodeUtils.marketCategory(tradeType);
        if (marketKind == 10000 || marketKind == 20000) {
            if (StringUtils2.isNonBlank(status)) {
                switch (status) {
                    case "2":
                    case "3":
                    case "4":
                    case "7":
                    case "A":
                    case "E":
                        return "2";
                    case "5":
                    case "8":
                        return "1";
                }
            }
        } else if (marketKind == 30000) {
            if (StringUtils2.isNonBlank(status)) {
                switch (status) {
                    case "2":
                    case "3":
                    case "4":
                    case "7":
                        return "2";
                    case "5":
                    case "8":
                        return "1";
                }
            }
        }
        // Blank status, unlisted status and any other category all return an empty string, which
        // filterAndSort puts in its "other status" group.
        return "";
    }

    /**
     * One fixed instance, so cancelRefresh can remove exactly what scheduleRefresh and
     * refreshIfStale posted.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Each run performs one fetch.
            fetchEntrustList();
        }
    };

}
