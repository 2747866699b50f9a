package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

import java.util.Collection;

/**
 * display metrics, unit conversion and badge drawing helpers
 */
public class DisplayUtils {

	/**
	 * Cached from the first context passed in; later calls reuse it whatever context they pass.
	 */
	private static WindowManager windowManager = null;

	/**
	 * dpToPx:density pixels的缩写， 用于改善图像在不同高分辨率屏幕上的显示及适配问题
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = getDensity(context);
		// Adding 0.5 rounds positive values to the nearest pixel. Example: 10 dp at density 2.75
		// gives 27.5 + 0.5, which becomes 28. Negative values truncate toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static DisplayMetrics getDisplayMetrics4(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = getWindowManager(context);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * spToPx: converts scaled pixels to pixels
	 */
	public static int spToPx(Context context, float spValue) {
		final float scale = getScaledDensity(context);
		// Same rounding as dpToPx, but based on scaledDensity, so the user's font scale applies.
		return (int) (spValue * scale + 0.5f);
	}

	public static float getScaledDensity(Context context) {
		return context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * get file extension
	 *
	 * @param file file name or path
	 */
	public static String getFileExtension(String file) {
		if (!TextUtils.isEmpty(file)) {
			int index = file.lastIndexOf('.');
			// index > 0 skips names that start with a dot, and the length check skips a trailing
			// dot. Example: "a/photo.JPG" gives "jpg"; "dir.v2/file" gives "v2/file".
			if (index > 0 && (index + 1) < file.length()) {
				String extension = file.substring(index + 1);
				if (!TextUtils.isEmpty(extension)) {
					return extension.toLowerCase();
				}
			}
		}
		// Null, empty or extensionless input gives an empty string.
		return "";
	}

	public static int sizeOf(final Collection<?> collection) {
		if (collection == null)
			return 0;
		return collection.size();
	}

	/**
	 * create text badge bitmap
	 *
	 * @param width         width
	 * @param height        height
	 * @param corner        corner radius in dp
	 * @param text          badge text
	 * @param textSizeDp    text dp
	 * @param bgColorResRes bg color, 例如：R.color.red
	 */
	public static Bitmap createTextBadgeBitmap(final Context context, final int width, final int height, final int corner, final String text,
											   final int textSizeDp, @ColorRes int bgColorResRes) {

		// width, height, corner and text size are all in dp and are converted here.
		final int cornerPixSize = dpToPx(context, corner);
		Bitmap output = Bitmap.createBitmap(dpToPx(context, width),
				dpToPx(context, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		RectF outerRectangle = new RectF(0, 0, canvas.getWidth(),
				canvas.getHeight());

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Resources r = context.getResources();
		int color = r.getColor(bgColorResRes);

		paint.setColor(color);

		RectF rect = new RectF(0, 0, outerRectangle.width(),
				outerRectangle.height());
		canvas.drawRoundRect(rect, cornerPixSize, cornerPixSize, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(dpToPx(context, textSizeDp));
		paint.setTextAlign(Paint.Align.CENTER);

		// center Y
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Baseline that centers the text vertically. Example: height 40, fm.top -28, fm.bottom 8
		// give (40 - 8 + 28) / 2 = 30.
		float y = (outerRectangle.bottom + outerRectangle.top - fm.bottom - fm.top) / 2;
		canvas.drawText(text, outerRectangle.centerX(), y, paint);

		return output;
	}

	/**
	 * create text badge Drawable
	 *
	 * @param width         width
	 * @param height        height
	 * @param corner        corner radius in dp
	 * @param text          badge text
	 * @param textSize      text size
	 * @param bgColorResRes bg color, 例如：R.color.red
	 */
	public static Drawable createTextBadgeDrawable(final Context context, final int width, final int height, final int corner, final String text, final int textSize,
												   @ColorRes int bgColorResRes) {
		Bitmap badge = createTextBadgeBitmap(context, width, height, corner, text,
				textSize, bgColorResRes);
		return new BitmapDrawable(badge);
	}

	/**
	 * getWindowManager
	 */
	private static WindowManager getWindowManager(Context context) {
		// The first context passed in determines the cached manager.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * get Screen Width
	 */
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics4(context).widthPixels;
	}

	/**
	 * 判断gif后缀的文件
	 */
	public static boolean isGifFile(String url) {
		String fileExtension = getFileExtension(url);
		// The check ignores case, since the extension is lowercased. A URL with a query string
		// such as "x.gif?s=1" gives "gif?s=1" and returns false.
		return "gif".equals(fileExtension);
	}
}
