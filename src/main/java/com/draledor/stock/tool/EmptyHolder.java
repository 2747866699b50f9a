/*
 * Declares an empty final class with no members or behavior.
 */
package com.draledor.stock.tool;

public final class EmptyHolder {
}
