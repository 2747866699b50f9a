package app.model;

/**
 * Posted on the event bus when a stock detail page opens its search drawer.
 */
public class DrawerOpenedEvent {
}
