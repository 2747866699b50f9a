/*
 * Declares an empty annotation kept only in source, with no members.
 */
package com.dordevo.trade.placeorder.interf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransContract$EntrustBs {}
