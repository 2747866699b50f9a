/*
 * Holds a default size, converted once through UiUtil.dipToPxInt at class initialization.
 */
package dimens;

import com.draledor.common.tools.UiUtil;

public class Defaults {
	public static final int DEFAULT_SIZE = UiUtil.dipToPxInt(0);
}
