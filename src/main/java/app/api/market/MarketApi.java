/*
 * Declares the Retrofit endpoints for market data: margin-eligible stock lists, US option chains
 * and rankings, volatility skew, structure and surface, chip distribution, trade-day lookups, the
 * option calculator, warrants, futures and odd lots. Every method is a multipart POST, and each
 * @Part string becomes a form field name, so the string, not the Java parameter name, decides what
 * the server receives. Paths with a leading slash resolve from the host root, while "v1/..." paths
 * resolve relative to the base URL. queryDynamicHyBkList and queryIndexComHighLow take the full
 * path from the caller through @Url. Retrofit builds the implementation, and the methods share no
 * state and need no call order.
 */
package app.api.market;

import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.HyBkBean;
import com.draledor.stock.bean.chip_distribution.ChipDataBean;
import com.draledor.stock.bean.market.BrokenStockBean;
import com.draledor.stock.bean.market.InBoundsBean;
import com.draledor.stock.bean.market.MarketStockInfoBean;
import com.draledor.stock.bean.market.OptionChainBaseBean;
import com.draledor.stock.bean.market.OptionChainItem;
import com.draledor.stock.bean.market.OptionChainListItemBean;
import com.draledor.stock.bean.market.USMarginAbleStockBean;
import com.draledor.stock.bean.market.option.TradeDayBean;
import com.draledor.stock.bean.market.option.VolOpenIntBean;
import com.draledor.stock.bean.market.option.VolOpenIntEvoBean;
import com.draledor.stock.bean.market.option.VolOpenIntEvoV1Bean;
import com.draledor.stock.bean.market.option.VolatilityContrastBean;
import com.draledor.stock.bean.market.option.VolatilitySkewBean;
import com.draledor.stock.bean.market.option.VolatilityStructureBean;
import com.draledor.stock.bean.quotation.IndexComHighLowBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.WrapItem;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcRateBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionRateBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionalCalcResultBean;
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualParentV1Bean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 盘面接口
 */
@BizLine(2)
public interface MarketApi {
    /**
     * 实盘正股信息
     *
     * @param orderBy  排序字段
     * @param order    排序方式
     * @param offset   偏移量
     * @param limit    分页量
     * @param type     列表类型
     * @param dataType 数据类型
     */
    @POST("/hq/queryUsMarginSecurtyCode")
    @Multipart
    MainThreadObservable<Rs<List<USMarginAbleStockBean>>> queryUsMarginableStocks(@Part("orderBy") String orderBy,
                                                                                  @Part("order") String order,
                                                                                  @Part("offset") int offset,
                                                                                  @Part("limit") int limit,
                                                                                  @Part("type") int type,
                                                                                  @Part("dataType") int dataType);


    /**
     * 美股期权 desc 头信息
     *
     * @param securityCode 股票code
     * @param expireDate   交割日期
     * @param categoryType 交易类型
     */
    @POST("v1/hq/optionChainBaseFrameUs")
    @Multipart
    MainThreadObservable<Rs<OptionChainBaseBean>> queryUsOptionChainBase(@Part("securityCode") String securityCode, @Part("expireDate") String expireDate,
                                                                         @Part("categoryType") String categoryType, @Part("specialSymbol") String specialSymbol, @Part("buzzType") String buzzType);

    /**
     * 所有权证 列表
     *
     * @param offset  偏移量
     * @param limit   数据量
     * @param orderBy 排序
     * @param order   排序
     */
    @POST("/hq/warrant/queryInlineDataList")
    @Multipart
    MainThreadObservable<Rs<InBoundsBean>> queryInlineWarrantList(@Part("offset") int offset, @Part("limit") int limit,
                                                                  @Part("orderBy") String orderBy, @Part("order") String order);


    /**
     * 查询 波动率倾斜
     */
    @Multipart
    @POST("v1/hq/queryVolatilityTilt")
    MainThreadObservable<Rs<VolatilitySkewBean>> queryVolatilitySkew(@Part("securityCode") String securityCode, @Part("expireDate") String expireDate);

    /**
     * 查询 ( 筹码分布 ) 筹码数据
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/hq/queryChipDistributedV2")
    MainThreadObservable<Rs<ChipDataBean>> queryChipDistribution(@Part("securityCode") String securityCode, @Part("dataType") String dataType,
                                                                 @Part("start") String start, @Part("end") String end,
                                                                 @Part("isDetailPage") String isDetailPage);

    /**
     * 基础数据：获取指定日期相关信息
     *
     * @param tradeDate 指定日期
     * @param limit     数量
     */
    @Multipart
    @POST("/hqBasic/listTradeDayData")
    MainThreadObservable<Rs<TradeDayBean>> queryTradeDays(@Part("dataType") String dataType, @Part("tradeDate") String tradeDate,
                                                          @Part("delayClosedFlag") String delayClosedFlag, @Part("hkPreIpoFlag") String hkPreIpoFlag,
                                                          @Part("limit") String limit);

