/*
 * Immutable pair of an enabled flag and a count.
 */
package trade.account;

public class FlagPair {
    private boolean enabled;
    private int count;

    public FlagPair(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
