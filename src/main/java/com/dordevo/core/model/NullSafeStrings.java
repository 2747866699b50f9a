/*
 * Maps a null string to an empty one; other values pass through.
 */
package com.dordevo.core.model;

final class NullSafeStrings {
    static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
