/*
 * Observer used by loadData that passes each GDGB result, null included, straight to showGdgb. The
 * fragment serves both as the enclosing instance of ValueObserver and as the stored target.
 */
package com.draledor.stock.ui.market.fragment.consult;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.GDGBBean;

class GdgbBeanCallbackUnchecked extends BaseFragment.ValueObserver<GDGBBean> {

    final GsjjAFragment fragment;

    GdgbBeanCallbackUnchecked(GsjjAFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(GDGBBean gdgbBean) {
        fragment.showGdgb(gdgbBean);
    }

}
