/*
 * Runs one Retrofit call synchronously on the subscribing thread. Each subscription clones the
 * call, gives the observer a CallDisposable and blocks in execute until the response arrives. The
 * response and the completion are delivered only while the disposable is not disposed. Thrown
 * errors go to the observer, or to RxJavaPlugins once it has terminated. Subscribers are rejected
 * unless ObserverHolder is enabled.
 */
package retrofit.rx;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.draledor.network.converter.Wrapper;
import com.draledor.network.rx.ObserverHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @描述: 阻塞式（同步）调用的Observable。
 */
@Instrumented
final class SyncCallObservable<T> extends Observable<Response<Wrapper<T>>> {

    private final Call<Wrapper<T>> call;

    SyncCallObservable(Call<Wrapper<T>> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<Wrapper<T>>> observer) {
        //clone一个同步Call
        Call<Wrapper<T>> call = this.call.clone();
        //实现一个CallDisposable对象
        CallDisposable disposable = new CallDisposable(call);
        //这种方式，我们可以看到，订阅时就会直接走到onSubscribe方法。
        observer.onSubscribe(disposable);
        // Checked after onSubscribe, so a rejected observer has still received its Disposable
        // first.
        if (!ObserverHolder.isEnabled()) {
            observer.onError(new IllegalArgumentException("必须使用HttpObserver或者HttpBadObserver订阅"));
            return;
        }
        //利用Call执行请求。
        boolean terminated = false;
        try {
            Response<Wrapper<T>> response;
            if (!Objects.nonNull(call)) {
                //这里是执行请求的地方。
                response = call.execute();
            } else {
                response = Retrofit2Instrumentation.execute(call);
            }
            //如果没有取消的话，那就执行onNext方法。
            if (!disposable.isDisposed()) {
                //执行onNext方法
                observer.onNext(response);
            }
            //如果没有销毁的话，那么就执行onComplete。
            if (!disposable.isDisposed()) {
                // Set before onComplete, so an exception thrown by onComplete is routed to
                // RxJavaPlugins instead of reaching onError after completion.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            //如果catch的话，就轮到执行onError了。
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    /**
     * Cancelling through dispose lets another thread abort the blocking execute; the volatile flag
     * makes the disposal visible to the running thread, so the resulting exception is dropped
     * instead of being delivered.
     */
    private static final class CallDisposable implements Disposable {
        private final Call<?> call;
        private volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        /**
         * 这里就是取消call了。
         */
        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
