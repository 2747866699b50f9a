/*
 * Adapts HttpObserver to response types extending BaseBean. It reads the status strings and the Ro
 * straight from the bean's public fields and hands the whole bean to onResult.
 */
package com.draledor.network.rx;

import androidx.annotation.NonNull;

import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Ro;

@Deprecated
public abstract class BeanObserver<T extends BaseBean> extends HttpObserver<T> implements ResultListener<T> {

    String getUSLV1StatusFromResult(T result) {
        return result.USLV1Status;
    }

    String getBMPLV2StatusFromResult(T result) {
        return result.BMPLV2Status;
    }

    Ro getRoFromResult(T result) {
        return result.ro;
    }

    /**
     * Returns the bean itself, so dispatchResult never sees null data here and only ro.ok decides
     * success.
     */
    Object getDataFromResult(T t) {
        return t;
    }

    /**
     * Final, so subclasses see failures only through onFailed, after the base class has had its
     * chance to forward the error to RequestHandler.
     */
    @Override
    public final void onBaseFailed(String code, String msg) {
        super.onBaseFailed(code, msg);
        onFailed(code, msg);
    }

    @Override
    public final void onBaseResult(@NonNull Object data) {
        super.onBaseResult(data);
        onResult((T) data);
    }

    protected BeanObserver() {
        super();
    }

    protected BeanObserver(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }

    public void onFailed(String code, String msg) {
        onFailedDefault(code, msg);
    }

}
