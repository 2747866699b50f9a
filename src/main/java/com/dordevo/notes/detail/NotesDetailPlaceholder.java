/*
 * Declares an empty final class with no members or behavior.
 */
package com.dordevo.notes.detail;

public final class NotesDetailPlaceholder {
}
