/*
 * Adapts the load-more container base to a ListView held as its first child, adding footer views
 * to that list and removing them from it.
 */
package com.draledor.stock.ui.base.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    /**
     * Set only by retrieveAbsListView; both footer methods depend on that call having happened
     * first.
     */
    private ListView listView;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    @Override
    protected void addFooterView(View footerView) {
        listView.addFooterView(footerView);
    }

    @Override
    protected void removeFooterView(View footerView) {
        listView.removeFooterView(footerView);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        // The first child must be a ListView, otherwise this cast throws ClassCastException.
        listView = ((ListView) this.getChildAt(0));
        return listView;
    }

}
