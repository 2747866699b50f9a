/*
 * Holds one boolean fixed at construction; no setter exists, so it is only read back.
 */
package app.bus.event;

public class EnabledFlag {
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
