package event;

/**
 * Posted when a circle's title bar is tapped: the circle's list shown in the given feed mode scrolls to its top.
 */
public class CircleTopClickEvent {
    public final int mode;
    public final String circleId;

    public CircleTopClickEvent(int mode, String circleId) {
        this.mode = mode;
        this.circleId = circleId;
    }
}
