/*
 * Handles the score response from the fragment's refresh path. Unlike the other two callbacks, an
 * empty or null list hides the content. A non-empty list first makes the content visible and only
 * then checks for user interaction, so during a scroll the view appears while its rows, timestamp
 * and label are left as they were. Rows are loaded before the time and label are updated.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class ScoreRefreshCallback extends BaseFragment.ValueObserver<MktmakerScoreBean> {
    final MarketMakerScoreHomeFragment fragment;

    ScoreRefreshCallback(MarketMakerScoreHomeFragment scoreHomeFragment) {
        // Binds this inner ValueObserver to the given fragment through the qualified super call.
        scoreHomeFragment.super();
        this.fragment = scoreHomeFragment;
    }

    @Override

    public void onResult(MktmakerScoreBean mktmakerScoreBean) {
        if (mktmakerScoreBean == null || mktmakerScoreBean.dataList == null || mktmakerScoreBean.dataList.isEmpty()) {
            // Hiding here means a refresh that returns no rows removes the whole block, including
            // the header.
            MarketMakerScoreHomeFragment.getContentView(this.fragment).setVisibility(View.GONE);
            return;
        }
        MarketMakerScoreHomeFragment.getContentView(this.fragment).setVisibility(View.VISIBLE);
        // Returning after setVisibility means a first result that arrives mid-scroll shows an
        // empty list until a later request succeeds.
        if (MarketMakerScoreHomeFragment.isFragmentInteracting(this.fragment)) {
            return;
        }
        this.fragment.onDataLoaded(mktmakerScoreBean.dataList);
        MarketMakerScoreHomeFragment.getLastUpdateTime(this.fragment).setTime(System.currentTimeMillis());
        MarketMakerScoreHomeFragment.getUpdateTimeView(this.fragment).setText(ResourceUtils.getFormattedString(R.string.txt_update, mktmakerScoreBean.updateTime));
    }
}
