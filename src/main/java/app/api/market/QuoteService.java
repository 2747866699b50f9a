/*
 * Declares the Retrofit contract for the market-quote backend: each abstract method maps to one
 * POST endpoint, and Retrofit generates the implementation from the annotations alone, so the
 * interface holds no state and its calls need no order. Apart from getCurrentTradeStatus, every
 * method is @Multipart, so each @Part argument becomes one named field of a multipart/form-data
 * body; the part name in the annotation, not the Java parameter name, is what the server receives.
 * Every fixed path starts with a slash, so it resolves against the host root of the base URL and
 * drops any path the base URL carries, while getEtfDetailList takes its whole path from its @Url
 * argument. Most responses are wrapped in Rs, while the trade-tick and history-minute endpoints
 * deserialize straight into their bean.
 */
package app.api.market;

import com.dordevo.core.model.StockBaseBean;
import com.dordevo.quotes.bean.OptionRelatedStockBean;
import com.dordevo.quotes.ui.detail.center.bean.CoolingPeriodBean;
import com.dordevo.quotes.ui.detail.center.bean.NightQuoteBean;
import com.draledor.common.domain.Rs;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.SimpleIndustryBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.StockTradeBean;
import com.draledor.stock.bean.market.ADRDetailBean;
import com.draledor.stock.bean.market.BelongConceptBean;
import com.draledor.stock.bean.market.BuyBackViewBean;
import com.draledor.stock.bean.market.CGBDBean;
import com.draledor.stock.bean.market.ComponentBean;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.bean.market.GDGBBean;
import com.draledor.stock.bean.market.HqBean;
import com.draledor.stock.bean.market.SimpleStatisticalBean;
import com.draledor.stock.bean.market.StatisticalBean;
import com.draledor.stock.bean.market.StatisticsChanges;
import com.draledor.stock.bean.market.TradeBrokerBean;
import com.draledor.stock.bean.market.YWHGBean;
import com.draledor.stock.bean.market.ZYGCBean;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.bean.market.hq.EveryTradeBean;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;
import com.draledor.stock.bean.market.hq.HkEtfBean;
import com.draledor.stock.bean.market.hq.PSimpleBean;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;
import com.draledor.stock.bean.market.hq.ShareHolderDataBean;
import com.draledor.stock.bean.market.hq.TradeStatusBean;
import com.draledor.stock.bean.market.hq.UsEtfBean;
import com.draledor.stock.bean.market.hq.UsEtfComponentBean;
import com.draledor.stock.bean.market.hq.UsEtfHyBean;
import com.draledor.stock.bean.market.hq.UsWarrantBean;
import com.draledor.stock.bean.quotation.FinanceMarkBean;
import com.draledor.stock.bean.quotation.MarginBean;
import com.draledor.stock.bean.quotation.TenDaysChanged;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.fragment.consult.bean.ContractInfoBean;
import com.draledor.stock.ui.market.fragment.consult.bean.RelatedFuturesBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * This one annotation sits on the interface itself, so its argument covers every endpoint declared
 * below rather than any single method.
 */
@BizLine(2)
public interface QuoteService {

    /**
     * Takes the same six parts as getKlineByDate and differs only in the endpoint it hits; the
     * Java parameter is called code but goes out under the part name securityCode, so callers pass
     * the same value to both.
     */
    @POST("/hq/queryPolishKlineByDate")
    @Multipart
    MainThreadObservable<Rs<KlineBean>> getPolishKlineByDate(
            @Part("securityCode") String code,
            @Part("type") String type,
            @Part("fqType") String fqType,
            @Part("startTime") String startTime,
            @Part("endTime") String endTime,
            @Part("dataType") int dataType);

    /**
     * Asks for candles between startTime and endTime inclusive of whatever the server decides;
     * both bounds are plain strings, so their format is whatever the caller already produces and
     * nothing here parses or checks it.
     */
    @POST("/hq/queryKlineByDate")
    @Multipart
    MainThreadObservable<Rs<KlineBean>> getKlineByDate(
            @Part("securityCode") String securityCode,
            @Part("type") String type,
            @Part("fqType") String fqType,
            @Part("startTime") String startTime,
            @Part("endTime") String endTime,
            @Part("dataType") int dataType);

