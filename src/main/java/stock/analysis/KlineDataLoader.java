/*
 * Computes implied volatility for US option chart quotes against the underlying's quotes at the
 * same times. A request* call clears chartData, parses the option code, loads the underlying
 * through loadStockEntity and schedules its time-share or kline data on one shared
 * ChartDataScheduler; the two listeners store what arrives in chartData. mergeTradeData then pairs
 * each quote of the option's chart bean with the stored quote of equal name, copies its text over,
 * and writes the volatility found by bisection over BlackScholesPricer into indexValues18. One
 * singleton holds the parsed option fields, the cached underlying and the rate, so calls for
 * different options overwrite each other's state.
 */
package stock.analysis;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.chart.ChartDataScheduler;
import com.draledor.stock.ui.market.chart.GetNetworkDataUtil;
import com.draledor.stock.ui.market.chart.MainThreadDayCallback;
import com.draledor.stock.ui.market.chart.MainThreadKlineCallback;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;

import java.util.ArrayList;

import app.api.market.ApiLocator;
import app.etf.RiskFreeRateHolder;
import callback.ResultObserver;
import result.ResultCallback;

/**
 * <p>
 * 描述：期权行情K线数据
 */
public class KlineDataLoader {

    /**
     * Set when a minute update is appended to chartData, so the next mergeTradeData does one full
     * pass.
     */
    private boolean pendingRefresh = false;
    /**
     * Created lazily by getInstance on first call.
     */
    private static KlineDataLoader instance;
    /**
     * Last data stored by a listener: IndexCandleEntity from the time-share path,
     * TechnicalIndexEntity from the kline path; the history and live requests run only when its
     * type matches theirs.
     */
    private AbstractKlineChartBean chartData;

    public static KlineDataLoader getInstance() {
        if (instance == null) {
            instance = new KlineDataLoader();
        }
        return instance;
    }

    private String optionCode;
    private String expiryDate;
    private String optionType;
    private String strikePrice;

    private void parseOptionCode() {
        if (TextUtils.isEmpty(optionCode)) {
            return;
        }

        // 以空格分隔，第 2~4 段依次为到期日、期权类型、行权价
        String[] split = optionCode.split(" ");

        // With fewer than four parts the three fields keep whatever an earlier code set, null at
        // first.
        if (split == null || split.length < 4) {
            return;
        }
        // "ABC 240621 C 150" gives expiryDate "20240621", optionType "C" and strikePrice "150".
        expiryDate = "20" + split[1];
        optionType = split[2];
        strikePrice = split[3];
    }

    private double impliedVolatility(float marketPrice, String optionType, double S, double K, double T, double r, double q) {
        // Starting at -1 makes the loop price at least once.
        double price = -1;
        double sigmaHigh = 2.5;  // 初始波动率上限（250%）

        // 确保 sigmaHigh 足够大以覆盖市场价格
        // 若最大波动率的理论价格仍低于市场价，继续增大
        while (price < marketPrice - 1e-4) {
            // "C" prices a call; any other type prices a put.
            if (TextUtils.equals(optionType, "C")) {
                price = BlackScholesPricer.callPrice(S, K, T, r, q, sigmaHigh);
            } else {
                price = BlackScholesPricer.putPrice(S, K, T, r, q, sigmaHigh);
            }
            // Doubled after each check, so sigmaHigh ends at twice the first volatility whose
            // price reaches marketPrice − 1e-4; if 2.5 already does, the search range is [0, 5.0].
            sigmaHigh *= 2;
        }

        // 二分法迭代
        double tolerance = 1e-4;  // 精度
        double sigmaLow = 0.0;
        double sigmaMid;
        double precision;
        do {
            // Call and put prices rise with volatility, so a price below market raises the lower
            // bound; from [0, 5.0] the first midpoint is 2.5, then 3.75 or 1.25.
            sigmaMid = (sigmaHigh + sigmaLow) / 2;
            // The search has only moved down this far, meaning even a tiny volatility prices above
            // market, so 0 is returned; this also keeps v away from zero in computeD1.
            if (sigmaMid <= 1e-4) { // 波动率过小
                return 0.0;
            }

            // 计算中间波动率的理论价格
            if (TextUtils.equals(optionType, "C")) {
                precision = BlackScholesPricer.callPrice(S, K, T, r, q, sigmaMid);
            } else {
                precision = BlackScholesPricer.putPrice(S, K, T, r, q, sigmaMid);
            }

            // 调整区间
            if (precision < marketPrice) {
                sigmaLow = sigmaMid;
            } else {
                sigmaHigh = sigmaMid;
            }
        } while (Math.abs(marketPrice - precision) > tolerance);

        // Returns the last midpoint, whose price is within 1e-4 of marketPrice, as a fraction:
        // 0.25 means 25%.
        return sigmaMid;
    }


