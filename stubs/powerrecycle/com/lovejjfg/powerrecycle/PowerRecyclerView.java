// Stand-in for PowerRecyclerView (com.lovejjfg.powerrecycle, JitPack only): the list view itself, with the
// listener type c_2 that view.ItemClickListener is handed (it calls nothing on it).
package com.lovejjfg.powerrecycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PowerRecyclerView extends RecyclerView {
    public PowerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface c_2 {
    }
}
