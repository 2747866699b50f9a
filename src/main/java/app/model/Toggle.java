/*
 * Holds one boolean enabled state set at construction, readable and never changed.
 */
package app.model;

public class Toggle {
    private boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
