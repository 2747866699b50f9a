package com.dordevo.common.utils;

import java.util.Collections;
import java.util.Iterator;

/**
 * Null-safe iteration over a collection that may be missing.
 */
public final class CollectUtil {
    private CollectUtil() {
    }

    public static <T> Iterator<T> iterator(Iterable<T> items) {
        return items == null ? Collections.<T>emptyIterator() : items.iterator();
    }
}
