/*
 * Declares Retrofit endpoints for quotes: K-lines, option details, trade status, trading
 * calendars, currency codes and price limits. Each method posts its arguments as multipart form
 * fields and returns a MainThreadObservable. Every reply is wrapped in Rs except
 * queryDetailBySecurityCode, whose StockInfoParentBean is the whole body. The interface keeps no
 * state, and a null String argument is left out of the request while primitives are always sent.
 */
package api2;

import com.dordevo.trade.common.bean.quote.StockInfoParentBean;
import com.dordevo.trade.condorder.createcond.common.data.CondSecurityBean;
import com.dordevo.trade.condorder.createcond.timecond.FuturesTradeDayBean;
import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean;
import com.dordevo.trade.placeorder.component.entrustprice.PosPriceLimitBean;
import com.dordevo.trade.placeorder.component.quotes.bean.HqBean;
import com.dordevo.trade.placeorder.component.quotes.bean.OptionItemBean;
import com.dordevo.trade.placeorder.component.stocksearch.CurrencyCodeBean;
import com.dordevo.trade.placeorder.entrust.bean.USIPOListBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(2)
public interface QuotationApi {
    /**
     * Bounded by both startTime and endTime. queryKline instead walks from startTime in
     * queryDirection for at most limit bars.
     */
    @Multipart
    @POST("/hq/queryKlineByDate")
    MainThreadObservable<Rs<KlineBean>> queryKlineByDate(
            @Part("securityCode") String securityCode,
            @Part("type") String type,
            @Part("fqType") String fqType,
            @Part("startTime") String startTime,
            @Part("endTime") String endTime,
            @Part("dataType") int dataType
    );

    /**
     * limit and dataType are ints and always posted, while type and fqType pass through as the
     * caller's Strings.
     */
    @Multipart
    @POST("/hq/queryKline")
    MainThreadObservable<Rs<KlineBean>> queryKline(
            @Part("securityCode") String securityCode,
            @Part("type") String type,
            @Part("fqType") String fqType,
            @Part("startTime") String startTime,
            @Part("queryDirection") String queryDirection,
            @Part("limit") int limit,
            @Part("dataType") int dataType
    );

    /**
     * The reply maps String to String, so lot sizes arrive as text that the caller must parse.
     */
    @Multipart
    @POST("/hq/getOptionLotSize")
    MainThreadObservable<Rs<Map<String, String>>> queryOptionLotSize(
            @Part("securityCode") String securityCode
    );

    /**
     * securityCodes and dataTypes are each a single String field, so a batch is carried inside
     * that text rather than as repeated parts.
     */
    @Multipart
    @POST("/hq/queryDetailBySecurityCodeBatch")
    MainThreadObservable<Rs<List<OptionItemBean>>> queryOptionDetailBatch(
            @Part("securityCodes") String securityCodes,
            @Part("dataTypes") String dataTypes
    );

    @Multipart
    @POST("/hq/ahkCycleFlag")
    MainThreadObservable<Rs<HashMap<String, Integer>>> queryAhkCycleFlag(
            @Part("dataType") String dataType,
            @Part("securityCode") String securityCode
    );

    @Multipart
    @POST("/hqBasic/queryStockCurrencyCode")
    MainThreadObservable<Rs<CurrencyCodeBean>> queryStockCurrencyCode(
            @Part("dataType") String dataType,
            @Part("securityCode") String securityCode
    );

    @Multipart
    @POST("/hq/queryCondSecurity")
    MainThreadObservable<Rs<CondSecurityBean>> queryCondSecurity(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType
    );

    /**
     * The offline-mode: 1 header is added to every call of this method, and date goes out as a
     * String field.
     */
    @Headers({"offline-mode: 1"})
    @Multipart
    @POST("/hqBasic/queryTradeStatus")
    MainThreadObservable<Rs<String>> queryTradeStatus(
            @Part("type") String type,
            @Part("dataType") String dataType,
        @Part("date") String date
    );

    @Multipart
    @POST("/hq/queryUsOptionRelatedStock")
    MainThreadObservable<Rs<HqBean>> queryUsOptionRelatedStock(
            @Part("securityCode") String securityCode
    );

    /**
     * The only method here whose reply is not wrapped in Rs. ignoreBroker and isOddLot are ints
     * and always sent, while whiteFlag and permissionFlag go out only when non-null.
     */
    @Multipart
    @POST("/hq/queryDetailBySecurityCode")
    MainThreadObservable<StockInfoParentBean> queryDetailBySecurityCode(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType,
            @Part("ignoreBroker") int ignoreBroker,
            @Part("isOddLot") int isOddLot,
            @Part("whiteFlag") String whiteFlag,
            @Part("permissionFlag") String permissionFlag
    );

    /**
     * Takes no parameters, so nothing but the path is posted.
     */
    @POST("/hq/queryUsNewIpo")
    MainThreadObservable<Rs<List<USIPOListBean>>> queryUsNewIpo();

    @Multipart
    @POST("/hqBasic/listTradePeriod")
    MainThreadObservable<Rs<List<FuturesTradeDayBean>>> listTradePeriod(
            @Part("dataType") String dataType,
            @Part("limit") String limit,
            @Part("startTime") String startTime);

    @Multipart
    @POST("/hq/future/queryMainFuturesCode")
    MainThreadObservable<Rs<String>> queryMainFuturesCode(
            @Part("mainCode") String mainCode,
            @Part("dataType") String dataType);

    /**
     * The path has no leading slash, so it resolves against the base URL's path. beijingTime goes
     * out as startTime, and since parts are written in parameter order it follows dataType.
     */
    @Multipart
    @POST("hq/queryMinuteKline")
    MainThreadObservable<Rs<KlineBean>> queryMinuteKline(
            @Part("securityCode") String securityCode,
            @Part("type") String type,
            @Part("fqType")  String fqType,
            @Part("limit") int limit,
            @Part("dataType") int dataType,
            @Part("startTime") String beijingTime,
            @Part("queryDirection") String queryDirection
    );

    /**
     * securityCodes is one String field holding every code, and the reply is a list of
     * StockEntity.
     */
    @Multipart
    @POST("/hq/queryHoldsHqDataBySecurityCodes")
    MainThreadObservable<Rs<List<StockEntity>>> queryHoldsHqDataBySecurityCodes(
            @Part("securityCodes") String securityCodes,
            @Part("permissionFlag") String permissionFlag
    );

    @Multipart
    @POST("/hqBasic/queryPosCasPriceLimit")
    MainThreadObservable<Rs<PosPriceLimitBean>> queryPosCasPriceLimit(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType
    );

    /**
     * All five fields are Strings, so any null one is dropped from the request. Note that limit is
     * text here, not an int.
     */
    @Multipart
    @POST("/hqBasic/listTradeDayData")
    MainThreadObservable<Rs<TradeDayDataVoListBean>> queryTradeDateListV2(
            @Part("dataType") String dataType,
            @Part("tradeDate") String tradeDate,
            @Part("limit") String limit,
            @Part("delayClosedFlag") String delayClosedFlag,
            @Part("hkPreIpoFlag") String hkPreIpoFlag
    );
}
