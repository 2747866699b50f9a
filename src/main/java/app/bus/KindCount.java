package app.bus;

/**
 * Holds a count and a kind. The int constructor sets kind 1 and the given count, and the
 * no-argument one sets kind 0 with count 0.
 */
public class KindCount {
    private int count;
    private final int kind;

    public KindCount(int count) {
        this.kind = 1;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }

    public KindCount() {
        this.kind = 0;
    }
}
