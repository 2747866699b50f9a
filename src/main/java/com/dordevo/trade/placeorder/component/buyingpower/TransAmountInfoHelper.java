/*
 * Static helper that takes a TransAmountInfoLayout position callback and a boolean flag.
 */
package com.dordevo.trade.placeorder.component.buyingpower;

public final class TransAmountInfoHelper {
  public static void updateAmountInfo(final TransAmountInfoLayout.PositionCallback cb, final boolean flag) {
  }
}
