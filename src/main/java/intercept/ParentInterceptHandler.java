package intercept;

/**
 * A parent fragment that wants to know when a child's trade list takes the touch
 * (WeavesBaseFragment calls it from its list's intercept listener).
 */
public interface ParentInterceptHandler {
    void onChildIntercept();
}
