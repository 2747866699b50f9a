/*
 * Wraps one boolean, fixed at construction and read through isEnabled, with no setter.
 */
package toggle;

/**
 * 可切换状态
 *
 */

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
