/*
 * Source-retained marker annotation with no elements, discarded at compile time.
 */
package com.hs.wealth.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ICurrencyType$CurrencyTypeKey {
}
