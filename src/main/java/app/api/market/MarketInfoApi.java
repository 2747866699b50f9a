/*
 * Declares Retrofit endpoints for a stock's detail page: stock and bond index detail, consult and
 * news lists, red-dot state, ad marquee and banner images, reminder counts, bond snapshots, broker
 * seat settings and a graph preference. Each method returns a MainThreadObservable, mostly over
 * Rs. saveBrokerSeat, countStockRemind and queryBrokerHighlight return bare beans. getStockDetail
 * and getConsultList take their path through @Url, while the rest use fixed paths.
 */
package app.api.market;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.ConsultBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.NewRemaindBean;
import com.draledor.stock.bean.market.NewsBean;
import com.draledor.stock.bean.market.hq.BannerBean;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;
import com.draledor.stock.bean.remind.RemindforcodeBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.detail.bean.BondIndexBean;
import com.draledor.stock.ui.market.detail.bean.BondSimpleBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * getBondIndexDetail and queryBondSimple take parameters named securityCode(s) but send them as
 * the parts isinCode and isinCodes. getStockNews pages by a sinceId cursor, while getConsultList
 * uses offset and limit.
 */
@BizLine(1)
public interface MarketInfoApi {

    /**
     * 查询股票详情
     */
    @Multipart
    @POST
    MainThreadObservable<Rs<StockEntity>> getStockDetail(@Url String path, @Part("securityCode") String securityCode, @Part("dataType") int dataType);

    /**
     * 查询债券指数详情
     */
    @Multipart
    @POST("/bond/index/detail")
    MainThreadObservable<Rs<BondIndexBean>> getBondIndexDetail(
            @Part("isinCode") String securityCode,
            @Part("dataType") int dataType);

    /**
     * 查询资讯列表
     */
    @Multipart
    @POST
    MainThreadObservable<Rs<List<ConsultBean>>> getConsultList(@Url String path, @Part("type") int type, @Part("code") String code, @Part("offset") int offset, @Part("limit") int limit, @Part("dataType") int dataType);


    @Multipart
    @POST("/member/brokerSeat/save")
    MainThreadObservable<BaseBean> saveBrokerSeat(@PartMap Map<String, List<Object>> bodys);

    /**
     * 查询红点信息
     *
     * @return NewRemaindBean
     */
    @Multipart
    @POST("/cms/iisnews/red/dot")
    MainThreadObservable<Rs<NewRemaindBean>> getRedDotInfo(@Part("securityCode") String securityCode, @Part("dataType") int dataType, @Part("noticeId") String noticeId, @Part("reportId") String reportId, @Part("newsId") String newsId);

    @POST("/member/brokerSeat/queryList")
    MainThreadObservable<Rs<List<Integer>>> queryBrokerSeatList();

    /**
     * 查询个股广告跑马灯
     */
    @Multipart
    @POST("/pdp/ad/images/stockMarquee")
    MainThreadObservable<Rs<List<ADImgesBean.DataBean>>> getStockAdImages(@Part("stockCode") String stockCode, @Part("dataType") int dataType, @Part("isGreyMarket") int isGreyMarket, @Part("positionId") int positionId);


    /**
     * 查询新闻资讯
     */
    @Multipart
    @POST("/cms/content/stockNewsV8")
    MainThreadObservable<Rs<NewsBean>> getStockNews(@Part("stockCode") String stockCode, @Part("sinceId") String sinceId, @Part("pageSize") int pageSize);

    /**
     * 查询个股提醒数
     */
    @Multipart
    @POST("/stockRemind/countStockRemind")
    MainThreadObservable<RemindforcodeBean> countStockRemind(@Part("stockCode") String stockCode);

    /**
     * 查询债券列表
     */
    @Multipart
    @POST("/bond/hq/simple")
    MainThreadObservable<Rs<List<BondSimpleBean>>> queryBondSimple(@Part("isinCodes") String securityCodes);

    /**
     * 个股广告banner
     */
    @Multipart
    @POST("/pdp/ad/images/stockAd")
    MainThreadObservable<Rs<BannerBean>> getStockBanner(@Part("positionId") int positionId, @Part("stockCode") String stockCode, @Part("dataType") int dataType, @Part("isGreyMarket") String isGreyMarket);

    /**
     * Pages by pageNo and pageSize and returns BrokerHighlightBean directly. It shares the
     * /member/brokerSeat prefix with saveBrokerSeat and queryBrokerSeatList.
     */
    @Multipart
    @POST("/member/brokerSeat/queryPage")
    MainThreadObservable<BrokerHighlightBean> queryBrokerHighlight(@Part("pageNo") int pageNo,@Part("pageSize") int pageSize);

    /**
     * 查询偏好
     */
    @Multipart
    @POST("/memberpref/queryGraphIndex")
    MainThreadObservable<Rs<String>> queryGraphIndex(@Part("prefType") int prefType, @Part("indexType") String indexType);
}
