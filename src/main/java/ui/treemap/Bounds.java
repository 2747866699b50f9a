/*
 * Mutable rectangle of doubles: origin x, y plus width and height.
 */
package ui.treemap;

public class Bounds {
    public double x;
    public double y;
    public double width;
    public double height;

    public Bounds() {
        // The no-argument form gives the unit square at the origin: (0, 0, 1, 1).
        this(0, 0, 1, 1);
    }

    public Bounds(double x, double y, double width, double height) {
        set(x, y, width, height);
    }

    public void set(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
