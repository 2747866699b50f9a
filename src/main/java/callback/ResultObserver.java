/*
 * Local ResultObserver base with the parent's two constructors, plus a factory for an observer
 * that ignores its result.
 */
package callback;

import com.draledor.activity.LifecycleHost;

public abstract class ResultObserver<T> extends com.draledor.network.rx.ResultObserver<T> {
    public ResultObserver() {
    }

    /**
     * Each call builds a new anonymous instance whose onResult does nothing.
     */
    public static <T> ResultObserver<T> empty() {
        return new ResultObserver<T>() {
            @Override
            public void onResult(T t) {

            }
        };
    }

    public ResultObserver(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }
}
