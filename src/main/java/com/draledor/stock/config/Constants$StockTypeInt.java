/*
 * Marker annotation with no members and source retention, so only source tools ever see it.
 */
package com.draledor.stock.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Constants$StockTypeInt {

}
