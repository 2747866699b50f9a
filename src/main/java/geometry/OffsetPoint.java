package geometry;

/**
 * A 2D offset in pixels, such as where a chart marker is drawn relative to its anchor point.
 */
public class OffsetPoint {
    public float x;
    public float y;
}
