/*
 * Declares Retrofit endpoints for grid back-testing, the grid stock pool and the to-do list, each
 * posting multipart form fields and returning a MainThreadObservable of an Rs-wrapped bean. The
 * two back-test calls take the same stock, range, date and price fields. queryBackTestResult adds
 * explicit up and down steps and a base security code. No state is kept between calls.
 */
package api2;

import com.dordevo.trade.account.todo.TaskListBean;
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepBean;
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepResultBean;
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean;
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.condorder.data.bean.FitGridStockListBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(3)
public interface GridBackTestApi {

    @Multipart
    @POST("/gridBackTest/recommend")
    MainThreadObservable<Rs<BackTestResultBean>> queryBackTestRecommend(
            @Part("stockCode") String stockCode,
            @Part("exchangeType") String exchangeType
    );

    @Multipart
    @POST("/gridStockPool/quertList")
    MainThreadObservable<Rs<GridStockPoolListBean>> queryGridStockPool(
            @Part("marketType") String marketType
    );

    /**
     * Takes no upStep or downStep, unlike queryBackTestResult. cycType, stepType and multiEntrust
     * are ints and always sent, while a null String field is left out.
     */
    @Multipart
    @POST("/gridBackTest/optimal")
    MainThreadObservable<Rs<BackTestOptimalStepBean>> queryOptimalBackTest(
            @Part("stockCode") String stockCode,
            @Part("exchangeType") String exchangeType,
            @Part("cycType") int cycType,
            @Part("gridMaxLimit") String gridMaxLimit,
            @Part("gridMinLimit") String gridMinLimit,
            @Part("startDate") String startDate,
            @Part("endDate") String endDate,
            @Part("basePrice") String basePrice,
            @Part("stepType") int stepType,
            @Part("amount") String amount,
            @Part("tradeCost") String tradeCost,
            @Part("multiEntrust") int multiEntrust
    );

    /**
     * Uses the same path as queryGridStockPool but sends no marketType part, since the method
     * takes no parameters.
     */
    @POST("/gridStockPool/quertList")
    MainThreadObservable<Rs<GridStockPoolListBean>> queryGridStockPoolAll();

    /**
     * Parameters match queryOptimalBackTest up to stepType. After that come upStep and downStep,
     * and baseSecurityCode is appended last.
     */
    @Multipart
    @POST("/gridBackTest/result")
    MainThreadObservable<Rs<BackTestResultBean>> queryBackTestResult(
            @Part("stockCode") String stockCode,
            @Part("exchangeType") String exchangeType,
            @Part("cycType") int cycType,
            @Part("gridMaxLimit") String gridMaxLimit,
            @Part("gridMinLimit") String gridMinLimit,
            @Part("startDate") String startDate,
            @Part("endDate") String endDate,
            @Part("basePrice") String basePrice,
            @Part("stepType") int stepType,
            @Part("upStep") String upStep,
            @Part("downStep") String downStep,
            @Part("amount") String amount,
            @Part("tradeCost") String tradeCost,
            @Part("multiEntrust") int multiEntrust,
            @Part("baseSecurityCode") String baseSecurityCode
    );

    @Multipart
    @POST("/gridBackTest/optimalResult")
    MainThreadObservable<Rs<BackTestOptimalStepResultBean>> queryOptimalResult(
            @Part("reqId") String reqId
    );

    /**
     * limit is a String here, so the caller formats the number. marketTypes travels as one String
     * field.
     */
    @Multipart
    @POST("/gridStockPool/fitGridCond")
    MainThreadObservable<Rs<FitGridStockListBean>> queryFitGridStocks(
            @Part("limit") String limit,
            @Part("marketTypes") String marketTypes
    );

    @POST("/todoRecord/queryList")
    MainThreadObservable<Rs<TaskListBean>> queryTodoList();
}
