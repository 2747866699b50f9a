/*
 * Describes what a screen host provides for screenshot sharing: its current fragment, a captured
 * bitmap, a share hand-off with stock info, and a stored orientation-change flag.
 */
package share;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.draledor.stock.bean.quotation.StockBaseInfo;

public interface ScreenshotHost {
    Fragment getCurrentFragment();

    Bitmap captureScreen();

    void showFragment(String tag);

    void onShare(Bitmap bitmap, StockBaseInfo stockBaseInfo);

    void drawerOut();

    boolean isOrientationChange();

    void setOrientationChange(boolean orientationChange);
}
