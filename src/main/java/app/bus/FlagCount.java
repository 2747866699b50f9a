/*
 * Holds a flag and a count, both fixed at construction; only the flag has a getter.
 */
package app.bus;

public class FlagCount {
    private boolean flag;
    private int count;

    public FlagCount(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }
}