    private String riskFreeRate;

    /**
     * Fetched once and cached; setRiskFreeRate overwrites it, and a null from the holder is
     * fetched again on the next call.
     */
    private String getRiskFreeRate() {
        if (riskFreeRate == null) {
            riskFreeRate = RiskFreeRateHolder.getInstance().getRiskFreeRate();
        }
        return riskFreeRate;
    }

    /**
     * The last underlying loaded, reused while the requested code equals its securityCode.
     */
    private StockEntity stockEntity;

    private void loadStockEntity(int stockType, String code, final ResultCallback<StockEntity> callback) {
        if (stockEntity != null && TextUtils.equals(code, stockEntity.securityCode)) {
            callback.onResult(stockEntity);
            return;
        }

        // 获取正股
        String url = StockUrlBuilder.buildUrl(20003);
        // A failure hands null to the callback, and each request method skips scheduling on null.
        ApiLocator.getBondApi()
                .getStockDetail(url, code, stockType)
                .subscribe(new ResultObserver<StockEntity>() {
                    @Override
                    public void onFailed(String respCode, String respMsg) {
                        callback.onResult(null);
                    }

                    @Override
                    public void onResult(@NonNull StockEntity stockEntity) {
                        KlineDataLoader.this.stockEntity = stockEntity;
                        callback.onResult(KlineDataLoader.this.stockEntity);
                    }
                });
    }

    /**
     * indexValues18 (the IV pane's values) key 1 holds IV in percent. It is 0 when the price or days left are missing, and
     * null when the option fields were never parsed.
     */
    private void calculateImpliedVolatility(StockQuote stockQuote) {
        if (TextUtils.isEmpty(stockQuote.getName2())) {// 正股价格
            stockQuote.indexValues18.put(1, 0f);
            return;
        }

        // 行权价
        if (TextUtils.isEmpty(strikePrice) || TextUtils.isEmpty(optionCode) || TextUtils.isEmpty(optionType)) {
            stockQuote.indexValues18.put(1, null);
            return;
        }

        String curTradeDate = stockQuote.name; // 当前这根Kline的时间
        String yyyyMMdd = DateExtKt.kLine2yyyyMMdd(curTradeDate);
        // Both the bar date and the expiry are parsed as yyyyMMdd into milliseconds.
        long curDate = DateUtil2.parseMillis(yyyyMMdd, "yyyyMMdd");


        // 到期日
        long expDate = DateUtil2.parseMillis(expiryDate, "yyyyMMdd");
        // 剩余天数
        double expYear = (expDate - curDate) / 1000 / 60 / 60 / 24f;
        // The long division truncates to whole hours before /24f: dates three days and five
        // minutes apart give 259,500,000 ms, 72 hours, 3.0. The value is a day count, which the
        // pricer divides by 365; expired or same-day bars get 0.
        if (expYear <= 0) {
            stockQuote.indexValues18.put(1, 0f);
            return;
        }
        double S = StringUtils2.parseDoubleOrZero(stockQuote.getName2()); // 正股价格
        double K = StringUtils2.parseDoubleOrZero(strikePrice); // 行权价

        String riskFreeRate = getRiskFreeRate();
        // Fallback percent string used when no rate is stored or it parses to 0; "4.5%" becomes
        // "4.5" and r = 0.045, while the fallback gives r = 0.002.
        String rickFreeRateValue = "0.2";
        if (riskFreeRate != null) {
            String replace = StringUtils2.replaceIfNotBlank(riskFreeRate, "%", "");
            double rickFreeRate = StringUtils2.parseDoubleOrZero(replace);
            // 当前无利率信息时，使用默认值 0.2
            if (rickFreeRate != 0) {
                rickFreeRateValue = replace;
            }
        }

        double r = StringUtils2.parseDoubleOrZero(rickFreeRateValue) / 100d; // 无风险利率

        // 隐含波动率
        double iv = impliedVolatility(stockQuote.numericValue, optionType, S, K, expYear, r, 0);

        // numericValue is taken as the option's market price and the yield as 0; the fraction is
        // scaled to percent, so 0.3125 is stored as 31.25.
        stockQuote.indexValues18.put(1, (float) iv * 100f);
    }

    // 请求分时数据
    GetNetworkDataUtil.KlineCallback timeShareListener = new GetNetworkDataUtil.KlineCallback() {
        @Override
        public void onStart(int startTradeDate) {

        }

        @Override
        public void onKlineData(IndexCandleEntity stockChartBean, boolean isCache) {
            // Every delivery, cached or not, becomes the current chartData.
            KlineDataLoader.this.chartData = stockChartBean;
        }

        @Override
        public void onKlineUpdated(IndexCandleEntity stockChartBean) {

        }

        @Override
        public void onKlineCached(IndexCandleEntity stockChartBean) {

        }
    };

