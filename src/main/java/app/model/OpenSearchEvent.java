package app.model;

/** EventBus event: a page asks for the stock search to open (e.g. the empty watchlist drawer's "add" tap). */
public class OpenSearchEvent {
}
