/*
 * Copies the received notice categories into the fragment's shared category list in place, which
 * NoticeFilterPopup later reads.
 */
package com.draledor.stock.ui.information.fragments;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.information.NoticeCategoryBean;

import java.util.List;

class CategoryQueryCallback extends BaseFragment.ValueObserver<List<NoticeCategoryBean>> {
    final BulletinDiggingFragment fragment;

    CategoryQueryCallback(BulletinDiggingFragment fragment) {
        // Qualified superclass call: ValueObserver is an inner class of BaseFragment, so this
        // fragment becomes its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<NoticeCategoryBean> value) {
        fragment.getCategories().clear();
        fragment.getCategories().addAll(value);
    }
}