    /**
     * Unlike the ByDate variants there is no end bound: the window is anchored at startTime and
     * extended in queryDirection for at most limit candles. Retrofit drops any part whose value is
     * null, so a null startTime or queryDirection is simply left out of the body instead of being
     * sent as empty.
     */
    @POST("/hq/queryKline")
    @Multipart
    MainThreadObservable<Rs<KlineBean>> getKline(
            @Part("securityCode") String securityCode,
            @Part("type") String type,
            @Part("fqType") String fqType,
            @Part("startTime") String startTime,
            @Part("queryDirection") String queryDirection,
            @Part("limit") int limit,
            @Part("dataType") int dataType);

    /**
     * Returns a bare list of strings, like getBasicData and getHqStatistics; nothing in this
     * interface gives the strings names, so callers read them by position and must change in step
     * with the server.
     */
    @POST("/hqBasic/queryNotPushData")
    @Multipart
    MainThreadObservable<Rs<List<String>>> getNotPushData(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType);

    /**
     * Same two parts as getNotPushData and the same list-of-strings result, but a different
     * endpoint, so swapping one for the other changes which fields come back without any type
     * error.
     */
    @POST("/hqBasic/queryBasic")
    @Multipart
    MainThreadObservable<Rs<List<String >>> getBasicData(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType);

    /**
     * The static App-Cache header is added to every request this method makes; getOptionPSimple is
     * the only other method that carries it, so the two stay in step if the value changes.
     */
    @Headers("App-Cache: 3")
    @POST("/hqBasic/queryPSimple")
    @Multipart
    MainThreadObservable<Rs<PSimpleBean>> getPSimple(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType);

    /**
     * The only part is securityCode; no dataType goes with it, so the server has to tell the
     * market from the code alone.
     */
    @POST("/hq/listBbPriceInfo")
    @Multipart
    MainThreadObservable<Rs<List<BuyBackViewBean>>> listBuyBackPrices(@Part("securityCode") String securityCode);

    /**
     * Sends only securityCode and comes back as one TenDaysChanged object rather than a list;
     * getStatisticsChanges hits the sibling path without the ten-day prefix.
     */
    @POST("/hq/usoption/10dayStatisticsChanges")
    @Multipart
    MainThreadObservable<Rs<TenDaysChanged>> getTenDaysStatisticsChanges(@Part("securityCode") String securityCode);

    /**
     * Plain paged form: offset and limit select a slice and the result is a bare list with no sort
     * keys; here dataType is a String, whereas most other endpoints take an int, and Retrofit
     * converts either one into its part.
     */
    @POST("/hq/queryTradeTickerStatics")
    @Multipart
    MainThreadObservable<Rs<List<SimpleStatisticalBean>>> getTradeTickerStatics(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("offset") int offset,
            @Part("limit") int limit);

    /**
     * The sorted counterpart of getTradeTickerStatics: it adds key and order parts and returns a
     * single StatisticalBean instead of a list, so moving a caller between the two changes both
     * the arguments and the result handling.
     */
    @POST("/hq/queryTradeTickerStaticsDescV2")
    @Multipart
    MainThreadObservable<Rs<StatisticalBean>> getTradeTickerStaticsDescV2(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("offset") int offset,
            @Part("limit") int limit,
            @Part("key") String key,
            @Part("order") String order);

    /**
     * All-day twin of getTradeTickerStatics with identical parts and result type; only the
     * endpoint differs, so the choice between them is made entirely by which method is called.
     */
    @POST("/hq/queryAllDayTradeTickerStatics")
    @Multipart
    MainThreadObservable<Rs<List<SimpleStatisticalBean>>> getAllDayTickerStatics(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("offset") int offset,
            @Part("limit") int limit);

    /**
     * All-day twin of getTradeTickerStaticsDescV2 with the same six parts in the same order, but
     * it hits a path without the V2 suffix.
     */
    @POST("/hq/queryAllDayTradeTickerStaticsDesc")
    @Multipart
    MainThreadObservable<Rs<StatisticalBean>> getAllDayTickerStaticsDesc(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("offset") int offset,
            @Part("limit") int limit,
            @Part("key") String key,
            @Part("order") String order);

