/*
 * Handles the ETF composition response for UsEtfComponent10Fragment and updates both that fragment
 * and its parent. An empty component list shows the empty view and notifies the parent, but only
 * on the first page. Otherwise the list goes to the fragment, the header ratio line is filled with
 * the weight and report date, and the parent is told the load succeeded. A failure shows the load
 * error and reports the failure to the parent.
 */
package com.draledor.stock.ui.market.detail.tab;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.UsEtfComponentBean;

class ComponentCallback extends BaseFragment.ValueObserver<UsEtfComponentBean> {

    final UsEtfComponent10Fragment fragment;

    ComponentCallback(UsEtfComponent10Fragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call makes the
        // given fragment its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull UsEtfComponentBean usEtfComponentBean) {
        if (CollectionUtils2.isEmptyCollection(usEtfComponentBean.getChenfen())) {
            // When it is not the first page, an empty result changes nothing on screen and the
            // parent is not notified.
            if (fragment.isFirstPage()) {
                fragment.showEmpty2();
                fragment.notifyParentEmpty();
            }
            return;
        }
        
        fragment.onDataLoaded2(usEtfComponentBean.getChenfen());

        // Very small weights are shown with more decimals
        if (TextFormatUtils.parseFloatOrZero(usEtfComponentBean.getWeight()) < 0.01) {
            // For example, a weight of 0.005 is below 0.01 and is rounded to four decimals here,
            // while 0.25 takes the branch below and is rounded to two.
            fragment.ratioText.setText(ResourceUtils.getStringById(R.string.proportion) + ":" +
                    TextFormatUtils.formatStringRounded(usEtfComponentBean.getWeight(), 4) + "%(" + usEtfComponentBean.getReport_date() + ")");
        } else {
            fragment.ratioText.setText(ResourceUtils.getStringById(R.string.proportion) + ":" +
                    TextFormatUtils.formatStringRounded(usEtfComponentBean.getWeight(), 2) + "%(" + usEtfComponentBean.getReport_date() + ")");
        }
        // The parent learns of success only after the list and the ratio text have been set.
        fragment.notifyParentLoaded();
    }

    @Override
    public void onFailed(String errorCode, String errorDesc) {
        fragment.showLoadError();
        fragment.notifyParentFailed();
    }
}
