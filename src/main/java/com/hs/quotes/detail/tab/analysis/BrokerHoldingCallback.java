/*
 * Applies a broker holdings response to the owning BrokerFragment: it picks the empty or data
 * state, sets the update time for position 0, and raises the shared maxVolume so bars scale across
 * both lists. When both row counts are unchanged, the lists are updated through DiffUtil for
 * partial refreshes; otherwise the data is replaced outright. Finally it rebuilds the stock lists
 * the detail screen pages through. Failures switch the fragment to its failed state.
 */
package com.hs.quotes.detail.tab.analysis;

import androidx.recyclerview.widget.DiffUtil;

import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerHoldingBean;
import com.draledor.stock.bean.market.hq.BrokerListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 经纪持股回调
 */
class BrokerHoldingCallback extends BaseFragment.BeanObserver<BrokerHoldingBean> {
    final BrokerFragment owner;

    BrokerHoldingCallback(BrokerFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(BrokerHoldingBean data) {
        // A null response, a null payload, or buy and sell lists that are both null or empty all
        // show the empty state and leave the previous rows in the adapters.
        if (data == null) {
            owner.showEmptyStatus();
            return;
        }
        BrokerHoldingBean.Data dayData = data.getData();
        if (dayData == null) {
            owner.showEmptyStatus();
            return;
        }
        //buy和sell都是null时
        if (dayData.getBuyList() == null && dayData.getSellList() == null) {
            owner.showEmptyStatus();
            return;
        }
        //buy和sell都是empty时
        if ((dayData.getBuyList() == null || dayData.getBuyList().size() == 0)
                && (dayData.getSellList() == null || dayData.getSellList().size() == 0)) {
            owner.showEmptyStatus();
            return;
        }
        owner.showDataStatus();
        String lastTime = dayData.getLastTime();

        // Only position 0 shows this timestamp, cut to its first 16 characters. Other positions
        // get their time from BrokerDateCallback.
        if (owner.getPosition() == 0) {
            String update_time = TextFormatUtils.substringRange(lastTime, 0, 16);
            owner.getUpdateTimeView().setText(String.format(owner.getResources().getString(R.string.capital_update_time), update_time));
        }

        owner.setHighlightCodes(data.getHighlightCodes());
        List<BrokerListBean> buyList = dayData.getBuyList() != null ? dayData.getBuyList() : new ArrayList<>();
        List<BrokerListBean> sellList = dayData.getSellList() != null ? dayData.getSellList() : new ArrayList<>();

        // Both loops only raise maxVolume. If the buy side peaks at 300 and the sell side has
        // −500, maxVolume ends at 500, so the longest sell bar spans the full 112dp.
        for (int i = 0; i < buyList.size(); i++) {
            BrokerListBean brokerListBean = buyList.get(i);
            if (owner.getMaxVolume() < Math.abs(brokerListBean.getNetVolume())) {
                owner.setMaxVolume(Math.abs(brokerListBean.getNetVolume()));
            }
        }
        for (int i = 0; i < sellList.size(); i++) {
            BrokerListBean brokerListBean = sellList.get(i);
            if (owner.getMaxVolume() < Math.abs(brokerListBean.getNetVolume())) {
                owner.setMaxVolume(Math.abs(brokerListBean.getNetVolume()));
            }
        }
        //长度相同时用DiffUtil局部刷新，否则整体替换数据
        if (owner.getBuyAdapter().getData().size() == buyList.size() && owner.getSellAdapter().getData().size() == sellList.size()) {
            try {
                BrokerFragment.BrokerDiffCallback buyDiffCallback = owner.new BrokerDiffCallback();
                buyDiffCallback.replaceData(owner.getBuyAdapter().getData(), buyList);
                DiffUtil.DiffResult buyDiffResult = DiffUtil.calculateDiff(buyDiffCallback, true);
                owner.getBuyAdapter().replaceData(buyList, false);
                buyDiffResult.dispatchUpdatesTo(owner.getBuyAdapter());
                BrokerFragment.BrokerDiffCallback sellDiffCallback = owner.new BrokerDiffCallback();
                sellDiffCallback.replaceData(owner.getSellAdapter().getData(), sellList);
                owner.getSellAdapter().replaceData(sellList, false);
                DiffUtil.DiffResult sellDiffResult = DiffUtil.calculateDiff(sellDiffCallback, true);
                sellDiffResult.dispatchUpdatesTo(owner.getSellAdapter());
            } catch (Exception e) {
                owner.getBuyAdapter().replaceData(buyList, true);
                owner.getSellAdapter().replaceData(sellList, true);
            }
        } else {
            owner.getBuyAdapter().setData(buyList);
            owner.getSellAdapter().setData(sellList);
        }
        // Rebuilt after the adapters so the detail screen's order matches the rows just bound; an
        // empty side becomes null.
        owner.setBuyStocks(owner.toStockList(buyList));
        owner.setSellStocks(owner.toStockList(sellList));
    }

    @Override
    public void onFailed(String code, String message) {
        owner.showFailedStatus();
    }
}