    // 请求K线
    GetNetworkDataUtil.MinuteCallback klineListener = new GetNetworkDataUtil.MinuteCallback() {
        @Override
        public void onStart(int dataTyp) {

        }

        @Override
        public void onMinuteData(TechnicalIndexEntity stockChartBean, boolean isCache) {
            // Every kline delivery, cached or not, becomes the current chartData.
            KlineDataLoader.this.chartData = stockChartBean;
        }

        @Override
        public void onMinuteCached(TechnicalIndexEntity minuteData) {

        }

        @Override
        public void onMinuteUpdated(TechnicalIndexEntity updateMinute) {
            // Updates are appended only while chartData holds kline data; pendingRefresh then
            // makes the next merge recompute every quote, not only the newest tail.
            if (chartData instanceof TechnicalIndexEntity) {
                chartData.addKlineTradeEntityToList(updateMinute.allKlineTradeEntities);
                pendingRefresh = true;
            }
        }
    };


    /**
     * These wrapped callbacks must stay below the two listeners: instance fields initialize in
     * declaration order, so moving them up would pass null to wrap.
     */
    protected final GetNetworkDataUtil.KlineCallback timeShareCallback =
            MainThreadKlineCallback.wrap(timeShareListener);

    protected final MainThreadDayCallback klineCallback = MainThreadDayCallback.wrap(klineListener);

    /**
     * One scheduler shared by all four request kinds, created on first use.
     */
    private com.draledor.stock.ui.market.chart.ChartDataScheduler timeShareManager;

    protected ChartDataScheduler getTimeShareManager() {
        if (timeShareManager == null) {
            timeShareManager = new ChartDataScheduler();
        }
        return timeShareManager;
    }

    // 加载分时数据
    public void requestTimeShareData(int reqId, boolean forceRefresh, int dataType, String code, String optionCode, int fetchTradeTimeStampMs, int endTradeTimeStampMs, String fq, int timeDivide) {
        // Cleared first so history and live requests do nothing until new data is stored; this
        // happens even when dataType is not a US option.
        chartData = null;

        if (!StockTypeUtil.isUsOption(dataType)) {
            return;
        }

        // Parsed before the async load so calculateImpliedVolatility sees this option's expiry,
        // type and strike.
        this.optionCode = optionCode;
        parseOptionCode();
        loadStockEntity(dataType, code, new ResultCallback<StockEntity>() {
            @Override
            public void onResult(StockEntity stockEntity) {
                if (stockEntity != null) {
                    // Scheduled with the underlying's dataType and securityCode, not the option's,
                    // so chartData ends up holding the underlying's quotes.
                    getTimeShareManager().scheduleChartData(reqId, forceRefresh, stockEntity.dataType, stockEntity.securityCode, fetchTradeTimeStampMs,
                            endTradeTimeStampMs, fq, timeDivide, timeShareCallback);
                }
            }
        });
    }

    /**
     * 加载k线数据
     */
    public void requestKlineData(int localRequestId, boolean force, int dataType, String code, String optionCode, int fetchStartDate, int fetchEndDate,
                                 int timeDivide, int dfhsId) {
        chartData = null;

        if (!StockTypeUtil.isUsOption(dataType)) {
            return;
        }

        this.optionCode = optionCode;
        parseOptionCode();

        loadStockEntity(dataType, code, new ResultCallback<StockEntity>() {
            @Override
            public void onResult(StockEntity stockEntity) {
                if (stockEntity != null) {
                    getTimeShareManager().scheduleKlineData(localRequestId, force, stockEntity.dataType, stockEntity.securityCode, fetchStartDate, fetchEndDate,
                            timeDivide, dfhsId, klineCallback);
                }
            }
        });
    }

    /**
     * 加载k线历史数据
     *
     * @param localRequestId 请求ID
     * @param dataType       股票类型
     * @param code           股票code
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @param pageSize       分页
     */
    public void requestKlineHistory(int localRequestId, int dataType, String code, int startDate, int endDate, int pageSize) {
        // Runs only while chartData holds kline data, which is handed to the scheduler to extend;
        // chartData is read when the callback fires.
        if (StockTypeUtil.isUsOption(dataType) && chartData instanceof TechnicalIndexEntity) {
            loadStockEntity(dataType, code, new ResultCallback<StockEntity>() {
                @Override
                public void onResult(StockEntity stockEntity) {
                    if (stockEntity != null) {
                        getTimeShareManager().scheduleKlineBean(localRequestId, stockEntity.dataType, stockEntity.securityCode, startDate, endDate,
                                (TechnicalIndexEntity) chartData, pageSize, klineCallback);
                    }
                }
            });
        }
    }


