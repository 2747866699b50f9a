/*
 * Routes the tender-table news response to its fragment. A failure goes to onLoadError with the
 * message, a null or empty list shows the empty state, and any other list is handed to
 * onDataLoaded.
 */
package com.dordevo.ipo;

import com.dordevo.ipo.model.TenderTableNewsBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class NewsLoadCallback extends BaseFragment.ValueObserver<List<TenderTableNewsBean.DataBean>> {
    final TenderTableNewsFragment fragment;

    NewsLoadCallback(TenderTableNewsFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs an enclosing
        // instance. The qualified super call binds it to the given fragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String errorCode, String message) {
        fragment.onLoadError(message);
    }

    @Override
    public void onResult(List<TenderTableNewsBean.DataBean> dataBeans) {
        // Null and empty are treated alike, and neither reaches onDataLoaded.
        if (null == dataBeans || dataBeans.size() == 0) {
            fragment.showEmpty3();
        } else {
            fragment.onDataLoaded(dataBeans);
        }
    }
}
