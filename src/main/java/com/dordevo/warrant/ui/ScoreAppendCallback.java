/*
 * Handles the score response from the fragment's loading-timeout request. It ignores a null or
 * empty list and any result that arrives while the user is scrolling or touching. Otherwise it
 * shows the content, stamps lastUpdateTime with the current clock, writes the server's updateTime
 * into the header label and passes the rows to onDataLoaded.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class ScoreAppendCallback extends BaseFragment.ValueObserver<MktmakerScoreBean> {
    final MarketMakerScoreHomeFragment fragment;

    ScoreAppendCallback(MarketMakerScoreHomeFragment scoreHomeFragment) {
        // The qualified super call binds this ValueObserver, an inner class of BaseFragment, to
        // the given fragment instance.
        scoreHomeFragment.super();
        this.fragment = scoreHomeFragment;
    }

    @Override

    public void onResult(MktmakerScoreBean mktmakerScoreBean) {
        // Leaves visibility unchanged on an empty result, so content already shown stays on screen
        // with its old rows.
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
