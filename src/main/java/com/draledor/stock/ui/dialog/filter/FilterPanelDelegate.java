/*
 * Shows one IFilterBean as a grid page built by SubFilterAdapter and forwards cancel, submit and
 * reset to the bean's draft methods. The constructor copies the submitted selection into the
 * draft, and the optional callback runs after a reset and on each sub filter change the adapter
 * reports.
 */
package com.draledor.stock.ui.dialog.filter;

import android.content.Context;

import adapter.HeaderFooterAdapter;

public class FilterPanelDelegate extends GridFilterContent<ISubFilterBean> {

    protected final Runnable callback;
    protected final IFilterBean filterBean;

    public FilterPanelDelegate(IFilterBean filterBean, Runnable callback, boolean expandable) {
        this.filterBean = filterBean;
        this.callback = callback;
        filterBean.initTempCheckedItems();

        this.expandable = expandable;
    }

    @Override
    public void cancelChecked() {
        filterBean.cancelCheckedItems();
    }

    @Override
    public void submitChecked() {
        filterBean.submitCheckedItems();
    }

    @Override
    public void resetChecked() {
        filterBean.resetTempCheckedItems();
        // The grid is redrawn before the callback runs, so its cells already match the cleared
        // draft.
        adapter.notifyDataSetChanged();
        runCallback();
    }

    private void runCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    private boolean expandable;

    @Override
    protected HeaderFooterAdapter<ISubFilterBean> createAdapter(Context context) {
        SubFilterAdapter adapter = new SubFilterAdapter(context, filterBean);
        if (!expandable) {
            adapter.withoutLimit();
        }
        adapter.setOnSubFilterChangedListener(FilterPanelDelegate.this::runCallback);
        return  adapter;
    }
}
