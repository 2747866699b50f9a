/*
 * Receives one page of highlighted brokers for HighLightSettingDetailFragment and merges it into
 * the fragment's accumulated list. It also decides whether the top header and the parent's bottom
 * bar are shown. An empty first page shows the no-data message and hands nothing to the list.
 * Later pages always leave both bars visible.
 */
package com.draledor.stock.ui.market.detail;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;

import java.util.List;

class BrokerHighlightCallback extends BaseFragment.BeanObserver<BrokerHighlightBean> {
    final HighLightSettingDetailFragment outerFragment;
    BrokerHighlightCallback(HighLightSettingDetailFragment outerFragment) {
        outerFragment.super();
        this.outerFragment = outerFragment;
    }
    @Override
    public void onResult(BrokerHighlightBean data) {
        // A reply without data is ignored, and the views are left as they were.
        if (data == null || data.getData() == null) {
            return;
        }
        List<BrokerHighlightBean.DataBean.DataListBean> dataList = data.getData().getDataList();
        if (dataList == null) {
            outerFragment.showEmptyMessage(ResourceUtils.getStringById(R.string.broker_highlight_noData));
            return;
        }
        // If every item on the page is already held, nothing is added; otherwise the whole page is
        // appended, including items already present.
        if (!HighLightSettingDetailFragment.getAllData(outerFragment).containsAll(dataList)) {
            HighLightSettingDetailFragment.getAllData(outerFragment).addAll(dataList);
        }
        if (outerFragment.isFirstPage()) {
            HighLightSettingDetailFragment.getSettingFragment(outerFragment).setBottomVisible(!dataList.isEmpty());
            if (dataList.isEmpty()) {

                HighLightSettingDetailFragment.hideTopLayoutOf(outerFragment);
                outerFragment.showEmptyMessage(ResourceUtils.getStringById(R.string.broker_highlight_noData));
                return;
            } else {
                HighLightSettingDetailFragment.showTopLayoutOf(outerFragment);
            }
        } else {
            HighLightSettingDetailFragment.showTopLayoutOf(outerFragment);
            HighLightSettingDetailFragment.getSettingFragment(outerFragment).setBottomVisible(true);
        }
        outerFragment.onDataLoaded(dataList);
    }

    /**
     * On failure the bottom bar and header are hidden, and the message goes to the list's error
     * view.
     */
    public void onFailed(String code, String msg) {
        super.onFailed(code,msg);
        HighLightSettingDetailFragment.getSettingFragment(outerFragment).setBottomVisible(false);
        outerFragment.onLoadError(msg);
        HighLightSettingDetailFragment.hideTopLayoutOf(outerFragment);
    }
}
