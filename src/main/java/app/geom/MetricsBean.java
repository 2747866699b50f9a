/*
 * Mutable holder for a labelled count plus a start point and an end point in double coordinates.
 * Each field is read and written only through its own getter and setter, with no checks, so any
 * value, including a null label or a NaN coordinate, is stored exactly as given.
 */
package app.geom;

public class MetricsBean {

    private String label;

    private int count;

    private double startX;

    private double startY;

    private double endX;

    private double endY;

    public double getEndX() {
        return endX;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndY() {
        return endY;
    }

    public double getStartX() {
        return startX;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

}
