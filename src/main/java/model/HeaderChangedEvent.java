package model;

/** EventBus event: the watchlist's column headers were added, removed or reordered. */
public class HeaderChangedEvent {
}
