/*
 * Holds two public, non-final int fields that callers may read or overwrite directly.
 */
package app.bus.event;

public class IntPair {
    public int first, second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
