// Stand-in for the face SDK toolkit's replaceable drawables (drabelio.ap.com.toolkit.ui), which no registry serves:
// no replacement packs are downloaded here, so each is the app's own drawable.
package drabelio.ap.com.toolkit.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.draledor.stock.R;
import com.draledor.stock.global.AppGlobals;

public final class HotReloadDrawable {
    private HotReloadDrawable() {
    }

    public static Drawable titlebar_bg() {
        return ContextCompat.getDrawable(AppGlobals.getContext(), R.drawable.toolkit_titlebar_bg);
    }

    public static Drawable titlebar_bg_without_line() {
        return ContextCompat.getDrawable(AppGlobals.getContext(), R.drawable.toolkit_titlebar_bg_without_line);
    }
}
