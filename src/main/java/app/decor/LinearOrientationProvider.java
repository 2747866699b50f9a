/*
 * Reads the orientation and the reverse-layout flag from the RecyclerView's layout manager, which
 * must be a LinearLayoutManager.
 */
package app.decor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearOrientationProvider implements OrientationProvider {

    /**
     * Throws IllegalStateException for any other manager, including a null one, because instanceof
     * is false for null. Both public methods call this before they cast.
     */
    private void requireLinearLayout(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayout(layoutManager);
        return ((LinearLayoutManager)layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayout(layoutManager);
        return ((LinearLayoutManager)layoutManager).getReverseLayout();
    }
}
