/*
 * Declares a final class with no fields or methods.
 */
package com.draledor.stock.weibo.common.details;

public final class DetailsUtils {
}
