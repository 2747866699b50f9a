/*
 * Computes an integer rectangle (edges a, b, c, d) from a reference rectangle laid out for a
 * 480-pixel-wide screen. The constructor reads the display width, derives the scale and fills the
 * pixel rectangle. When a soft navigation bar is present, the bottom edge is pulled up by four
 * sevenths of the bar height. getRange returns the same rectangle in reference units.
 */
package com.dravelin.facelivedetection.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dravelin.facedetectv1small.FaceDetect;

public class DrawRectRange {

	private int              screenWidth;
	private float scale;

	public DrawRectRange(Context activty) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) activty.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Scale relative to a 480-pixel reference width
		scale = screenWidth / 480f;
		// Must follow the scale assignment, since initRange multiplies every edge by scale.
		initRange(activty);
	}

	/**
	 * Treats a soft bar as present when the device reports neither a permanent menu key nor a
	 * hardware back key.
	 */
	@SuppressLint("NewApi")
	public static boolean hasSoftNavigationBar(Context activity) {
		boolean hasSoftwareKeys;
		boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		hasSoftwareKeys = (!hasMenuKey && !hasBackKey);
		return hasSoftwareKeys;
	}

	/**
	 * getIdentifier returns 0 when the system has no such dimension, and getDimensionPixelSize
	 * then throws Resources.NotFoundException.
	 */
	public static int getNavigationBarHeight(Context activity) {
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		return height;
	}

	/**
	 * Stays 0 when no soft bar is detected, so both rectangles then keep the plain bottom edge.
	 */
	private int navigationBarHeight;
	private void initRange(Context activity) {
		if (hasSoftNavigationBar(activity)) {
			navigationBarHeight = getNavigationBarHeight(activity);
		}
        displayRange = new FaceDetect.b_2();
        displayRange.a = (int) (51 * scale);
        displayRange.b = (int) (85 * scale);
        displayRange.c = (int) (424 * scale);
        // Example: a width of 1080 gives a scale of 2.25, so a is 114. With a 126-pixel bar,
        // integer math gives 126*4/7 = 72, so d is 1109 minus 72, which is 1037.
        displayRange.d = (int) (493 * scale)-navigationBarHeight*4/7;
    }

	private FaceDetect.b_2 displayRange;

	private FaceDetect.b_2 cachedRange;
	// Range in reference coordinates, bottom raised by part of the navigation bar height
	public FaceDetect.b_2 getRange() {
        if (null == cachedRange) {
			cachedRange = new FaceDetect.b_2();
            cachedRange.a = 51;
            cachedRange.b = 85;
            cachedRange.c = 424;
			// Converts the pixel offset back to reference units: 72 / 2.25 gives 32, so d becomes
			// 461. The result can be cached because scale and bar height are fixed after
			// construction.
			int offset = (int) (navigationBarHeight*4 /7 /scale);
            cachedRange.d = 493-offset;
        }
        return cachedRange;
    }
}
