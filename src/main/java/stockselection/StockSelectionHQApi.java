package stockselection;

import com.dordevo.core.model.StockBaseBean;
import com.dordevo.screener.bean.PickConditionBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.screener.bean.SelectionStrategiesBean;
import com.dordevo.screener.bean.StockListBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The quotation side of the stock screener: the pick conditions, the stocks a set of conditions
 * selects, and the ready-made strategies.
 */
@BizLine(BizLine.QUOTATION)
public interface StockSelectionHQApi {

    /**
     * 获取选股条件值
     */
    @POST("/hq/stockPick/queryPickConditions")
    MainThreadObservable<Rs<ArrayList<PickConditionBean>>> queryPickConditions();

    /**
     * 按条件选股; params are the condition fields plus offset, limit and the optional orderBy/order.
     */
    @Multipart
    @POST("/hq/stockPick/queryStockList")
    MainThreadObservable<Rs<StockListBean>> queryStockList(@PartMap Map<String, Object> params);

    /**
     * Several condition sets at once ("search": each with its "id"); one result per id.
     */
    @Multipart
    @POST("/hq/stockPick/searchPlanStocks")
    MainThreadObservable<Rs<List<SelectionStockBean>>> searchPlanStocks(@PartMap Map<String, ArrayList<Map<String, Object>>> params);

    /**
     * 策略选股
     */
    @POST("/hq/stockPick/queryStrategyList")
    MainThreadObservable<Rs<List<SelectionStrategiesBean>>> getStrategyList();

    /**
     * 股票基础信息 (the list the result tables are filled from).
     */
    @POST("/hq/queryStockBaseList")
    MainThreadObservable<Rs<List<StockBaseBean>>> getStockBaseList();
}
