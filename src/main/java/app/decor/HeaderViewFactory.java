/*
 * Supplies the header view to show for an adapter position in a RecyclerView.
 */
package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderViewFactory {
    View getHeaderView(RecyclerView recyclerView, int position);
}
