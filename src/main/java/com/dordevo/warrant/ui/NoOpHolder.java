/*
 * Declares an empty final class with no members of its own.
 */
package com.dordevo.warrant.ui;

public final class NoOpHolder {
}
