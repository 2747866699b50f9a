/*
 * Retrofit CallAdapter that wraps a call in a WrapperObservable, driven by the blocking
 * SyncCallObservable when isSync is set and by the enqueueing HttpCallObservable otherwise. With
 * isSingle set, the result is narrowed to a Single.
 */
package retrofit.rx;

import androidx.annotation.NonNull;

import com.draledor.network.converter.Wrapper;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * @描述: 请求适配器
 */
public class WrapperCallAdapter<R> implements CallAdapter<Wrapper<R>, Object> {
    private final Type responseType;
    private final boolean isSync;
    private final boolean isSingle;

    public WrapperCallAdapter(Type responseType, boolean isSync, boolean isSingle) {
        this.responseType = responseType;
        this.isSync = isSync;
        this.isSingle = isSingle;
    }

    /**
     * 按需返回Observable或Single。
     */
    @Override
    public Object adapt(@NonNull Call<Wrapper<R>> call) {
        Observable<Response<Wrapper<R>>> observable = isSync ? new SyncCallObservable<>(call)
                : new HttpCallObservable<>(call, responseType);
        //这里是核心Observable
        WrapperObservable<R> observer = new WrapperObservable<>(observable);
        // singleOrError emits an error if the source completes empty or emits more than one item.
        return isSingle ? observer.singleOrError() : observer;
    }

    @Override
    public Type responseType() {
        return responseType;
    }
}
