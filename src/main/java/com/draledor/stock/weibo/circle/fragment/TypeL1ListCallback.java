/*
 * Receives the type list, binds the tabs, then appends the same list to typeList for tab-selection
 * analytics.
 */
package com.draledor.stock.weibo.circle.fragment;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.circle.bean.TypeL1ListBean;

import java.util.List;

class TypeL1ListCallback extends BaseFragment.ValueObserver<List<TypeL1ListBean>> {
    CommunityETFFragment fragment;

    TypeL1ListCallback(CommunityETFFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<TypeL1ListBean> value) {
        fragment.bindTypeList(value);
        // Appended after binding, so typeList is filled only once bindTypeList has returned.
        fragment.typeList.addAll(value);
    }
}
