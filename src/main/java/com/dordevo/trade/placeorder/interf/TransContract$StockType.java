/*
 * Declares a member-less annotation that is retained only at source level.
 */
package com.dordevo.trade.placeorder.interf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransContract$StockType {}
