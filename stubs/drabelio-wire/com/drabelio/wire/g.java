/* Stand-in for the vendor's copy of Square Wire 1.x's message runtime (com.drabelio.wire; no served Wire has the 1.x
 * API): the message base class with its field datatypes and labels, the cached hash and the equality helpers the
 * generated messages call. */
package com.drabelio.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of the generated messages. */
public abstract class g {
    /** A field's wire datatype. */
    public enum c_2 { INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE, FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE }

    /** A field's label. */
    public enum d { REQUIRED, OPTIONAL, REPEATED, PACKED }

    /** The cached hash code; 0 until computed. */
    protected transient int hashCode = 0;

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) a = null;
        if (b != null && b.isEmpty()) b = null;
        return a == b || (a != null && a.equals(b));
    }

    /** An unmodifiable copy; null gives the empty list. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) return Collections.emptyList();
        return Collections.unmodifiableList(new ArrayList<>(source));
    }
}
