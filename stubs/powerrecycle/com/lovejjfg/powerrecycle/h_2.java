// Stand-in for PowerRecyclerView (com.lovejjfg.powerrecycle, JitPack only), in the minified names the app
// calls: h_2 is its list adapter. f holds the items, A sets them, B sets the item click listener; subclasses
// bind rows in w and create holders in x.
package com.lovejjfg.powerrecycle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class h_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> f = new ArrayList<>();
    private a_2 clickListener;

    /** Replaces the items with list (null empties it). */
    public void A(List<T> list) {
        f.clear();
        if (list != null) {
            f.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void B(a_2 listener) {
        clickListener = listener;
    }

    public abstract void w(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder x(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return x(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        w(holder, position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return f.size();
    }
}
