/*
 * Holds one boolean fixed at construction and exposes it only through a getter.
 */
package app.bus.event;

public class VisibleFlag {
    private boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
