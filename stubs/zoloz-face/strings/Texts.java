// Stand-in for the face SDK toolkit's replaceable texts (minified package strings), which no registry serves: no
// replacement packs are downloaded here, so each text is the app's own string.
package strings;

import com.draledor.stock.R;
import com.draledor.stock.global.AppGlobals;

public final class Texts {
    private Texts() {
    }

    public static final class TitleStrings {
        public static String title() {
            return AppGlobals.getContext().getString(R.string.toolkit_title);
        }
    }
}
