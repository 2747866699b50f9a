/*
 * Adapter side of sticky headers: it groups positions by header id and creates and binds header
 * holders; StickyHeaderPositioner treats a negative id as no header.
 */
package app.decor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);
    int getItemCount();
    VH createHeaderViewHolder(ViewGroup parent);
    void bindHeaderViewHolder(VH viewHolder, int position);
}