    /**
     * The signature lists limit before offset, the reverse of the ticker-statistics methods, so
     * positional callers must watch the order; the server still matches by part name, so only Java
     * argument order is at risk.
     */
    @POST("/hq/queryIndustryRelation")
    @Multipart
    MainThreadObservable<Rs<List<ComponentBean>>> getIndustryRelation(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("key") String key,
            @Part("order") String order
    );

    /**
     * Single-part request with a list result; an empty list is a valid answer and callers must
     * handle it rather than expect at least one item.
     */
    @POST("/hq/queryProfessROutlook")
    @Multipart
    MainThreadObservable<Rs<List<YWHGBean>>> getProfessionalOutlook(@Part("securityCode") String securityCode);

    /**
     * Returns one TradeBrokerBean for the code, not a page, so there is no offset or limit to
     * pass.
     */
    @POST("/hq/queryTradingBroker")
    @Multipart
    MainThreadObservable<Rs<TradeBrokerBean>> getTradingBroker(@Part("securityCode") String securityCode);

    /**
     * dataType is a String here, while the sibling hqBasic endpoints take an int; both end up as
     * text parts, but the Java call sites differ.
     */
    @POST("/hqBasic/queryVcmTrigger")
    @Multipart
    MainThreadObservable<Rs<CoolingPeriodBean>> getVcmTrigger(@Part("securityCode") String securityCode,
                                                              @Part("dataType") String dataType);

    /**
     * Result is EveryTradeBeanUS itself, not wrapped in Rs, so any status field has to be read
     * from that bean. The code goes out as code, and time with tradeNumber travel alongside limit;
     * getUsTradeDataNew sends the same request minus those two.
     */
    @POST("/hq/queryHqTradeDataUs")
    @Multipart
    MainThreadObservable<EveryTradeBeanUS> getUsTradeData(@Part("code") String code,
                                                          @Part("dataType") String dataType,
                                                          @Part("mktTmType") String mktTmType,
                                                          @Part("limit") int limit,
                                                          @Part("time") String time,
                                                          @Part("tradeNumber") int tradeNumber);

    /**
     * Parameter order is dataType then code, the reverse of getUsTradeData, and paging is by
     * offset and limit instead of time and tradeNumber; the result is EveryTradeBean unwrapped.
     */
    @POST("/hq/queryHqTradeData")
    @Multipart
    MainThreadObservable<EveryTradeBean> getTradeData(@Part("dataType") String dataType,
                                                      @Part("code") String code,
                                                      @Part("offset") int offset,
                                                      @Part("limit") int limit);


    /**
     * Same unwrapped result as getUsTradeData but without time and tradeNumber, so each call can
     * only ask for the first limit records.
     */
    @POST("/hq/queryHqTradeDataUsNew")
    @Multipart
    MainThreadObservable<EveryTradeBeanUS> getUsTradeDataNew(@Part("code") String code,
                                                             @Part("dataType") String dataType,
                                                             @Part("mktTmType") String mktTmType,
                                                             @Part("limit") int limit);

    /**
     * The Java parameter is code but the part name is securityCode, unlike getUsTradeData, which
     * sends code; this endpoint also takes no mktTmType part.
     */
    @POST("/hq/queryAllDayHqTradeDataUs")
    @Multipart
    MainThreadObservable<EveryTradeBeanUS> getAllDayUsTradeData(@Part("securityCode") String code,
                                                                @Part("dataType") String dataType,
                                                                @Part("limit") int limit,
                                                                @Part("time") String time,
                                                                @Part("tradeNumber") int tradeNumber);

    /**
     * Drops time and tradeNumber from getAllDayUsTradeData and keeps its securityCode part name
     * for the code.
     */
    @POST("/hq/queryAllDayHqTradeDataUsNew")
    @Multipart
    MainThreadObservable<EveryTradeBeanUS> getAllDayUsTradeDataNew(@Part("securityCode") String code,
                                                                   @Part("dataType") String dataType,
                                                                   @Part("limit") int limit);

