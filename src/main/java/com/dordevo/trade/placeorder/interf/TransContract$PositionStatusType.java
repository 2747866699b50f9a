/*
 * Empty marker annotation, retained in source only and discarded from class files.
 */
package com.dordevo.trade.placeorder.interf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransContract$PositionStatusType {}
