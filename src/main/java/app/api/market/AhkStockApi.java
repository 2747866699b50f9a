/*
 * Declares one multipart POST call that fetches a page of AH share rows, sorted by the order and
 * orderBy parts and windowed by offset and limit.
 */
package app.api.market;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.AHStockBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(2)
public interface AhkStockApi {

    @Multipart
    @POST("/hq/ah/queryAhkList")
    MainThreadObservable<AHStockBean> queryAhkList(
            @Part("order") String order,
            @Part("orderBy") String orderBy,
            @Part("offset") int offset,
            @Part("limit") int limit
    );

}
