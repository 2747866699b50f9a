/*
 * An abstract HeaderFooterAdapter whose item ids equal the adapter position.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;

import adapter.HeaderFooterAdapter;

public abstract class PositionIdAdapter<T> extends HeaderFooterAdapter<T> {

    public PositionIdAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public long getItemId(int position) {
        // An item's id follows its position, so position 3 reports id 3 whatever item sits there.
        return position;
    }
}
