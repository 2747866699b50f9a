/*
 * Declares Retrofit endpoints for a user's saved stock shapes: saving, updating, paging, loading
 * and deleting them. It also declares endpoints that find stocks with a similar shape and forecast
 * a similar line. Every method is a multipart POST to a fixed path and returns a
 * MainThreadObservable over an Rs-wrapped result. Saved shapes are addressed by a string id. Save
 * does not take that id, while update, load and delete send it, so the id is known only after a
 * shape exists.
 */
package app.api.market;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.hq.FormSimilarBean;
import com.draledor.stock.bean.market.hq.SimilarBean;
import com.draledor.stock.bean.market.hq.StockShapeBean;
import com.draledor.stock.bean.market.hq.StockShapeCandleBean;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * updateUserStockShape sends exactly the parts of saveUserStockShape plus id, so a new field must
 * be added to both. Each shape carries two date pairs, startDate/endDate and
 * displayStartDate/displayEndDate, plus an int klineNum. queryFormSimilarStock takes a parameter
 * named referMarket but sends it as the part correspondMarket, unlike save and update. Shapes are
 * paged by pageNo and pageSize rather than offset and limit. forecastSimilarLine posts under
 * /selectionStock instead of /ccass/formchangestock.
 */
@BizLine(3)
public interface FormShapeApi {
    /**
     *
     * 保存形态收藏
     */

    @Multipart
    @POST("/ccass/formchangestock/saveUserStockShape")
    MainThreadObservable<Rs<BaseBean>> saveUserStockShape(@Part("shapeName") String shapeName,
                                                                 @Part("stockCode") String stockCode,
                                                                 @Part("dataType") int dataType,
                                                                 @Part("referMarket") String referMarket,
                                                                 @Part("startDate") String startDate,
                                                                 @Part(value = "endDate")String endDate,
                                                                 @Part(value = "displayStartDate")String displayStartDate,
                                                                 @Part(value = "displayEndDate")String displayEndDate,
                                                                 @Part(value = "klineNum")int klineNum
    );

    /**
     * 形态区间Id查询
     */
    @Multipart
    @POST("/ccass/formchangestock/getUserShapeStockDataShape")
    MainThreadObservable<Rs<List<StockShapeCandleBean>>> getUserShapeData(@Part("id") String id);


    /**
     * 更新形态
     */
    @Multipart
    @POST("/ccass/formchangestock/updateUserStockShape")
    MainThreadObservable<Rs<BaseBean>> updateUserStockShape(@Part("id") String id,
                                                                   @Part("shapeName") String shapeName,
                                                                   @Part("stockCode") String stockCode,
                                                                   @Part("dataType") int dataType,
                                                                   @Part("referMarket") String referMarket,
                                                                   @Part("startDate") String startDate,
                                                                   @Part(value = "endDate")String endDate,
                                                                   @Part(value = "displayStartDate")String displayStartDate,
                                                                   @Part(value = "displayEndDate")String displayEndDate,
                                                                   @Part(value = "klineNum")int klineNum
    );

    /**
     * 相似走势
     */
    @Multipart
    @POST("/selectionStock/forecastSimilarLine")
    MainThreadObservable<Rs<List<SimilarBean>>> forecastSimilarLine(@Part("stockCode") String stockCode,
                                                                           @Part("dataType") int dataType,
                                                                           @Part("analysisCycle") String analysisCycle,
                                                                           @Part("analysisRange") String analysisRange,
                                                                           @Part("forecastCycle") String forecastCycle

    );

    /**
     * 形态
     */
   @Multipart
   @POST("/ccass/formchangestock/queryFormSimilarStock")
    MainThreadObservable<Rs<FormSimilarBean>> queryFormSimilarStock(@Part("stockCode") String stockCode,
                                                                           @Part("dataType") int dataType,
                                                                           @Part(value = "correspondMarket")String referMarket,
                                                                           @Part("startDate") String startDate,
                                                                           @Part(value = "endDate") String endDate

        );


    /**
     * 分页查询用户形态
     */

    @Multipart
    @POST("/ccass/formchangestock/pageUserStockShape")
    MainThreadObservable<Rs<List<StockShapeBean>>> pageUserStockShape(@Part("pageNo") int pageNo,
                                                                             @Part("pageSize") int pageSize
                                                                             );


    /**
     * 删除形态
     */

    @Multipart
    @POST("/ccass/formchangestock/deleteUserStockShape")
    MainThreadObservable<Rs<BaseBean>> deleteUserStockShape(@Part("id") String id
    );
}
