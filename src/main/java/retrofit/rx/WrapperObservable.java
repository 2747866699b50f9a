/*
 * Unwraps Retrofit responses from a source observable into their Wrapper bodies; direct gives this
 * stream without the main-thread hop. A successful response emits its body, tagged from its
 * request, and may then store it in HttpCache. An unsuccessful response becomes an HttpException
 * error.
 */
package retrofit.rx;

import com.draledor.network.converter.Wrapper;
import com.draledor.network.http.HttpCache;
import com.draledor.network.http.RequestRecord;
import com.draledor.network.rx.MainThreadObservable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.Request;

import retrofit2.HttpException;
import retrofit2.Response;

final class WrapperObservable<T> extends MainThreadObservable<Wrapper<T>> {
    /**
     * SyncCallObservable or HttpCallObservable, each of which clones and runs the call again for
     * every subscription.
     */
    private final Observable<Response<Wrapper<T>>> source;

    WrapperObservable(Observable<Response<Wrapper<T>>> source) {
        this.source = source;
    }

    /**
     * A plain subscribe gets its callbacks on the main thread, as the type's name promises; the
     * answer itself arrives on the HTTP client's thread.
     */
    @Override
    protected void subscribeActual(Observer<? super Wrapper<T>> observer) {
        direct().observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected Observable<Wrapper<T>> direct() {
        // Each subscriber gets its own WrapperObserver and source subscription, so two subscribers
        // cause two requests.
        return Observable.unsafeCreate(observer -> source.subscribe(new WrapperObserver<>(observer)));
    }

    private static class WrapperObserver<R> implements Observer<Response<Wrapper<R>>> {
        private final Observer<? super Wrapper<R>> downstream;
        /**
         * Set once onNext has sent an HttpException; the source's later onComplete is then
         * swallowed, and a later onError is reported as an assertion failure.
         */
        private boolean completed;

        WrapperObserver(Observer<? super Wrapper<R>> observer) {
            this.downstream = observer;
        }

        /**
         * 成功时下发body并按需写入缓存，失败时下发HttpException
         */
        @Override
        public void onNext(Response<Wrapper<R>> wrapperResponse) {
            if (wrapperResponse.isSuccessful()) {
                Wrapper<R> body = wrapperResponse.body();
                if (body != null) {
                    Request request = wrapperResponse.raw().request();
                    // Tag and RequestRecord come from the request of the raw OkHttp response,
                    // which is the request actually sent.
                    body.setTag(request.tag());
                    body.setAttachInfo(request.tag(RequestRecord.class));
                }
                downstream.onNext(body);
                Request request = wrapperResponse.raw().request();
                // Cached only after downstream has handled the body, only when containsStatus does
                // not flag it, and only when cacheMode is positive; the key is built from the
                // request headers.
                if (body != null && !HttpCache.containsStatus(body)) {
                    int cacheMode = HttpCache.getCacheMode(request);
                    if (cacheMode > 0) {
                        HttpCache.putWithDelay(HttpCache.getKeyHeader(request.headers()), cacheMode, body.getData());
                    }
                }
            } else {
                // Marked before onError, so the source's completion after this response is not
                // forwarded as a second terminal event.
                completed = true;
                Throwable t = new HttpException(wrapperResponse);
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!completed) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!completed) {
                downstream.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.onError(broken);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The source's Disposable passes straight through, so disposing downstream cancels the
            // underlying call.
            downstream.onSubscribe(disposable);
        }
    }
}
