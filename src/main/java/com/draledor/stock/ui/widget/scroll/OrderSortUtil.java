/*
 * Maps a nullable Boolean to a sort keyword and passes null through.
 */
package com.draledor.stock.ui.widget.scroll;

public class OrderSortUtil {
    public static String toSortOrder(Boolean desc) {
        // true gives "DESC", false gives "ASC", and null gives null.
        return desc == null ? null : (desc ? "DESC" : "ASC");
    }
}
