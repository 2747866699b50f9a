/*
 * Declares an empty final class with no fields or methods.
 */
package com.dordevo.widget.shape;

public final class ShapeHelper {
}
