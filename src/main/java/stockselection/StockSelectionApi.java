package stockselection;

import com.dordevo.screener.bean.PlanBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The member's saved stock-selection plans (create, update, copy, count, list).
 */
@BizLine(BizLine.PLATFORM)
public interface StockSelectionApi {

    /**
     * 新建选股方案; the result holds the new "planId" ("-1" when it failed).
     */
    @Multipart
    @POST("/member/stockPickPlan/create")
    MainThreadObservable<Rs<Map<String, String>>> createPlan(@PartMap Map<String, Object> params);

    /**
     * 修改选股方案; params carry "planId" besides the fields of createPlan.
     */
    @Multipart
    @POST("/member/stockPickPlan/update")
    MainThreadObservable<Rs<Map<String, String>>> updatePlan(@PartMap Map<String, Object> params);

    /**
     * 复制选股方案; the result holds the copy's "planId".
     */
    @Multipart
    @POST("/member/stockPickPlan/copy")
    MainThreadObservable<Rs<Map<String, String>>> copyPlan(@Part("planId") String planId);

    /**
     * 方案数量 of the given pick type ("" for all).
     */
    @Multipart
    @POST("/member/stockPickPlan/count")
    MainThreadObservable<Rs<Integer>> getSchemeCount(@Part("pickType") String pickType);

    /**
     * 方案列表, a page of offset/limit.
     */
    @Multipart
    @POST("/member/stockPickPlan/list")
    MainThreadObservable<Rs<List<PlanBean>>> getPlanList(@Part("offset") int offset,
                                                         @Part("limit") int limit,
                                                         @Part("pickType") String pickType);
}
