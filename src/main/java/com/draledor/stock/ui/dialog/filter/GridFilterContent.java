/*
 * Shows a filter page as a single four-column grid with 7dp spacing, using the adapter the
 * subclass returns from createAdapter once the layout manager and decoration are set.
 */
package com.draledor.stock.ui.dialog.filter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.common.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;

import adapter.HeaderFooterAdapter;

public abstract class GridFilterContent<E> extends FilterPage {


    protected HeaderFooterAdapter<E> adapter;



    @Override
    public int getLayoutResId() {
        return R.layout.normal_filter_recycler_layout;
    }

    @Override
    public void initContentView(View rootView) {
        Context context = rootView.getContext();
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // The same span count of 4 is also passed to the spacing decoration, so changing the
        // columns means changing both.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, UiUtil.dipToPxInt(7), false, true));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
    }


    protected abstract HeaderFooterAdapter<E> createAdapter(Context context);
}
