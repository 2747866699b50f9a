/*
 * Mutable pair of float coordinates, changed in place through public fields.
 */
package app.chart.geometry;

public final class FloatPoint {

    public float x;
    public float y;

    public FloatPoint(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
}
