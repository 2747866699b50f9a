/*
 * Declares an empty final class with no fields or methods.
 */
package com.draledor.stock.ui.market.fragment;

public final class PlaceholderHolder {
}