    /**
     * 计算器
     */
    @Multipart
    @POST("v1/hq/calcOption")
    MainThreadObservable<Rs<OptionalCalcResultBean>> calcOption(@Part("underlyingPrice") String underlyingPrice, @Part("expireDate") String expireDate, @Part("optionType") String optionType,
                                                                @Part("strikePrice") String strikePrice, @Part("riskFreeRate") String riskFreeRate, @Part("vol") String vol, @Part("steps") String steps,
                                                                @Part("calcType") String calcType, @Part("pricingModelType") String pricingModelType, @Part("optionCode") String optionCode, @Part("startSettleDate") String startSettleDate,
                                                                @Part("priceType") String priceType);

    /**
     * Unlike most endpoints here, the result is not wrapped in Rs, so the response body is
     * deserialized straight into UnusualParentV1Bean. The paging and filter values (limit, offset,
     * quantity, turnOver and valueStatusType) all travel as strings, so callers must convert
     * numbers themselves.
     */
    @Multipart
    @POST("v1/hq/queryUnusualOptionListV1")
    MainThreadObservable<UnusualParentV1Bean> queryUnusualOptionList(@Part("securityCode") String securityCode, @Part("limit") String limit, @Part("offset") String offset, @Part("quantity") String quantity, @Part("turnOver") String turnOver, @Part("valueStatusType") String valueStatusType);

    /**
     * 动态 板块叶子列表（板块的详情列表）
     */
    @POST
    @Multipart
    MainThreadObservable<Rs<List<HyBkBean.DataEntity>>> queryDynamicHyBkList(@Url String path,
                                                                             @Part("dataType") int dataType,
                                                                             @Part("offset") int offset,
                                                                             @Part("limit") int limit,
                                                                             @Part("order") String order);

    /**
     * 期货行情
     */
    @POST("/hq/queryFuturesMarketInfo")
    @Multipart
    MainThreadObservable<Rs<WrapItem>> queryFuturesMarketInfo(@Part("marketType") String marketType,
                                                              @Part("orderBy") String orderBy,
                                                              @Part("order") String order);

    /**
     * 查询-碎股列表
     *
     * @param offset 偏移量
     * @param limit  分页数量
     */
    @POST("/hq/queryOddLotList")
    @Multipart
    MainThreadObservable<Rs<List<BrokenStockBean>>> queryOddLotList(@Part("offset") int offset, @Part("limit") int limit);

    /**
     * 创新高创新低
     *
     * @param path    请求路径
     * @param request 参数
     */
    @POST
    @Multipart
    MainThreadObservable<Rs<List<IndexComHighLowBean>>> queryIndexComHighLow(@Url String path, @PartMap Map<String, Object> request);

    /**
     * 期权排行列表
     *
     * @param orderBy   排序
     * @param offset    偏移量
     * @param limit     分页数量
     * @param order     排序方式
     * @param orderType 类型
     * @return 返回结果
     */
    @POST("/hq/listUsOptionRankingList")
    @Multipart
    MainThreadObservable<Rs<List<OptionChainListItemBean>>> listUsOptionRankingList(@Part("key") String orderBy,
                                                                                    @Part("offset") int offset,
                                                                                    @Part("limit") int limit,
                                                                                    @Part("order") String order,
                                                                                    @Part("type") String orderType);

    /**
     * 美股期权大盘 隐含波动率结构
     *
     * @param securityCode 标的id
     * @param strikePrices 行权价列
     * @return 返回结果
     */
    @POST("v1/hq/queryUsoptionVolatilityStructure")
    @Multipart
    MainThreadObservable<Rs<VolatilityStructureBean>> queryVolatilityStructure(@Part("securityCode") String securityCode,
                                                                               @Part("strikePrices") String strikePrices);

    /**
     * 查询-大盘 持仓量
     *
     * @param securityCode 标的
     * @param dataType     期权数据维度
     * @param startTime    指定日期
     * @param limit        分页量
     * @param query        查询方向
     * @return 返回结果
     */
    @POST("/hq/queryUsOptionPcrDayLine")
    @Multipart
    MainThreadObservable<Rs<VolOpenIntBean>> queryOpenInterestDayLine(@Part("securityCode") String securityCode,
                                                                      @Part("dataType") int dataType,
                                                                      @Part("startTime") String startTime,
                                                                      @Part("limit") String limit,
                                                                      @Part("queryDirection") String query);

    /**
     * 查询-大盘 期权统计
     *
     * @param securityCode 标的
     * @return 返回结果
     */
    @POST("/hq/queryUsOptionStatistics")
    @Multipart
    MainThreadObservable<Rs<VolOpenIntEvoBean>> queryUsOptionStatistics(@Part("securityCode") String securityCode);

