/*
 * Holds one boolean set at construction and read through getActive.
 */
package app.model;

public class Flag {
    private boolean active;

    public Flag(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}
