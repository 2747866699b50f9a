package app.geom;

/**
 * One stock's quote snapshot as the snapshot repository loads it (code in label, data type in
 * count, last price in startY, previous close in startX, change in endX, change percent in endY).
 */
public class MetricsSnapshot extends MetricsBean {
}
