/*
 * Declares an empty final class with no fields or methods.
 */
package com.dordevo.trade.common.enums;

public final class TradeTypeConstants {
}
