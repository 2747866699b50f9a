/*
 * Declares an empty final class with no fields or methods.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

public final class HelperPlaceholder {
}
