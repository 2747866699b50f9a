package candle;

/**
 * One candle's drawing slot (x positions and step) with its prices, as EntityExtrapolator copies and shifts it.
 */
public class CandleEntry {
    public float startX;
    public float midX;
    public float endX;
    public float lastX;
    public float step;
    public float open;
    public float close;
    public float middle;

    public float getStep() {
        return step;
    }
}
