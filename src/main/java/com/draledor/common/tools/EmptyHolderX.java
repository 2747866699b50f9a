/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.draledor.common.tools;

public final class EmptyHolderX {}
