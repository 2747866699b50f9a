package app.rx.observer;

import androidx.annotation.CallSuper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * An {@link SingleObserver} that takes a {@link io.reactivex.disposables.Disposable} for management of the upstream connection.
 *
 * @param <T> the expected value type
 */
public abstract class DisposingSingleObserver<T> implements SingleObserver<T> {

    /**
     * Set in onSubscribe; stays null if a terminal event arrives first.
     */
    private Disposable disposable;

    /**
     * The null check covers a terminal event before onSubscribe; the isDisposed check skips a
     * redundant dispose.
     */
    private void disposeUpstream() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Overrides must call super, otherwise the upstream is kept after an error.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        disposeUpstream();
    }

    /**
     * Overrides must call super, or the upstream is never stored and never disposed.
     */
    @CallSuper
    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    /**
     * A Single ends after one success, so the upstream is released here.
     */
    @CallSuper
    @Override
    public void onSuccess(T t) {
        disposeUpstream();
    }

}
