/*
 * Holds an empty static method that can be called for no effect.
 */
package com.draledor.common.tools;

public final class NoOpHelper {
    public static void doNothing() {
    }
}
