package callback;

/**
 * Asked to load the next (older) page, e.g. when a chart is scrolled to its edge.
 */
public interface ReloadCallback {
    void onReload();
}
