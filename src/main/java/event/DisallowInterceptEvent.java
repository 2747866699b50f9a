package event;

/**
 * Posted on EventBus on a touch-down over a view that handles its own horizontal scrolls (while the
 * swipe gesture switch is off), so the detail screen's DetailLayout leaves the rest of that gesture
 * to the child.
 */
public class DisallowInterceptEvent {
}
