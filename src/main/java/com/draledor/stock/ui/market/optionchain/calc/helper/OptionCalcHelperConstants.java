/*
 * Declares an empty final class with no members in this package.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

public final class OptionCalcHelperConstants {
}