    /**
     * Every part, offset and limit included, is a String here, so callers format the numbers
     * themselves; a null mergePriceFlag or mktTmType is dropped from the body by Retrofit.
     */
    @POST("/hq/queryDepthOrderBook")
    @Multipart
    MainThreadObservable<Rs<StockTradeBean>> getDepthOrderBook(
            @Part("securityCode") String securityCode,
            @Part("marketType") String marketType,
            @Part("offset") String offset,
            @Part("limit") String limit,
            @Part("mergePriceFlag") String mergePriceFlag,
            @Part("mktTmType") String mktTmType);

    /**
     * Mixes an int dataType with a String whiteFlag; both become text parts in the multipart body.
     */
    @POST("/hq/queryTenLevel")
    @Multipart
    MainThreadObservable<Rs<StockTradeBean>> getTenLevelDepth(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType,
            @Part("whiteFlag") String whiteFlag);

    /**
     * Returns MinsDataBean directly with no Rs wrapper; klineDate picks the trading day and is
     * passed through as the caller formats it.
     */
    @POST("/hq/queryHistoryMinute")
    @Multipart
    MainThreadObservable<MinsDataBean> getHistoryMinute(@Part("securityCode") String securityCode,
                                                        @Part("dataType") int dataType,
                                                        @Part("klineDate") String klineDate);

    /**
     * Same shape as getBasicData, a positional list of strings for one code and dataType, so the
     * same care applies to reading it by index.
     */
    @POST("/hqBasic/queryHqStatistics")
    @Multipart
    MainThreadObservable<Rs<List<String>>> getHqStatistics(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType);

    /**
     * The security is sent under the part name code rather than securityCode, as with getCgbdList
     * and getHouseHold, so these endpoints cannot share a request helper with the securityCode
     * ones.
     */
    @POST("/hq/queryTenFunds")
    @Multipart
    MainThreadObservable<Rs<List<ShareHolderDataBean>>> getTenFunds(@Part("code") String code, @Part("dataType") int dataType);

    /**
     * Takes only securityCode and returns a list of marks; an empty list means none.
     */
    @POST("/hq/queryFinMark")
    @Multipart
    MainThreadObservable<Rs<List<FinanceMarkBean>>> getFinanceMarks(@Part("securityCode") String securityCode);

    /**
     * Also sends the security as code together with an int dataType.
     */
    @POST("/hq/queryQY")
    @Multipart
    MainThreadObservable<Rs<List<CGBDBean>>> getCgbdList(@Part("code") String code, @Part("dataType") int dataType);

    //hq/queryMainBusiness securityCode    dataType
    @POST("/hq/queryMainBusiness")
    @Multipart
    MainThreadObservable<Rs<List<ZYGCBean>>> getMainBusiness(
            @Part("securityCode") String code,
            @Part("dataType") int dataType);

    /**
     * Returns a single SimpleIndustryBean rather than a list, from the hqBasic family of paths.
     */
    @POST("/hqBasic/querySimpleIndustry")
    @Multipart
    MainThreadObservable<Rs<SimpleIndustryBean>> getSimpleIndustry(@Part("securityCode") String securityCode,
                                                                   @Part("dataType") int dataType);

    // 隔夜行情
    @POST("/hqBasic/queryOvernightSimpleData")
    @Multipart
    MainThreadObservable<Rs<NightQuoteBean>> getOvernightSimpleData(@Part("securityCode") String securityCode,
                                                                    @Part("dataType") int dataType);

    /**
     * Answers with core StockBaseBean items from another package rather than a market bean, so
     * changes to that model affect this response.
     */
    @POST("/hq/futuresLinks")
    @Multipart
    MainThreadObservable<Rs<List<StockBaseBean>>> getFuturesLinks(@Part("securityCode") String securityCode,
                                                                  @Part("dataType") int dataType);

