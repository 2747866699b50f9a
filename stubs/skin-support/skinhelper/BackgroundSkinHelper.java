/*
 * Stand-in for skin-support's background helper under another of the app's names: the same helper as
 * CommonDataDefaultOwner (keeps the background resource id and sets it again on applySkin).
 */
package skinhelper;

import android.view.View;

public class BackgroundSkinHelper extends CommonDataDefaultOwner {
    public BackgroundSkinHelper(View view) {
        super(view);
    }
}
