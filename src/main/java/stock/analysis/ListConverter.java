package stock.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers of the indicator settings: the cycle numbers as text for the setting pages, and the
 * check whether the shown indicator list changed.
 */
public final class ListConverter {

    private ListConverter() {
    }

    /** Each number as its decimal text, in order; null gives an empty list. */
    public static List<String> toStringList(List<Integer> values) {
        List<String> out = new ArrayList<>();
        if (values != null) {
            for (Integer value : values) {
                out.add(String.valueOf(value));
            }
        }
        return out;
    }

    /** True when both lists hold equal elements in the same order (two nulls are the same). */
    public static boolean isSameList(List<?> first, List<?> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.equals(second);
    }
}
