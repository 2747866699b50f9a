/*
 * Null-tolerant list helpers: a null list counts as size 0 and as empty.
 */
package com.dordevo.calendar;

import java.util.List;

final class CollectionUtils2 {
    public static int size(List list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List list) {
        if (list == null) {
            return true;
        }
        return list.size() == 0;
    }
}
