package app.model;

/**
 * Posted on the event bus when a stock detail page closes its search drawer.
 */
public class DrawerClosedEvent {
}
