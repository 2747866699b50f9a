/*
 * Declares an empty final class that has no fields or methods.
 */
package com.draledor.stock.ui.widget;

public final class WidgetHolder {
}
