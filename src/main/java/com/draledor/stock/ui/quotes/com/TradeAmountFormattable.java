/*
 * Contract for trade amounts offered as display strings and raw doubles.
 */
package com.draledor.stock.ui.quotes.com;

public interface TradeAmountFormattable {
  String getFormatTurnOver();

  String getFormatVolume();

  double getOriginalTurnOver();

  double getOriginalVolume();
}
