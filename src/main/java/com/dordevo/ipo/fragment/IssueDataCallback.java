/*
 * Receives the issue-data response that drives the IPO details screen. On success it stores the
 * bean and its care status in the fragment, replaces the fragment's ipoId, stockCode, dataType and
 * listingType with the server's base info, adds lot size and cash-apply end time to the
 * NewStockBean, and only then builds the content view so everything built sees these values. On
 * failure it clears the stored data and puts the loading view into its empty state.
 */
package com.dordevo.ipo.fragment;

import androidx.annotation.NonNull;

import com.dordevo.ipo.bean.BaseInfo;
import com.dordevo.ipo.bean.ExceptTimeAxis;
import com.dordevo.ipo.bean.IpoIssueDataBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;

class IssueDataCallback extends BaseFragment.ValueObserver<IpoIssueDataBean> {
    final IPODetailsTabFragment owner;

    IssueDataCallback(IPODetailsTabFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull IpoIssueDataBean Bean) {
        if (!owner.isLive()) return;
        IPODetailsTabFragment.setIssueData(owner, Bean);
        IPODetailsTabFragment.setCareStatus(owner, Bean.getCareStatus());
        BaseInfo baseInfo = Bean.getBaseInfo();
        if (baseInfo != null) {
            // The parseLongOrZero result becomes ipoId; the fragment treats 0 as no id and then
            // skips the care-status query.
            IPODetailsTabFragment.setIpoId(owner, StringUtils2.parseLongOrZero(baseInfo.getIpoId()));
            IPODetailsTabFragment.setStockCode(owner, baseInfo.getSecurityCode());
            IPODetailsTabFragment.setDataType(owner, baseInfo.getDataType());
            IPODetailsTabFragment.setListingType(owner, baseInfo.getListingType());
            if (IPODetailsTabFragment.getNewStockBean(owner) != null) {
                IPODetailsTabFragment.getNewStockBean(owner).lotSize = baseInfo.getLotSize();
                ExceptTimeAxis exceptTimeAxis = Bean.getExceptTimeAxis();
                if (exceptTimeAxis != null) {
                    IPODetailsTabFragment.getNewStockBean(owner).bidDeadlineNew = exceptTimeAxis.getCashApplyEndTime();
                }
            }
        }
        owner.initContentViewNow(owner.getView());
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        IPODetailsTabFragment.setIssueData(owner, null);
        IPODetailsTabFragment.getLoadingView2(owner).empty();
    }
}
