package events;

/**
 * The warrant pages' refresh request: the title bar's refresh icon posts it on the default bus and
 * the open warrant lists reload from the first row.
 */
public class RefreshEvent {
}
