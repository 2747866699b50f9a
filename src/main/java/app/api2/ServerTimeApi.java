/*
 * Retrofit interface for a POST to the system current-time endpoint, sending the offline-mode
 * header with each call.
 */
package app.api2;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.ServerTimeResp;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ServerTimeApi {

    @Headers("offline-mode: 1")
    @POST("/app/config/systemCurrentTime")
    MainThreadObservable<ServerTimeResp> fetchServerTime();
}
