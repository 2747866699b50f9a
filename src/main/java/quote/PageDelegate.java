package quote;

/**
 * A page that hosts quote children (levels, minutes, kline) inside a sliding panel. A child calls
 * interceptPanel when its own touch handling ends, so the page's panel takes the next drag.
 */
public interface PageDelegate {
    void interceptPanel();
}
