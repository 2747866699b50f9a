/*
 * Stand-in for skin-support's SkinCompatRecyclerView (skin.support.widget), which no registry serves: the
 * plain RecyclerView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SkinCompatRecyclerView extends RecyclerView implements SkinCompatSupportable {
    public SkinCompatRecyclerView(Context context) {
        super(context);
    }

    public SkinCompatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
