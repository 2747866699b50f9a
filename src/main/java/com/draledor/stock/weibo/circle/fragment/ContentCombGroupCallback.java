/*
 * Receives the combined header response and hands it to the fragment's bindContentCombGroup.
 */
package com.draledor.stock.weibo.circle.fragment;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.circle.bean.ContentCombGroupBean;

class ContentCombGroupCallback extends BaseFragment.ValueObserver<ContentCombGroupBean> {
    ContentCombGroupCallback(CommunityETFFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the fragment is passed as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    private CommunityETFFragment fragment;
    @Override
    public void onResult(@NonNull ContentCombGroupBean value) {
        fragment.bindContentCombGroup(value);
    }
}
