/*
 * Declares an empty final class in this package that has no fields or methods of its own.
 */
package com.dordevo.trade.fund.account.ui;

public final class FundPlaceholder {
}
