/*
 * Tells the header code which axis a RecyclerView scrolls along and whether its layout is
 * reversed.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);
    boolean isReverseLayout(RecyclerView recyclerView);
}
