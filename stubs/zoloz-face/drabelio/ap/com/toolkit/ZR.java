// Stand-in for the face SDK toolkit's resource table (drabelio.ap.com.toolkit.ZR), which no registry serves: the
// dialog style and view ids the app's GarfieldDialog uses, pointing at the app's own resources.
package drabelio.ap.com.toolkit;

import com.draledor.stock.R;

public final class ZR {
    private ZR() {
    }

    public static final class style {
        public static final int dialog_style = R.style.dialog_style;
    }

    public static final class id {
        public static final int dialog_content_title = R.id.dialog_content_title;
        public static final int dialog_content_sub_title = R.id.dialog_content_sub_title;
        public static final int dialog_btn_confirm = R.id.dialog_btn_confirm;
        public static final int dialog_btn_cancel = R.id.dialog_btn_cancel;
    }
}
