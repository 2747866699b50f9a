/*
 * Turns one Retrofit call into an Observable that runs asynchronously. Each subscription clones
 * the call, gives the observer a CallCallback as its Disposable, and enqueues the clone. Before
 * enqueueing, it asks HttpCache for a cached answer and keeps the returned status in the callback,
 * so a network failure can wait for the cache delivery. Subscribers are rejected unless
 * ObserverHolder is enabled. If building the request throws IllegalStateException, the call is
 * patched by RetrofitCallFixer and built once more.
 */
package retrofit.rx;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.draledor.network.converter.Wrapper;
import com.draledor.network.http.CallException;
import com.draledor.network.http.HttpCache;
import com.draledor.network.http.HttpWatcher;
import com.draledor.network.rx.ObserverHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述: 非阻塞式（异步）调用的Observable。
 */
@Instrumented
final class HttpCallObservable<T> extends Observable<Response<Wrapper<T>>> {
    private final Call<Wrapper<T>> call;
    /**
     * Passed to HttpCache so a cached body can be read back as this type.
     */
    private final Type type;

    HttpCallObservable(Call<Wrapper<T>> originalCall, Type type) {
        this.call = originalCall;
        this.type = type;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<Wrapper<T>>> observer) {
        //由于我们采用了非阻塞式调用，所以需要调用Callback。
        // Since Call is a one-shot type, clone it for each new observer.
        Call<Wrapper<T>> call = this.call.clone();
        //利用观察者Observer和调用Call实例化我们的回调call。
        CallCallback<T> callback = new CallCallback<>(call, observer);
        // The observer gets its Disposable before any terminal event, as RxJava requires; this
        // includes the rejection just below.
        observer.onSubscribe(callback);
        if (!ObserverHolder.isEnabled()) {
            observer.onError(new IllegalArgumentException("必须使用HttpObserver或者HttpBadObserver订阅"));
            return;
        }
        Request request;
        try {
            //获取请求对象request
            request = call.request();
        } catch (IllegalStateException e) {
            //获取失败时，修正请求工厂后再次获取。
            RetrofitCallFixer.fixFormEncoding(call);
            // Needed for definite assignment; if the second attempt throws, the observer gets that
            // error and nothing is enqueued.
            request = null;
            try {
                //再次获取请求对象request
                request = call.request();
            } catch (Exception ex) {
                observer.onError(ex);
            }
        }
        //获取到请求对象request后才发起请求。
        if (request != null) {
            //先看是否命中缓存
            callback.setTracker(HttpCache.fetchFromCache(observer, request, type));
            //利用Call来执行请求。
            Call<Wrapper<T>> finalCall = call;
            if (!Objects.nonNull(finalCall)) {
                finalCall.enqueue(callback);
            } else {
                Retrofit2Instrumentation.enqueue(finalCall, callback);
            }
        }
    }

    /**
     * Bridges Retrofit's callback to the observer and also serves as its Disposable; disposing
     * cancels the cloned call, so onFailure returns silently and onResponse drops the result.
     */
    private static final class CallCallback<T> implements Disposable, Callback<Wrapper<T>> {
        private final Call<?> call;
        private final Observer<? super Response<Wrapper<T>>> observer;
        private volatile boolean disposed;
        /**
         * Set just before onComplete, so an exception thrown there goes to RxJavaPlugins instead
         * of becoming a second terminal event.
         */
        boolean completed = false;
        /**
         * Status returned by HttpCache.fetchFromCache; when null, onFailure reports at once.
         */
        private HttpCache.CacheStatus tracker;

        CallCallback(Call<?> call, Observer<? super Response<Wrapper<T>>> observer) {
            this.call = call;
            this.observer = observer;
        }

        void setTracker(HttpCache.CacheStatus tracker) {
            this.tracker = tracker;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onFailure(Call<Wrapper<T>> call, @NonNull Throwable t) {
            // Notified before the cancel check, so failures of disposed subscriptions are still
            // recorded.
            HttpWatcher.INSTANCE.onFailure(call.request(), t);
            if (call.isCanceled()) {
                return;
            }
            // Polls every 200 ms while the cache status is incomplete, for i from 0 through 10: at
            // most 11 sleeps, about 2.2 seconds, before the error goes out. An interrupt only
            // prints its trace and the loop continues.
            for (int i = 0; tracker != null && !tracker.isComplete() && i <= 10; i++) {
                //休眠等待缓存状态改变
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                Throwable wrapper = new CallException(t, call);
                observer.onError(wrapper);
            } catch (Throwable inner) {
                // Fatal errors are rethrown; any other, combined with the original failure, goes
                // to the global RxJava handler because the observer itself threw.
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }
        @Override
        public void onResponse(@NonNull Call<Wrapper<T>> call, @NonNull Response<Wrapper<T>> response) {
            HttpWatcher.INSTANCE.onResponse(response.raw());
            if (disposed) {
                return;
            }

            try {
                observer.onNext(response);
                if (!disposed) {
                    completed = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                if (completed) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }
    }
}
