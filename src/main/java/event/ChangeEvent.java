package event;

/**
 * Posted on EventBus when a global display setting changes (theme, rise/fall colours), so that
 * lists showing prices redraw.
 */
public class ChangeEvent {
}
