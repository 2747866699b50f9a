/*
 * Retrofit interface for three multipart POST queries of valuation analysis: market-wide,
 * same-industry peers of one security, and a single security with a nearlyYears part. Each
 * parameter is sent as a string form part, and each call returns a MainThreadObservable of an Rs
 * wrapper around the response bean.
 */
package valuation.api;

import com.dordevo.valuation.bean.AnalysisIndustryBean;
import com.dordevo.valuation.bean.MarketAnalysisBean;
import com.dordevo.valuation.bean.StockAnalysisBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(2)
public interface ValuationApi {

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the other two paths start with '/' and resolve from the host root.
     */
    @POST("hq/queryMarketValuationAnalysis")
    @Multipart
    MainThreadObservable<Rs<MarketAnalysisBean>> queryMarketValuation(
            @Part("dataType") String dataType,
            @Part("key") String key,
            @Part("order") String order,
            @Part("limit") String limit,
            @Part("offset") String offset,
            @Part("indicatorType") String indicatorType,
            @Part("isDetailPage") String isDetailPage
    );

    @Multipart
    @POST("/hq/queryValuationAnalysisInSameIndustry")
    MainThreadObservable<Rs<AnalysisIndustryBean>> queryIndustryValuation(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("indicatorType") String indicatorType,
            @Part("key") String key,
            @Part("order") String order,
            @Part("limit") String limit,
            @Part("offset") String offset
    );

    @Multipart
    @POST("/hq/queryValuationAnalysis")
    MainThreadObservable<Rs<StockAnalysisBean>> queryStockValuation(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("indicatorType") String indicatorType,
            @Part("nearlyYears") String nearlyYears,
            @Part("isDetailPage") String isDetailPage
    );
}
