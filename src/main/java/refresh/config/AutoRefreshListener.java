package refresh.config;

/**
 * Callback with one method, called when an automatic refresh happens.
 */
public interface AutoRefreshListener {
    void onAutoRefresh();
}
