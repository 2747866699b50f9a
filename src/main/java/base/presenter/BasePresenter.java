/*
 * Base presenter that tracks the attached view, optionally registers on the default EventBus, and
 * keeps a list of in-flight requests. Each RequestCallback adds itself on construction and removes
 * itself when finished. detachView cancels whatever is still listed.
 */
package base.presenter;

import androidx.annotation.CallSuper;

import com.draledor.activity.LifecycleChangedCallback;
import com.draledor.activity.LifecycleHost;
import com.draledor.base.view.IView;
import com.draledor.network.rx.HttpObserver;
import com.draledor.network.rx.ObserverUtils;
import com.draledor.network.rx.ResultObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePresenter<V extends IView> implements Presenter<V>, LifecycleCallbacks, LifecycleHost {
    protected V view;
    private boolean attached;
    /**
     * Created on first request with double-checked locking; volatile makes the published list
     * visible to other threads.
     */
    private volatile List<HttpObserver> requests;

    private void addRequest(HttpObserver request) {
        if (requests == null) {
            synchronized (this) {
                if (requests == null) {
                    requests = new ArrayList<>();
                }
            }
        }
        requests.add(request);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        attached = true;
        // Must return the same value here and in detachView so that every register has a matching
        // unregister.
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean shouldRegisterEventBus() {
        return false;
    }

    public V getView() {
        return view;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override public void onCreate2() {}

    @Override
    public void addOnLifecycleChangedCallback(LifecycleChangedCallback listener) {}

    @Override public void onVisibilityChanged(boolean visible) {}

    @Override
    public boolean isLive() {
        // Live exactly while attached, so requests built on this host see the presenter as dead
        // after detachView.
        return attached;
    }

    @Deprecated
    @Override
    public void onResumed() {}

    @Override
    public void detachView() {
        // view is not cleared, so getView still returns the old view after detach; check
        // isAttached instead.
        attached = false;
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (requests != null && !requests.isEmpty()) {
            ObserverUtils.cancelAll(requests);
        }
    }

    @Override
    public void removeOnLifecycleChangedCallback(LifecycleChangedCallback listener) {}

    public abstract class RequestCallback<T> extends ResultObserver<T> {
        public RequestCallback() {
            // Passes this presenter as the lifecycle host and registers in requests so detachView
            // can cancel it.
            super(BasePresenter.this);
            addRequest(this);
        }

        @CallSuper
        @Override
        public void onFinished() {
            super.onFinished();
            // requests is non-null here because the constructor added this callback.
            requests.remove(this);
        }
    }
}
