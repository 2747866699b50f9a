/*
 * Declares a Retrofit endpoint that posts a stock code as a single multipart form part named
 * stockCode and returns a MainThreadObservable wrapping an Rs of SimpleOptionBean.
 */
package app.option.network;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.SimpleOptionBean;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OptionStockService {
    @POST("/optionStock/queryByStockCode")
    @Multipart
    MainThreadObservable<Rs<SimpleOptionBean>> queryByStockCode(@Part("stockCode") String stockCode);

}
