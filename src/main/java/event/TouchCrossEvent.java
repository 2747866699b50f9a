package event;

/**
 * Posted on EventBus while a finger is down on a k-line view in crosshair mode, so a linked k-line
 * view can show its crosshair too.
 */
public class TouchCrossEvent {
}
