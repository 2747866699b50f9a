package app.api2;

import com.dordevo.core.model.StockBaseBean;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.QuotesBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.search.SearchEtfinfoBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.net.bean.OptionItemBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 股票相关（行情）接口
 */
@BizLine(2)
public interface StockQuoteApi {

    /** 日K */
    @Multipart
    @POST("/hq/queryKlineByDate")
    MainThreadObservable<Rs<KlineBean>> queryKlineByDate(@Part("securityCode") String securityCode,
                                                                @Part("type") String type,
                                                                @Part("fqType") String fqType,
                                                                @Part("startTime") String startTime,
                                                                @Part("endTime") String endTime,
                                                                @Part("dataType") int dataType);

    /** 简版快照 */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    MainThreadObservable<Rs<List<SimpleSnapshotResp>>> querySimpleSnapshots(@Part("securityCodes") String securityCodes);

    /** 期权每手数量 */
    @Multipart
    @POST("/hq/getOptionLotSize")
    MainThreadObservable<Rs<Map<String, String>>> getOptionLotSize(@Part("securityCode") String securityCode);

    /** 批量期权简版快照 */
    @Multipart
    @POST("/hq/queryDetailBySecurityCodeBatch")
    MainThreadObservable<Rs<List<OptionItemBean>>> queryDetailBatch(@Part("securityCodes") String securityCodes,
                                                                           @Part("dataTypes") String dataTypes);

    /** 实时更新k线 */
    @Multipart
    @POST("/hq/queryMiniMinuteKline")
    MainThreadObservable<Rs<List<String>>> queryMiniMinuteKline(@Part("securityCode") String securityCode,
                                                                       @Part("type") int type,
                                                                       @Part("fqType") int fqType,
                                                                       @Part("startTime") String startTime,
                                                                       @Part("queryDirection") int queryDirection,
                                                                       @Part("limit") int limit,
                                                                       @Part("dataType") int dataType);

    /** 查询美股盘前盘后 */
    @Headers("App-Cache: 3")
    @Multipart
    @POST("/hq/queryUsPMinute")
    MainThreadObservable<Rs<PreMinsBean>> queryUsPMinute(@Part("securityCode") String securityCode,
                                                                @Part("mktTmType") int mktTmType,
                                                                @Part("dataType")String dataType);

    /** 分钟k线-按日期查询 */
    @Multipart
    @POST("/hq/queryMinuteKlineByDate")
    MainThreadObservable<Rs<KlineBean>> queryMinuteKlineByDate(@Part("securityCode") String securityCode,
                                                                @Part("type") String type,
                                                                 @Part("fqType") String fqType,
                                                                 @Part("startTime") String startTime,
                                                                 @Part("endTime") String endTime,
                                                                 @Part("dataType") int dataType);

    /**
     * All codes travel in the single securityCodes text part, and the reply is decoded as a list
     * of QuotesBean.
     */
    @Multipart
    @POST("/hq/querySelectionDetailByCodes")
    MainThreadObservable<Rs<List<QuotesBean>>> querySelectionDetailByCodes(@Part("securityCodes") String securityCodes);

    /** 获取etf 持有还是在etf中 */
    @Multipart
    @POST("/hq/etf/queryBelongOrHolding")
    MainThreadObservable<Rs<SearchEtfinfoBean>> queryEtfBelongOrHolding(@Part("securityCode") String securityCode,
                                                                               @Part("dataType")String dataType);

    /** 窝轮正股信息 */
    @Multipart
    @POST("/hq/querySimpleByWarrantCode")
    MainThreadObservable<Rs<StockEntity>> querySimpleByWarrantCode(@Part("securityCode") String securityCode,
                                                                          @Part("dataType") int dataType);

    /** 判断是否是窝轮 */
    @Multipart
    @POST("/hq/queryWarrantHKCode")
    MainThreadObservable<Rs<StockBaseBean>> queryWarrantHkCode(@Part("securityCode") String securityCode);

    @Headers("App-Cache: 0")
    @POST("/hqBasic/queryCurrentPreIpoEpV2")
    MainThreadObservable<Rs<List<Object>>> queryCurrentPreIpoEp();

    /**
     * Uses the same path as queryUsPMinute, adds a startTime part and drops its App-Cache header.
     * Parameter order does not matter, since each part is sent under its own name.
     */
    @Multipart
    @POST("/hq/queryUsPMinute")
    MainThreadObservable<Rs<PreMinsBean>> queryUsPMinuteWithStart(@Part("startTime") String startTime,
                                                                         @Part("securityCode") String securityCode,
                                                                         @Part("mktTmType") int mktTmType,
                                                                         @Part("dataType")String dataType);

    /**
     * Returns one SimpleSnapshotResp, where querySimpleSnapshots returns a list for several codes.
     * dataType and mixReq go out as text parts as given.
     */
    @Multipart
    @POST("/hq/queryDetailBySecurityCode")
    MainThreadObservable<Rs<SimpleSnapshotResp>> queryDetailBySecurityCode(@Part("securityCode") String securityCode,
                                                                             @Part("dataType")String dataType,
                                                                             @Part("mixReq")String mixReq);
    /** 期权-查询美股盘前盘后数据 */
    @Multipart
    @POST("/hq/queryOptionUsPMinute")
    MainThreadObservable<Rs<PreMinsBean>> queryOptionUsPMinute(@Part("startTime") String startTime,
                                                                      @Part("securityCode") String securityCode,
                                                                      @Part("mktTmType") int mktTmType,
                                                                      @Part("dataType")String dataType);


    /** 美股期权母代码 */
    @POST("v1/hq/queryUsOptionParentCodes")
    MainThreadObservable<Rs<List<String>>> queryUsOptionParentCodes();

    /**
     * This is a bodiless POST whose path has a leading slash, so it resolves from the host root
     * rather than from the base URL's path. The reply is a string-to-string map.
     */
    @POST("/hq/future/queryAllFuturesMainContractMonthAndYear")
    MainThreadObservable<Rs<Map<String, String>>> queryAllFuturesMainContractMonthAndYear();

    /**
     * Uses the same path and part as querySimpleSnapshots, but the reply is decoded into
     * StockEntity instead of SimpleSnapshotResp. Choose between the two by the bean the caller
     * needs.
     */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    MainThreadObservable<Rs<List<StockEntity>>> querySimpleBySecurityCodes(@Part("securityCodes") String securityCodes);

}
