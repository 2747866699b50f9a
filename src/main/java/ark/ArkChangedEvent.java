package ark;

/**
 * Posted on the EventBus after the ARK record page adds a stock to, or removes it from, the
 * watchlist; the ARK lists redraw their rows on it.
 */
public class ArkChangedEvent {
}
