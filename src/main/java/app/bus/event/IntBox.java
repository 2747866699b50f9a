/*
 * Wraps one final int value, set once in the constructor and never changed.
 */
package app.bus.event;

public final class IntBox {
    private final int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
