/*
 * Carries a boolean flag and an int count; the one-argument constructor leaves count at its
 * default of zero, and no setters exist, so both values are fixed once built.
 */
package app.bus.event;

public class FlagCount {
    private boolean flag;
    private int count;

    public FlagCount(boolean flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }

    public FlagCount(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
