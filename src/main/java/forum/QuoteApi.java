/*
 * Retrofit declarations for quote data: minute K-lines, selection details and simple entity
 * lookups. Each is posted as a single multipart securityCodes part and returned as a
 * MainThreadObservable of Rs.
 */
package forum;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.weibo.bean.MinuteKlineBean;
import com.draledor.stock.weibo.bean.QuotesBean;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(2)
public interface QuoteApi {

    /**
     * 分时K线
     */
    @POST("/hq/queryOptionalMinuteKline")
    @Multipart
    MainThreadObservable<Rs<MinuteKlineBean>> queryOptionalMinuteKline(@Part("securityCodes") String securityCodes);


    /**
     * The two list lookups share the same request shape and differ only in path and reply type:
     * QuotesBean here and StockEntity below.
     */
    @POST("/hq/querySelectionDetailByCodes")
    @Multipart
    MainThreadObservable<Rs<List<QuotesBean>>> querySelectionDetailByCodes(@Part("securityCodes") String securityCodes);


    @POST("/hq/querySimpleBySecurityCodes")
    @Multipart
    MainThreadObservable<Rs<List<StockEntity>>> querySimpleBySecurityCodes(@Part("securityCodes") String securityCodes);

}
