/*
 * Receives the hot-column page response for SpecialColumnFragment. A result goes straight to
 * onColumnDataLoaded. A failure ends the pull-to-refresh, then either closes load-more when rows
 * already exist or shows the error message when the list is empty.
 */
package com.draledor.stock.weibo.column;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.api.bean.SpecialColumnBean;

class SpecialColumnDataCallback extends BaseFragment.BeanObserver<SpecialColumnBean> {
    final SpecialColumnFragment columnFragment;

    SpecialColumnDataCallback(SpecialColumnFragment fragment)
    {
        // Qualified super call: BeanObserver is an inner class of BaseFragment, so the fragment
        // must be given as its enclosing instance.
        fragment.super();
        columnFragment=fragment;
    }

    @Override
    public void onResult(@NonNull SpecialColumnBean navResult) {
        columnFragment.onColumnDataLoaded(navResult);
    }

    @Override
    public void onFailed(String errCode, String msg) {
        if(columnFragment.ptrLayout!=null){
            columnFragment.ptrLayout.refreshComplete();
        }

        if(columnFragment.adapter.getDataCount()>0){
            if(columnFragment.loadMoreContainer!=null) {
                columnFragment.loadMoreContainer.loadMoreFinish(true, true);
            }
        }else{
            columnFragment.showErrorMessage(msg);
        }
    }
}
