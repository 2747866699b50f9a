package events;

/**
 * Posted on the EventBus when the watch list's groups or stocks changed; the watch-list tab reloads on it.
 */
public class WatchlistChangedEvent {
}
