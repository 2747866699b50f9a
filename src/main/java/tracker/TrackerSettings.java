package tracker;

/**
 * Whether event tracking may run; the splash turns it on once privacy consent is given.
 */
public final class TrackerSettings {
    private static final TrackerSettings INSTANCE = new TrackerSettings();
    private volatile boolean enabled;

    private TrackerSettings() {
    }

    public static TrackerSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
