/*
 * Handles the server reply to a broker-seat delete request sent by HighlightSettingFragment. A
 * failure only ends the loading state. A success removes the deleted seats from the cache file and
 * the loaded list, then redraws the detail list.
 */
package com.draledor.stock.ui.market.detail;

import com.draledor.common.domain.BaseBean;
import com.draledor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

class BrokerDeleteCallback extends BaseFragment.BeanObserver<BaseBean> {
    final HighlightSettingFragment outerFragment;

    final List selectedList;

    final ArrayList allList;

    /**
     * The count is captured when the request is sent, because the selected list object is cleared
     * during onResult.
     */
    final int selectedSize;

    BrokerDeleteCallback(HighlightSettingFragment outerFragment, List selectedList, ArrayList allList, int selectedSize) {
        outerFragment.super();
        this.outerFragment = outerFragment;
        this.selectedList = selectedList;
        this.allList = allList;
        this.selectedSize = selectedSize;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        HighlightSettingFragment.getDetailFragment(outerFragment).hideLoading();
    }

    @Override
    public void onResult(BaseBean data) {
        HighlightSettingFragment.getDetailFragment(outerFragment).hideLoading();
        if (data.ro.ok) {
            // Both this call and the removeAll below must run before updateList, which clears the
            // detail fragment's selection list; selectedList is that same object.
            HighlightSettingFragment.removeSavedBrokers(outerFragment, selectedList);
            allList.removeAll(selectedList);
            HighlightSettingFragment.getDetailFragment(outerFragment).updateList(allList);
            // A reload from page one happens only when exactly 50 or 100 items were deleted; 50 is
            // the page size the detail fragment requests.
            if (selectedSize == 50 || selectedSize == 100) {
                HighlightSettingFragment.getDetailFragment(outerFragment).refreshList();
            }
        }
    }
}