    /**
     * 加载分时历史数据
     *
     * @param localRequestId 请求ID
     * @param dataType       股票类型
     * @param code           股票code
     * @param startDate      开始日期
     * @param endDate        结束日期
     */
    public void requestTimeShareHistory(int localRequestId, int dataType, String code, int startDate, int endDate, int pageSize) {
        // Runs only while chartData holds time-share data, which is handed to the scheduler to
        // extend.
        if (StockTypeUtil.isUsOption(dataType) && chartData instanceof IndexCandleEntity) {
            loadStockEntity(dataType, code, new ResultCallback<StockEntity>() {
                @Override
                public void onResult(StockEntity stockEntity) {
                    if (stockEntity != null) {
                        getTimeShareManager().scheduleChartBean(localRequestId, stockEntity.dataType, stockEntity.securityCode, startDate, endDate,
                                (IndexCandleEntity) chartData, pageSize, timeShareCallback);
                    }
                }
            });
        }
    }

    public void requestKlineLive(int localRequestId, int dataType, String code, int startDate, int todayDate, int pageSize) {
        // Same condition as requestKlineHistory, requesting the range from startDate to todayDate.
        if (StockTypeUtil.isUsOption(dataType) && chartData instanceof TechnicalIndexEntity) {
            loadStockEntity(dataType, code, new ResultCallback<StockEntity>() {
                @Override
                public void onResult(StockEntity stockEntity) {
                    if (stockEntity != null) {
                        getTimeShareManager().scheduleKlineBeanRange(localRequestId, stockEntity.dataType, stockEntity.securityCode, startDate, todayDate, (TechnicalIndexEntity) chartData, pageSize, klineCallback);
                    }
                }
            });
        }
    }

    public void mergeTradeData(AbstractKlineChartBean abstractKlineChartBean, boolean force) {
        // Needs both the incoming option data and stored underlying data.
        if (abstractKlineChartBean == null || chartData == null) {
            return;
        }

        // 仅处理期权类型数据
        if (!StockTypeUtil.isUsOption(abstractKlineChartBean.dataType)) {
            return;
        }

        // rightTrades are the incoming option quotes; optionTrades are the stored quotes in
        // chartData.
        ArrayList rightTrades = abstractKlineChartBean.allKlineTradeEntities;
        if (CollectionUtils2.isEmptyCollection(rightTrades)) {
            return;
        }

        ArrayList optionTrades = chartData.allKlineTradeEntities;
        if (CollectionUtils2.isEmptyCollection(optionTrades)) {
            return;
        }

        // pendingRefresh is consumed here, turning this one call into a full pass.
        if (pendingRefresh) {
            pendingRefresh = false;
            force = true;
        }

        if (force) { //全量更新
            // Two-pointer match in the same time order: stored names [a, b, c] and incoming [b, c]
            // match b at index 1 and resume at 2 for c. A quote with no match leaves the pointer
            // unchanged and is still computed.
            int tempRightIndex = 0;
            for (int i = 0; i < rightTrades.size(); i++) {
                StockQuote right = (StockQuote) rightTrades.get(i);
                // 找到正股的价格
                for (int j = tempRightIndex; j < optionTrades.size(); j++) {
                    StockQuote option = (StockQuote) optionTrades.get(j);
                    if (TextUtils.equals(right.name, option.name)) {
                        right.setName(option.text);
                        tempRightIndex = j + 1;
                        break;
                    }
                }

                calculateImpliedVolatility(right); // 计算隐含波动率的值
            }
        } else {
            // Walks both lists from the end; the last quote is always recomputed, and the walk
            // returns at the first earlier quote that already has indexValues18 entries, so only
            // the uncomputed tail is refreshed.
            int tempRightIndex = optionTrades.size() - 1;
            for (int i = rightTrades.size() - 1; i >= 0; i--) {
                StockQuote right = (StockQuote) rightTrades.get(i);

                if (i != (rightTrades.size() - 1) && right.indexValues18.size() != 0) {
                    return;
                }

                // 找到正股的价格
                for (int j = tempRightIndex; j >= 0; j--) {
                    StockQuote option = (StockQuote) optionTrades.get(j);
                    if (TextUtils.equals(right.name, option.name)) {
                        right.setName(option.text);
                        // The next backward search starts just before this match.
                        tempRightIndex = j - 1;
                        break;
                    }
                }

                calculateImpliedVolatility(right); // 计算隐含波动率的值
            }

        }


    }

    /**
     * Replaces the cached rate; getRiskFreeRate fetches from the holder again only if this sets
     * null.
     */
    public void setRiskFreeRate(StockBasicQuoteBean stockBasicQuoteBean) {
        this.riskFreeRate = stockBasicQuoteBean.getRiskFreeRate();
    }

}
