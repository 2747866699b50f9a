package touch;

/**
 * A parent fragment that wants to know when a child's trade statistics list takes the touch
 * (DealStatisticalFragment calls it from its list's intercept listener).
 */
public interface ChildInterceptHandler {
    void onIntercept();
}
