package marker;

/**
 * A chart marker that knows whether it is on screen; the chart's gesture layer reads it before
 * handing a touch to the marker.
 */
public interface ShowableMarker {
    boolean isShowing();

    void setShowing(boolean show);
}
