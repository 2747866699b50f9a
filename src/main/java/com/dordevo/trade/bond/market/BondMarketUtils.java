/*
 * Declares an empty final class in the bond market package.
 */
package com.dordevo.trade.bond.market;

public final class BondMarketUtils {
}
