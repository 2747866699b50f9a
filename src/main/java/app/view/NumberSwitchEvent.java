package app.view;

/**
 * Posted on the event bus when the quote pages switch between showing volumes and amounts
 * (NumberConfig.resetMode); subscribers read the new mode from NumberConfig.
 */
public class NumberSwitchEvent {
}
