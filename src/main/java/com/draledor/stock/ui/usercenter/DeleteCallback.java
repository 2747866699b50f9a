/*
 * Handles the reply to one favorite-deletion request for a fixed list position. On success it
 * removes that row from the fragment's adapter, reloads if the list is now empty, and shows a
 * removal toast. On failure it shows the server message. Both paths finish by calling request.a().
 */
package com.draledor.stock.ui.usercenter;

import androidx.annotation.NonNull;

import com.dordevo.me.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.BaseFragment;
import com.yanzhenjie.recyclerview.swipe.f_2;

class DeleteCallback extends BaseFragment.ValueObserver<BaseBean> {
    final MyFavoriteListFragment fragment;
    final int position;
    final f_2 request;

    DeleteCallback(MyFavoriteListFragment fragment, int position, f_2 request) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs the enclosing
        // fragment as outer instance.
        fragment.super();
        this.fragment = fragment;
        this.position = position;
        this.request = request;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        ToastUtil.showShortText(msg);
        request.a();
    }

    @Override
    public void onResult(@NonNull BaseBean value) {
        if (fragment.adapter != null) {
            MyFavoriteListFragment.removeFavoriteAt(fragment, position);
            if (fragment.adapter.getData().isEmpty()) {
                fragment.onRefresh();
            }
        }
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.me_favorite_remove_tips));
        request.a();
    }
}
