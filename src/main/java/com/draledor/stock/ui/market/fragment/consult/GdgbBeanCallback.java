/*
 * Observer used by pull-to-refresh that passes each non-null GDGB result to the fragment's
 * showGdgb. A null result is dropped, so the rows already shown stay in place.
 */
package com.draledor.stock.ui.market.fragment.consult;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.GDGBBean;

class GdgbBeanCallback extends BaseFragment.ValueObserver<GDGBBean> {

    final GsjjAFragment fragment;

    GdgbBeanCallback(GsjjAFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(GDGBBean gdgbBean) {
        if (gdgbBean != null) fragment.showGdgb(gdgbBean);
    }
}
