/*
 * Declares an empty final class with no members or behavior.
 */
package com.draledor.stock.ui.usercenter.adapter;

public final class AdapterUtil {
}
