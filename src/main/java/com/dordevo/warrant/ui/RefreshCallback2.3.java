package com.dordevo.warrant.ui;

import android.text.TextUtils;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.SelectionWarrantBean;
import com.draledor.fragment.BaseFragment;

/**
 * Handles the first-page response: sets the rank text, then passes the list to the fragment.
 * owner.super() is needed because ValueObserver is an inner class of BaseFragment.
 */
class RefreshCallback2 extends BaseFragment.ValueObserver<SelectionWarrantBean> {

    final WarrantSfitFragment owner;

    RefreshCallback2(WarrantSfitFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(SelectionWarrantBean data) {
        // 轮证精选中的排名，rank 可能为空
        if (!TextUtils.isEmpty(data.rank)) {
            if (data.rank.equals("0")) {
                // 暂无排名
                WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, "--"));
            } else {
                WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, data.rank));
            }
        } else {
            // 排名为空，显示 暂无排名
            WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, "--"));
        }

        owner.onDataLoaded(data.getWarrantData());
    }

    @Override
    public void onFailed(String code, String msg) {
        // On failure the fragment shows its error state and the rank text keeps its previous
        // value.
        owner.showError();
    }
}
