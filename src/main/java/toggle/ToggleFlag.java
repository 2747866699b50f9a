/*
 * Holds one boolean, fixed at construction and read through isEnabled, with no setter.
 */
package toggle;

/**
 * 状态切换辅助class
 *
 */
public class ToggleFlag {
    private boolean enabled;

    public ToggleFlag(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