    /**
     * The Java parameter key goes out under the part name orderBy, while order keeps its own name,
     * so the server sees orderBy and order.
     */
    @POST("/hq/future/relatedContract")
    @Multipart
    MainThreadObservable<Rs<RelatedFuturesBean>> getRelatedContracts(@Part("securityCode") String securityCode,
                                                                     @Part("dataType") int dataType,
                                                                     @Part("orderBy") String key,
                                                                     @Part("order") String order);

    //hq/belongIndustryConcept
    @POST("/hq/belongIndustryConcept")
    @Multipart
    MainThreadObservable<Rs<BelongConceptBean>> getBelongIndustryConcepts(@Part("securityCode") String securityCode,
                                                                          @Part("dataType") int dataType);

    /**
     * Returns the shared HqBean type, which getPreIpoDisplay also uses, so a change to HqBean
     * affects both endpoints.
     */
    @POST("/hq/ah/queryAhkDetail")
    @Multipart
    MainThreadObservable<Rs<HqBean>> getAhkDetail(@Part("securityCode") String securityCode,
                                                  @Part("dataType") int dataType);

    /**
     * Carries the same App-Cache header and returns the same PSimpleBean as getPSimple, but on the
     * option-specific path.
     */
    @Headers("App-Cache: 3")
    @POST("/hqBasic/queryOptionPSimple")
    @Multipart
    MainThreadObservable<Rs<PSimpleBean>> getOptionPSimple(@Part("securityCode") String securityCode,
                                                           @Part("dataType") int dataType);


    //hq/queryHqHkRightsIssueRelation
    @POST("/hq/queryHqHkRightsIssueRelation")
    @Multipart
    MainThreadObservable<Rs<StockEntity>> getHkRightsIssueRelation(@Part("securityCode") String securityCode,
                                                                   @Part("dataType") int dataType);

    /**
     * Sends the security as code with an int dataType and returns one GDGBBean.
     */
    @POST("/hq/queryHouseHold")
    @Multipart
    MainThreadObservable<Rs<GDGBBean>> getHouseHold(@Part("code") String code,
                                                    @Part("dataType") int dataType);




    // hq/queryUSIndexCons
    @POST("/hq/queryUSIndexCons")
    @Multipart
    MainThreadObservable<Rs<List<ComponentBean>>> getUsIndexConstituents(
            @Part("indexCode") String securityCode,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("key") String key,
            @Part("order") String order);

    /**
     * The Java name is securityCode but the part is indexCode, as in the US and A-share variants
     * around it; all three share the same five parts in the same order.
     */
    @POST("/hq/queryIndexCons")
    @Multipart
    MainThreadObservable<Rs<List<ComponentBean>>> getIndexConstituents(
            @Part("indexCode") String securityCode,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("key") String key,
            @Part("order") String order);

    /**
     * Same five parts and order as getIndexConstituents; only the endpoint changes, so the market
     * is picked by which method is called.
     */
    @POST("/hq/queryAShareIndexCons")
    @Multipart
    MainThreadObservable<Rs<List<ComponentBean>>> getAShareIndexConstituents(
            @Part("indexCode") String securityCode,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("key") String key,
            @Part("order") String order);

    // Endpoint path is passed in by the caller
    @POST
    @Multipart
    MainThreadObservable<Rs<List<ETFDetailBean>>> getEtfDetailList(
            @Url String url,
            @Part("indexCode") String securityCode,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("key") String key,
            @Part("order") String order);




    // /hq/queryUsETFbyTrackIndex
    @POST("/hq/queryUsETFbyTrackIndex")
    @Multipart
    MainThreadObservable<Rs<List<ComponentBean>>> getUsEtfByTrackIndex(
            @Part("indexCode") String securityCode,
            @Part("limit") int limit,
            @Part("offset") int offset,
            @Part("order") String order,
            @Part("key") String key);

    //hq/usoption/statisticsChanges
    @POST("/hq/usoption/statisticsChanges")
    @Multipart
    MainThreadObservable<Rs<StatisticsChanges>> getStatisticsChanges(@Part("securityCode") String securityCode);

