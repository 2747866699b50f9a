package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeRecyclerView's adapter wrapper (com.yanzhenjie.recyclerview.swipe, minified as
 * a_2 in the app; the library is not served by any registry here): the footer call the app makes,
 * h(View) = add a footer view after the wrapped rows.
 */
public abstract class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<View> footers = new ArrayList<>();

    public void h(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }
}
