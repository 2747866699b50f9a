/*
 * BeanObserver limited to BaseBean result types, with an optional LifecycleHost passed to the
 * parent; the no-argument constructor passes none.
 */
package callback;

import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.BaseBean;
import com.draledor.network.rx.BeanObserver;

/**
 * T需要继承BaseBean
 */
public abstract class BaseBeanObserver<T extends BaseBean> extends BeanObserver<T> {
    public BaseBeanObserver() {

    }

    public BaseBeanObserver(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }
}
