/*
 * Delivers one page of NAV history to ProfileNAVHistoryListFragment. When the first page comes
 * back with no entries, it switches the list to an empty state and hides the top stub. Failures
 * are reported through the fragment's load-error path.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFNavHistoryBean;

class NavHistoryListCallback extends BaseFragment.ValueObserver<ETFNavHistoryBean> {
    final ProfileNAVHistoryListFragment owner;

    NavHistoryListCallback(ProfileNAVHistoryListFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFNavHistoryBean data) {
        owner.setListData(data.getValues());

        if (data.getValues().isEmpty() && owner.isFirstPage()) {
            owner.statusView.empty(ResourceUtils.getStringById(R.string.qt_no_nav_history));
            owner.topViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Only the message is passed on; the error code is dropped.
        owner.onLoadError(errorMsg);
    }
}
