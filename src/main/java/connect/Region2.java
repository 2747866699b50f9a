/*
 * Fixed set of five regions, each identified by an int code that drives its country code, equality
 * and hash.
 */
package connect;

import java.util.Arrays;

public final class Region2 {
    public static final Region2 DEFAULT = new Region2(0);
    public static final Region2 CHINA = new Region2(1);
    public static final Region2 GERMANY = new Region2(2);
    public static final Region2 RUSSIA = new Region2(3);
    public static final Region2 SINGAPORE = new Region2(4);

    private final int code;

    /**
     * The constructor is private, so the five constants are the only instances.
     */
    private Region2(int code) {
        this.code = code;
    }

    private int hashValues(Object...values){
        // Wraps the values in an array for Arrays.hashCode; for a single code c this gives 31 + c,
        // so CHINA (code 1) hashes to 32.
        return Arrays.hashCode(values);
    }

    public String getCountryCode() {
        switch (code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                // DEFAULT, code 0, lands here.
                return "UNKNOWN";
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class check makes only another Region2 with the same code equal.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Region2 region = (Region2) other;
        return this.code == region.code;
    }

    @Override
    public int hashCode() {
        return hashValues(this.code);
    }
}
