/*
 * Declares Retrofit endpoints for stock target info, cornerstone investors, new stocks by industry
 * and the new IPO stock picker. Each returns the Rs-wrapped reply as a MainThreadObservable, and
 * the interface carries BizLine(2).
 */
package app.ipo;

import com.dordevo.ipo.bean.IPOStockListBean;
import com.dordevo.ipo.bean.StockTotalBean;
import com.dordevo.ipo.model.IPOListedBean;
import com.dordevo.ipo.model.SponsorInfoBean;
import com.dordevo.screener.bean.PickConditionBean;
import com.draledor.common.domain.Rs;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.network.rx.MainThreadObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

@BizLine(2)
public interface StockApi {
    /**
     * 股票标的信息
     */
    @POST("/hq/queryStocksInfo")
    @Multipart
    MainThreadObservable<Rs<StockTotalBean>> queryStocksInfo(@Part("securityCodes") String securityCodes,
                                                                    @Part("dataType") String dataType,
                                                                    @Part("key") String key,
                                                                    @Part("offset") String offset,
                                                                    @Part("limit") String limit,
                                                                    @Part("order") String order);

    /**
     * Takes the same securityCodes and dataType parts as queryStocksInfo but returns a list of
     * IPOListedBean instead of a StockTotalBean.
     */
    @POST("/hq/queryCornerstoneInvestor")
    @Multipart
    MainThreadObservable<Rs<List<IPOListedBean>>> queryCornerstoneInvestor(@Part("securityCodes") String securityCodes,
                                                                                  @Part("dataType") String dataType);

    /**
     * 根据行业查找新股
     *
     * @param industryCode  行业代码
     */
    @POST("/hq/queryNewStockIndustry")
    @Multipart
    MainThreadObservable<Rs<SponsorInfoBean>> queryNewStockIndustry(@Part("industryCode") String industryCode,
                                                                           @Part("dataType") int dataType,
                                                                           @Part("limit") int limit,
                                                                           @Part("offset") int offset,
                                                                           @Part("key") String key,
                                                                           @Part("order") String order);

    /**
     * 获取新股选股条件值
     */
    @POST("/hq/stockPick/queryNewIpoPickConditions")
    MainThreadObservable<Rs<ArrayList<PickConditionBean>>> queryNewIpoPickConditions();

    /**
     * 获取新股列表
     */
    @POST("/hq/stockPick/queryNewIpoStockList")
    @Multipart
    MainThreadObservable<Rs<IPOStockListBean>> queryNewIpoStockList(@PartMap() Map<String, Object> requestParams);

}