    /**
     * 查询-大盘 VIX走势对比
     *
     * @param securityCode 标的
     * @param startTime    指定日期
     * @param limit        分页量
     * @param query        查询方向
     * @return 返回结果
     */
    @POST("/hq/queryUsOptionComparisonVixDayLine")
    @Multipart
    MainThreadObservable<Rs<VolatilityContrastBean>> queryVixComparison(@Part("securityCode") String securityCode,
                                                                        @Part("startTime") String startTime,
                                                                        @Part("limit") String limit,
                                                                        @Part("queryDirection") String query);

    /**
     * 筹码布局
     */
    @Multipart
    @POST("/hq/queryChipDistributedV2")
    MainThreadObservable<Rs<ChipDataBean>> queryChipDistributionDetail(@Part("securityCode") String securityCode, @Part("dataType") String dataType, @Part("start") String start,
                                                                       @Part("end") String end, @Part("isDetailPage") String isDetailPage);

    /**
     * 查询指定期权合约列表
     *
     * @param securityCode 期权合约列表
     */
    @POST("/hq/listOptionChainDataUs")
    @Multipart
    MainThreadObservable<Rs<List<OptionChainItem>>> queryListOptionChainDataUs(@Part("securityCodes") String securityCode);

    /**
     * 获取盘前数据混合列表（盘前数据+标的物盘后）
     */
    @POST("/hq/listPreOptionChainDataUs")
    @Multipart
    MainThreadObservable<Rs<List<OptionChainItem>>> queryListPreOptionChainDataUs(@Part("securityCodes") String codes);

    /**
     * 查询 简单行情
     */
    @POST("/hq/querySimpleBySecurityCodes")
    @Multipart
    MainThreadObservable<Rs<List<SimpleSnapshotResp>>> queryQuotationsByCodes(@Part("securityCodes") String codes);

    /**
     * 查询-隐含波动率曲线
     *
     * @param securityCode  标的
     * @param tradeDay      交易日
     * @param dataDimension 期权数据维度
     */
    @POST("v1/hq/queryUsOptionStatisticsV1")
    @Multipart
    MainThreadObservable<Rs<VolOpenIntEvoV1Bean>> queryUsOptionStatisticsV1(@Part("securityCode") String securityCode,
                                                                            @Part("tradeDay") String tradeDay,
                                                                            @Part("dataDimension") String dataDimension);

    /**
     * 取指定日期前后的交易日
     *
     * @param dataType       数据类型
     * @param limit          取limit个交易日
     * @param queryDirection 查询方向
     * @param buzzType       行情类型
     * @return 日期列表
     */
    @POST("/hqBasic/queryTradeDayList")
    @Multipart
    MainThreadObservable<Rs<TradeDayBean>> queryTradeDayList(@Part("dataType") String dataType,
                                                             @Part("limit") String limit,
                                                             @Part("queryDirection") String queryDirection,
                                                             @Part("buzzType") String buzzType);

    /**
     * 查询波动率曲面
     *
     * @param securityCode 标的id
     * @param limit        个数
     */
    @POST("v1/hq/getUsOptionVolatilityLines")
    @Multipart
    MainThreadObservable<Rs<List<OptionCalcRateBean>>> getUsOptionVolatilityLines(@Part("securityCode") String securityCode, @Part("limit") String limit);

    /**
     * 获取行权价等信息
     *
     * @param optionCode 标的id
     */
    @POST("v1/hq/optionCalculatorDefaultPage")
    @Multipart
    MainThreadObservable<Rs<OptionCalcPageBean>> getOptionCalculatorDefaultPage(@Part("optionCode") String optionCode);

    /**
     * 分类行情
     *
     * @param listType  列表类型
     * @param offset    偏移量
     * @param limit     分页大小
     * @param key       排序字段
     * @param order     排序方式
     * @param mktTmType 行情实时类型
     */
    @POST("/hq/queryAllHQDetail")
    @Multipart
    MainThreadObservable<Rs<List<MarketStockInfoBean>>> queryAllHqDetail(@Part("listType") int listType, @Part("offset") int offset, @Part("limit") int limit, @Part("key") String key, @Part("order") String order, @Part("mktTmType") int mktTmType);

    /**
     * The mode field is sent as "calType", unlike the "calcType" part used by calcOption, so the
     * two calculator calls do not share parameter names. All four values are posted as plain
     * strings.
     */
    @POST("v1/hq/calcOptionVol")
    @Multipart
    MainThreadObservable<Rs<OptionRateBean>> calcOptionVol(@Part("calType") String calType, @Part("parentCode") String parentCode, @Part("optionCode") String optionCode, @Part("priceType") String priceType);
}
