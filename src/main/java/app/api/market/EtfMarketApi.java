/*
 * Declares Retrofit endpoints for ETF lists, ETF counts, industry groupings and market views, for
 * index lists, the most active securities, option position changes and security snapshots. Each
 * method returns a MainThreadObservable over its response type. Most types are wrapped in Rs,
 * while EtfFilterCountBean, MarketEtfDetailBean, MarketEtfBean and IndexListBean come back bare.
 * Every method except getEtfSubList sends its arguments as multipart form parts. Methods that take
 * an @Url String have no fixed path, so the caller supplies the endpoint on each call.
 */
package app.api.market;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.AllIndexBean;
import com.draledor.stock.bean.IndexListBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.bean.market.EtfFilterCountBean;
import com.draledor.stock.bean.market.EtfSubBean;
import com.draledor.stock.bean.market.MarketEtfBean;
import com.draledor.stock.bean.market.MarketEtfDetailBean;
import com.draledor.stock.bean.market.MarketEtfIndustryBean;
import com.draledor.stock.bean.quotation.OptionChangedBean;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

@BizLine(2)
public interface EtfMarketApi {
    /**
     * 查询ETF子分类
     */
    @POST
    MainThreadObservable<Rs<List<EtfSubBean>>> getEtfSubList(@Url String url);


    /**
     * 查询ETF列表
     */
    @Multipart
    @POST("/hq/queryEtfMarketByFilter")
    MainThreadObservable<Rs<List<ETFDetailBean>>> queryEtfByFilter(@Part("marketType") String marketType,
                                                                          @Part("subType") String subType,
                                                                          @Part("offset") int offset,
                                                                          @Part("limit") int limit,
                                                                          @Part("orderBy") String orderBy,
                                                                          @Part("order") String order);

    /**
     * 查询ETF计数
     */
    @Multipart
    @POST
    MainThreadObservable<EtfFilterCountBean> getEtfFilterCount(@Url String url, @Part("subTypeCodes") String subTypeCodes, @Part("offset") int offset, @Part("limit") int limit);

    /**
     * 查询大盘指数列表
     */
    @Multipart
    @POST("/hq/queryAllIndexInfo")
    MainThreadObservable<Rs<AllIndexBean>> getAllIndexInfo(@Part("apiVersion") int apiVersion);

    /**
     * Fetches ETF entries grouped by industry for the given type string. Paging uses offset and
     * limit, and the list comes back wrapped in Rs.
     */
    @Multipart
    @POST("/hq/queryETFOfIndustry")
    MainThreadObservable<Rs<List<MarketEtfIndustryBean>>> getEtfOfIndustry(@Part("type") String type, @Part("offset") int offset, @Part("limit") int limit);

    /**
     * offset and limit are boxed Integer here, unlike the int used by getEtfMarket. A caller may
     * pass null, and Retrofit then leaves that part out of the request. The result is
     * MarketEtfDetailBean itself, not wrapped in Rs.
     */
    @Multipart
    @POST("/hq/queryETFMarketDetail")
    MainThreadObservable<MarketEtfDetailBean> getEtfMarketDetail(@Part("cmsMarketType") String cmsMarketType, @Part("timeType") String timeType, @Part("offset") Integer offset, @Part("limit") Integer limit, @Part("orderBy") String orderBy, @Part("order") String order);

    /**
     * 查询ETF列表
     */
    @Multipart
    @POST
    MainThreadObservable<Rs<List<ETFDetailBean>>> getEtfDetailList(@Url String url, @Part("subTypeCodes") String subTypeCodes, @Part("order") String order, @Part("offset") int offset, @Part("limit") int limit, @Part("orderBy") String orderBy);

    /**
     * 指数列表（按市场），路径由调用方给出
     */
    @Multipart
    @POST
    MainThreadObservable<IndexListBean> queryIndexList(@Url String url, @Part("dataType") int dataType, @Part("apiVersion") int apiVersion);

    /**
     * Same parts and result type as queryIndexList and getIndexListByUrl, but the path is fixed.
     */
    @Multipart
    @POST("/hq/querySimpleByIndexCodes")
    MainThreadObservable<IndexListBean> getSimpleIndexList(@Part("dataType") int dataType, @Part("apiVersion") int apiVersion);

    /**
     * Sends the same first four parts as getEtfMarketDetail with no ordering. Because offset and
     * limit are primitives, they are always sent.
     */
    @Multipart
    @POST("/hq/queryETFMarket")
    MainThreadObservable<MarketEtfBean> getEtfMarket(@Part("cmsMarketType") String cmsMarketType, @Part("timeType") String timeType, @Part("offset") int offset, @Part("limit") int limit);

    /**
     * 查询最活跃证券
     */
    @Multipart
    @POST("/hq/findTopFiveHotStock")
    MainThreadObservable<Rs<List<StockEntity>>> getTopFiveHotStocks(@Part("limit") String limit, @Part("dataType") String dataType);

    /**
     * 查询期权持仓变化
     */
    @Multipart
    @POST("/hq/institutionalChanges")
    MainThreadObservable<Rs<OptionChangedBean>> getInstitutionalChanges(@Part("type") String type, @Part("limit") int limit, @Part("upOffset") int upOffset, @Part("downOffset") int downOffset, @Part("key") String key, @Part("price") String price, @Part("compareDirect") int compareDirect);


    /**
     * Identical in signature to queryIndexList. Both resolve the caller's URL per call and return
     * the bare IndexListBean.
     */
    @Multipart
    @POST
    MainThreadObservable<IndexListBean> getIndexListByUrl(@Url String url, @Part("dataType") int dataType, @Part("apiVersion") int apiVersion);

    /**
     * All codes travel in one string part, so the caller decides how they are joined.
     */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    MainThreadObservable<Rs<List<StockEntity>>> querySimpleBySecurityCodes(@Part("securityCodes") String securityCodes);
}