    /**
     * Part names are matched by exact spelling, including the capital S in offSet here, which
     * differs from the offset used elsewhere.
     */
    @POST("/hq/queryDailyHollow")
    @Multipart
    MainThreadObservable<Rs<List<DailyOpenDetailBean>>> getDailyHollow(@Part("securityCode") String securityCode,
                                                                       @Part("dataType") int dataType,
                                                                       @Part("offSet") int offSet,
                                                                       @Part("limit") int limit);

    @POST("/hqBasic/queryCurrentTradeStatus")
    MainThreadObservable<Rs<TradeStatusBean>> getCurrentTradeStatus();

    /**
     * Returns one MarginBean for the code and dataType pair, through the hqBasic path family.
     */
    @POST("/hqBasic/queryMarginFinance")
    @Multipart
    MainThreadObservable<Rs<MarginBean>> getMarginFinance(@Part("securityCode") String securityCode,
                                                          @Part("dataType") int dataType);

    //hq/queryUsEtfF10
    @POST("/hq/queryUsEtfF10")
    @Multipart
    MainThreadObservable<Rs<UsEtfBean>> getUsEtfF10(@Part("code") String code);

    //hq/queryEtfF10Detail
    @POST("/hq/queryEtfF10Detail")
    @Multipart
    MainThreadObservable<Rs<HkEtfBean>> getEtfDetail(@Part("securityCode") String code);

    //hq/queryUsETFCompositPagable
    @POST("/hq/queryUsETFCompositPagable")
    @Multipart
    MainThreadObservable<Rs<List<ProportionDetailBean>>> getUsEtfCompositionPage(
            @Part("code") String code,
            @Part("offset") int offset,
            @Part("limit") int limit);

    //hq/queryUsETFComposit
    @POST("/hq/queryUsETFComposit")
    @Multipart
    MainThreadObservable<Rs<UsEtfComponentBean>> getUsEtfComposition(
            @Part("code") String code);

    //hq/queryUsETFbyItsStock
    @POST("/hq/queryUsETFbyItsStock")
    @Multipart
    MainThreadObservable<Rs<List<ProportionDetailBean>>> getUsEtfByStock(
            @Part("code") String code,
            @Part("offset") int offset,
            @Part("limit") int limit);

    //hq/queryUsETFCompositIndustryStastics
    @POST("/hq/queryUsETFCompositIndustryStastics")
    @Multipart
    MainThreadObservable<Rs<UsEtfHyBean>> getUsEtfIndustryStatistics(@Part("code") String code);

    //hq/warrant/queryHqUsWarrantRelation
    @POST("/hq/warrant/queryHqUsWarrantRelation")
    @Multipart
    MainThreadObservable<Rs<UsWarrantBean>> getUsWarrantRelation(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType,
            @Part("key") String key,
            @Part("order") String order);

    //hq/future/contractInfo
    @POST("/hq/future/contractInfo")
    @Multipart
    MainThreadObservable<Rs<ContractInfoBean>> getFutureContractInfo(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType);

    //hq/queryBatchKlineByDate
    @POST("/hq/queryBatchKlineByDate")
    @Multipart
    MainThreadObservable<Rs<KlineBean>> getBatchKlineByDate(@Part("securityCode") String securityCode,
                                                            @Part("dataType") String dataType,
                                                            @Part("type") String type,
                                                            @Part("fqType") String fqType,
                                                            @Part("queryTimes") String queryTimes);

    /**
     * Sends the code under securityCode and returns a list, so an option with no related stocks
     * comes back as an empty list.
     */
    @POST("/hq/queryUsOptionRelatedStockV2")
    @Multipart
    MainThreadObservable<Rs<List<OptionRelatedStockBean>>> getUsOptionRelatedStocks(@Part("securityCode") String code);

    //hq/queryStockPreIpoDisplay PreIpoDisplay
    @POST("/hq/queryStockPreIpoDisplay")
    @Multipart
    MainThreadObservable<Rs<HqBean>> getPreIpoDisplay(@Part("securityCode") String code);

    ///hq/queryAdrDetailV2
    @POST("/hq/queryAdrDetailV2")
    @Multipart
    MainThreadObservable<Rs<ADRDetailBean>> getAdrDetail(@Part("securityCode") String code,
                                                         @Part("dataType") int dataType);



}
