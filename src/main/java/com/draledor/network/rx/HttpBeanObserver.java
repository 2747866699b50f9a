package com.draledor.network.rx;

import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.BaseBean;

/**
 * A BeanObserver bound to a screen: once the host is gone, its result is dropped.
 */
public abstract class HttpBeanObserver<T extends BaseBean> extends BeanObserver<T> {
    protected HttpBeanObserver(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }
}
