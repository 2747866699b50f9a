/*
 * Contract for a presenter bound to an IView between attach and detach.
 */
package base.presenter;

import com.draledor.base.view.IView;

public interface Presenter<V extends IView> {
    void start();
    void attachView(V view);
    void detachView();
}
