package app.elroto;

import java.util.ArrayList;
import java.util.List;

/**
 * Array helpers of the chart data sets.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** The values as a new modifiable list, in order. */
    public static List<Integer> toIntList(int... values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int v : values) {
            list.add(v);
        }
        return list;
    }

    public static List<Integer> toList(int... values) {
        return toIntList(values);
    }
}
