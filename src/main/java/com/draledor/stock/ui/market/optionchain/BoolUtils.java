/*
 * Returns its first boolean argument unchanged; the second argument never affects the result.
 */
package com.draledor.stock.ui.market.optionchain;

public final class BoolUtils {

	public static boolean pickFirst(boolean first, boolean second) {
		return first;
	}

}
