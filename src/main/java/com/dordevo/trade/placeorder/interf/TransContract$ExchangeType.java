/*
 * An empty source-retained annotation; it declares no members or target restrictions.
 */
package com.dordevo.trade.placeorder.interf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransContract$ExchangeType {}
