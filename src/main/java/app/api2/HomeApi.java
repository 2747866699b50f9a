/*
 * Retrofit interface for home, quote and account endpoints. Each method POSTs to a fixed path, or
 * in one case to a URL given at call time, and returns a MainThreadObservable of the parsed
 * response, usually wrapped in Rs. Multipart methods send each @Part argument as a named form
 * field, and methods without @Multipart take no arguments. Several paths are shared by methods
 * that differ only in their parts, headers or declared result type.
 */
package app.api2;

import com.dordevo.net.service.ServiceAutoBean;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.CommonBannerBean;
import com.draledor.stock.bean.PdpStockMarqueeBean;
import com.draledor.stock.bean.StartADBean;
import com.draledor.stock.bean.UserExtInfoBean;
import com.draledor.stock.bean.fingerprint.TouchSaveBean;
import com.draledor.stock.bean.home.ABPlanBean;
import com.draledor.stock.bean.quotation.DividendBean;
import com.draledor.stock.bean.trans.PrefQueryBean;
import com.draledor.stock.bean.trans.PrefSetBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.weibo.api.bean.StockKeyword;

import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface HomeApi {

    /**
     * fetchTeachAdvertise and fetchIpoAdvertise post to this same path; the same positionId
     * request is parsed here as CommonBannerBean and there as TeachAdvertiseBean, so the declared
     * type decides which fields are read.
     */
    @Multipart
    @POST("/pdp/ad/images/v2")
    MainThreadObservable<Rs<CommonBannerBean>> fetchBannerImages(@Part("positionId") int positionId);

    /**
     * The result is not wrapped in Rs, so PdpStockMarqueeBean itself has to match the whole
     * response body.
     */
    @Multipart
    @POST("/pdp/ad/images/common/stockMarquee")
    MainThreadObservable<PdpStockMarqueeBean> fetchStockMarquee(@Part("stockCode") String stockCode,
                                                                @Part("dataType") int dataType, @Part("isGreyMarket") int isGreyMarket,
                                                                @Part("positionId") int positionId);

    @Multipart
    @POST("/infomine/queryDividends")
    MainThreadObservable<Rs<List<DividendBean>>> fetchDividends(@Part("stockCode") String stockCode, @Part("dataType") int dataType);

    /**
     * Only this and fetchTradeListVersioned add the App-Cache header; fetchTradeListDirected below
     * posts the same path and parts without it.
     */
    @Headers("App-Cache: 3")
    @POST("/stock/queryTradeList")
    @Multipart
    MainThreadObservable<Rs<List<TradeListBean>>> fetchTradeList(@Part("stockCode") String stockCode, @Part("stockName") String stockName,
                                                                        @Part("exchangeType") String exchangeType, @Part("startDate") String startDate,
                                                                        @Part("queryDirection") int queryDirection, @Part("queryType") int queryType,
                                                                        @Part("limit") int limit);
    @POST("/stock/queryTradeList")
    @Multipart
    MainThreadObservable<Rs<List<TradeListBean>>> fetchTradeListDirected(@Part("stockCode") String stockCode, @Part("stockName") String stockName,
                                                                        @Part("exchangeType") String exchangeType, @Part("startDate") String startDate,
                                                                        @Part("queryDirection") int queryDirection, @Part("queryType") int queryType,
                                                                        @Part("limit") int limit);


    /**
     * 查询股票相关关键字
     */
    @Multipart
    @POST("/forum-v2/status/stockKeywords")
    MainThreadObservable<Rs<List<StockKeyword>>> fetchStockKeywords(@Part("stockCodes") String stockCodes, @Part("stockNames") String stockNames
            ,@Part("dataTypes") String dataTypes);

    /**
     * 未读消息统计
     */
    @Multipart
    @POST("/biz/msg/unread/count")
    MainThreadObservable<Rs<Map<String, Integer>>> fetchUnreadCount(@Part("bizCodes") String bizCodes);

    @POST("/pdp/tip/position/all")//无参
    MainThreadObservable<Rs<List<ADImgesBean.DataBean>>> fetchTipPositionAll();

    /**
     * 启动广告
     */
    @POST("/pdp/launch/image")//无参
    MainThreadObservable<Rs<List<StartADBean>>> fetchStartImage();

    /**
     * Posts to the same endpoint as AccountApi.setPrefBatch, but returns an observable parsed as
     * PrefSetBean instead of delivering through a callback.
     */
    @POST("/memberpref/setPrefBatchNew")
    @Multipart
    MainThreadObservable<PrefSetBean> setPrefBatchNew(@Part("prefTypes") String prefTypes);

    /**
     * positionIds travels as one string part; the response is a map from Integer keys to lists of
     * image beans.
     */
    @POST("/pdp/ad/images/v2/queryImagesByPositionIds")
    @Multipart
    MainThreadObservable<Rs<Map<Integer, List<TeachAdvertiseBean.ImagesBean>>>> queryImagesByPositionIds(@Part("positionIds") String positionIds);

    @POST("/member/ext/myInfo")
    @Multipart
    MainThreadObservable<Rs<UserExtInfoBean>> fetchUserExtInfo(@Part("reqInfo") String reqInfo);

    @Multipart
    @POST("/abtest/check/batch")
    MainThreadObservable<Rs<List<ABPlanBean>>> checkAbPlans(@Part("bizIds") String bizIds);

    /**
     * 教学广告
     */
    @Multipart
    @POST("/pdp/ad/images/v2")
    MainThreadObservable<Rs<TeachAdvertiseBean>> fetchTeachAdvertise(@Part("positionId") int positionId);

    /**
     * 上传指纹密钥信息
     */
    @Multipart
    @POST("/passport/touchid/save")
    MainThreadObservable<TouchSaveBean> saveTouchId(@PartMap Map<String, String> params);

    /**
     * Adds an ipoId part to the positionId request on /pdp/ad/images/v2 and reads the result as
     * TeachAdvertiseBean.
     */
    @Multipart
    @POST("/pdp/ad/images/v2")
    MainThreadObservable<Rs<TeachAdvertiseBean>> fetchIpoAdvertise(@Part("positionId") int positionId, @Part("ipoId") String ipoId);

    /**
     * Same path as the other trade-list methods, but sends version and endDate in place of
     * queryDirection and limit.
     */
    @Headers("App-Cache: 3")
    @Multipart
    @POST("/stock/queryTradeList")
    MainThreadObservable<Rs<List<TradeListBean>>> fetchTradeListVersioned(@Part("stockCode") String stockCode, @Part("stockName") String stockName, @Part("version") int version,
                                                                        @Part("exchangeType") String exchangeType, @Part("startDate") String startDate,
                                                                        @Part("endDate") String endDate, @Part("queryType") int queryType);
    /**
     * 批量查询用户偏好
     */
    @POST("/memberpref/batchQueryPref")
    @Multipart
    MainThreadObservable<PrefQueryBean> batchQueryPref(@Part("prefTypes") String prefTypes, @Part("notifyAgInfo") int notifyAgInfo);

    @Multipart
    @POST
    MainThreadObservable<Rs<ServiceAutoBean>> fetchServiceAuto(@Url String url,@Part("siteCode") String siteCode);
}
