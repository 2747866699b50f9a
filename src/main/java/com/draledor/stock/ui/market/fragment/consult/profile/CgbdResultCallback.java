/*
 * Passes the result of a list request to its fragment: a non-empty list is rendered as rows and
 * the section is shown. An empty list or a failed request hides the fragment's root view.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.CGBDBean;

import java.util.List;

class CgbdResultCallback extends BaseFragment.ValueObserver<List<CGBDBean>>{
    final Profile_cgbd_fragment fragment;
    CgbdResultCallback(Profile_cgbd_fragment fragment){
        // The qualified super call supplies the enclosing BaseFragment that the inner
        // ValueObserver class needs.
        fragment.super();
        this.fragment=fragment;
    }
    @Override
    public void onFailed(String code, String msg) {
        // Any failure code hides the section; the message is not shown.
        fragment.getRootView().setVisibility(View.GONE);
    }
    @Override
    public void onResult(@NonNull List<CGBDBean> cgbdBeans) {
        // An empty result hides it as well; a later non-empty result shows it again.
        if(cgbdBeans.size() > 0){
            fragment.showCgbdList(cgbdBeans);
            fragment.getRootView().setVisibility(View.VISIBLE);
        }else {
            fragment.getRootView().setVisibility(View.GONE);
        }
    }

}
