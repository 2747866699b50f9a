/*
 * Final class with no members.
 */
package com.draledor.stock.ui.market.optionchain.util;

public final class OptionChainConstants {
}
