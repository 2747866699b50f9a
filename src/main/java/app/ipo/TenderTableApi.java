/*
 * Retrofit endpoints for the tender table: a paged delivery list filtered by boardType and step,
 * then detail and stock news for a single delivery id. Each is a multipart POST that returns
 * Rs-wrapped data on a MainThreadObservable.
 */
package app.ipo;

import com.dordevo.ipo.model.TenderTableBean;
import com.dordevo.ipo.model.TenderTableDetailBean;
import com.dordevo.ipo.model.TenderTableNewsBean;
import com.draledor.common.domain.Rs;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.network.rx.MainThreadObservable;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(type = 2)
public interface TenderTableApi {

    @Multipart
    @POST("/ipostock/queryDeliveryList")
    MainThreadObservable<Rs<List<TenderTableBean.DataBean>>> queryDeliveryList(@Part("boardType") String boardType, @Part("step") String step, @Part("pageNo") int pageNo, @Part("pageSize") int pageSize);

    /**
     * Detail and news take the same id part, so one delivery id drives both calls.
     */
    @Multipart
    @POST("/ipostock/queryDeliveryDetail")
    MainThreadObservable<Rs<TenderTableDetailBean.DataBean>> queryDeliveryDetail(@Part("id") Long id);

    @Multipart
    @POST("/ipostock/queryDeliveryStockNews")
    MainThreadObservable<Rs<List<TenderTableNewsBean.DataBean>>> queryDeliveryStockNews(@Part("id") Long id);

}
