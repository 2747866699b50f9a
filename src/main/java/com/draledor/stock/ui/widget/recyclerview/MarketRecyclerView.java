package com.draledor.stock.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The market pages' list. CustomViewPager leaves drags that start over it to the list instead of
 * paging.
 */
public class MarketRecyclerView extends RecyclerView {

    public MarketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
