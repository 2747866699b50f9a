package observer;

import com.draledor.activity.LifecycleHost;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted item to onNext while its host is live; items that arrive after the host has
 * gone are dropped.
 */
public abstract class ResultObserver<T> implements Consumer<T> {

    private final LifecycleHost host;

    public ResultObserver(LifecycleHost host) {
        this.host = host;
    }

    @Override
    public final void accept(T item) throws Exception {
        if (host == null || host.isLive()) {
            onNext(item);
        }
    }

    protected abstract void onNext(T item) throws Exception;
}
