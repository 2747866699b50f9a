/*
 * Lifecycle hooks a presenter can receive from its host.
 */
package base.presenter;

public interface LifecycleCallbacks {
    void onCreate2();
    void onVisibilityChanged(boolean visible);
    @Deprecated void onResumed();
}
