package model;

/** EventBus event: the watchlist's recommended stocks changed, so the shown watchlist page refreshes. */
public class RecommendChangedEvent {
}
