/*
 * Retrofit service whose single multipart POST sends a bizCode part to /biz/msg/read and returns
 * the Rs reply as a MainThreadObservable.
 */
package app.ipo;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MessageApi {
    @POST("/biz/msg/read")
    @Multipart
    MainThreadObservable<Rs<Object>> markMessageRead(@Part("bizCode") String bizCode);
}
