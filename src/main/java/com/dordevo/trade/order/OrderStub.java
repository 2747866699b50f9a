/*
 * Declares a public class with no fields or methods of its own.
 */
package com.dordevo.trade.order;

public class OrderStub {
}
