/*
 * Shared size values converted by UiUtil's dip helpers when the interface is initialized;
 * method-call initializers keep them from being compile-time constants, so users read them at run
 * time.
 */
package dimens;

import com.draledor.common.tools.UiUtil;

public interface Dimens {

	public static final int itemHeight =UiUtil.dipToPxInt(10);
	public static final int itemPadding = UiUtil.dipToPxInt(6);
	public static final int textSize = UiUtil.dipToPxInt(9);
	public static final int iconSize = UiUtil.dipToPxInt(10);

	public static final float cornerRadius= UiUtil.dipToPxFloat(31);
	public static final float strokeWidth= UiUtil.dipToPxFloat(8);
	/**
	 * The int result is widened to float.
	 */
	public static final float offsetX= UiUtil.dipToPxInt(0);
	public static final float offsetY= UiUtil.dipToPxInt(0);
	public static final float offsetZ= UiUtil.dipToPxInt(0);
	
}
