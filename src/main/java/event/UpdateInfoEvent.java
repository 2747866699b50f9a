package event;

/** EventBus event: the stored watchlist stocks' info (e.g. option prices) was updated, so a shown list rechecks its rows. */
public class UpdateInfoEvent {
}
