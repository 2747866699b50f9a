/*
 * Handles the score response from pull-to-refresh. It skips a null or empty list and any result
 * received while the user is interacting with the list or header. Otherwise it makes the content
 * visible, records the current time, sets the update label from updateTime and hands the rows to
 * onDataLoaded.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class ScorePullCallback extends BaseFragment.ValueObserver<MktmakerScoreBean> {
    final MarketMakerScoreHomeFragment fragment;

    ScorePullCallback(MarketMakerScoreHomeFragment scoreHomeFragment) {
        // Qualified super call: the observer is created as an inner instance of this fragment.
        scoreHomeFragment.super();
        this.fragment = scoreHomeFragment;
    }

    @Override

    public void onResult(MktmakerScoreBean mktmakerScoreBean) {
        // A result dropped here during interaction is not retried; the next request brings fresh
        // data.
        if (mktmakerScoreBean == null || mktmakerScoreBean.dataList == null || mktmakerScoreBean.dataList.isEmpty()
                || MarketMakerScoreHomeFragment.isFragmentInteracting(this.fragment)) {
            return;
        }
        MarketMakerScoreHomeFragment.getContentView(this.fragment).setVisibility(View.VISIBLE);
        MarketMakerScoreHomeFragment.getLastUpdateTime(this.fragment).setTime(System.currentTimeMillis());
        MarketMakerScoreHomeFragment.getUpdateTimeView(this.fragment).setText(ResourceUtils.getFormattedString(R.string.txt_update, mktmakerScoreBean.updateTime));
        this.fragment.onDataLoaded(mktmakerScoreBean.dataList);
    }
}
