/*
 * Callback interface with a single no-argument method called to trigger a refresh.
 */
package app.refresh;

public interface RefreshListener {
    void onRefresh();
}
