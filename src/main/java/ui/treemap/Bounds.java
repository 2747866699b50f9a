package ui.treemap;

public class Bounds {
    public double x;
    public double y;
    public double width;
    public double height;

    /**
     * Defaults to a unit square at the origin.
     */
    public Bounds() {
        this(0, 0, 1, 1);
    }

    /**
     * Arguments are x, y, width and height, in that order.
     */
    public Bounds(double d, double d2, double d3, double d4) {
        set(d, d2, d3, d4);
    }

    public void set(double d, double d2, double d3, double d4) {
        this.x = d;
        this.y = d2;
        this.width = d3;
        this.height = d4;
    }
}
