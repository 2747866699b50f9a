/*
 * Retrofit interface that posts securityCode and dataType as multipart form parts to
 * /hqBasic/tradeCountdown and returns the parsed Rs<CountDownBean> inside a MainThreadObservable.
 */
package countdown;

import com.dordevo.market.bean.CountDownBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(2)
public interface CountDownApi {

    @Multipart
    @POST("/hqBasic/tradeCountdown")
    MainThreadObservable<Rs<CountDownBean>> fetchTradeCountdown(
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType
    );
}
