/*
 * isAvailable ignores both arguments and always returns false.
 */
package share2;

public final class ShareUtils {

	public static boolean isAvailable(ShareChecker checker, String platform) {
		return false;
	}
}
