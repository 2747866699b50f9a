// Stand-in for the face SDK toolkit's replaceable resources (drabelio.ap.com.toolkit.R2), which no registry serves:
// no replacement packs are downloaded here, so each value is the app's own resource.
package drabelio.ap.com.toolkit;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.draledor.stock.R;
import com.draledor.stock.global.AppGlobals;

public final class R2 {
    private R2() {
    }

    public static final class bool {
        public static boolean title_bar_with_line() {
            return AppGlobals.getContext().getResources().getBoolean(R.bool.toolkit_title_bar_with_line);
        }
    }

    public static final class color {
        public static int title_color() {
            return ContextCompat.getColor(AppGlobals.getContext(), R.color.toolkit_title_color);
        }
    }

    public static final class drawable {
        public static Drawable title_bar_back() {
            return ContextCompat.getDrawable(AppGlobals.getContext(), R.drawable.toolkit_title_bar_back);
        }
    }
}
