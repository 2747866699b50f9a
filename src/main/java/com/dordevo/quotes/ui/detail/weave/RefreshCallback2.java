/*
 * Receives the newest page of US trade ticks for UsWeaveDetailFragment.loadData, which runs on
 * timer ticks and pull to refresh. Unlike LoadMoreCallback2, it replaces the adapter's contents
 * with setData. Each refresh therefore shows only the newest page and resets the paging cursor. A
 * null or empty reply leaves the list, cursor and footer as they were.
 */
package com.dordevo.quotes.ui.detail.weave;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;

import java.util.Collections;
import java.util.List;

class RefreshCallback2 extends BaseFragment.BeanObserver<EveryTradeBeanUS> {

    final UsWeaveDetailFragment owner;

    RefreshCallback2(UsWeaveDetailFragment fragment) {
        fragment.super();
        this.owner = fragment;
    }

    @Override
    public void onResult(EveryTradeBeanUS stockChartBean) {
        if (stockChartBean != null && stockChartBean.getData() != null && stockChartBean.getData().size() > 0) {
            // Resetting the cursor to the newest page makes the next loadMore continue from this
            // page's first entry.
            owner.lastTradeNumber = stockChartBean.getData().get(0).getTradeNumber();
            owner.lastTradeTime = stockChartBean.getData().get(0).getTime();
            owner.preClosePrice = stockChartBean.preClosePrice;
            //数据倒序后显示
            List<EveryTradeBeanUS.DataEntity> dataList = stockChartBean.getData();
            Collections.reverse(dataList);
            owner.adapter.setData(dataList);

            //返回条数不足一页时不再加载更多
            if (dataList.size() < owner.pageSize){
                owner.loadMoreContainer.loadMoreFinish(false,false);
            }else {
                owner.loadMoreContainer.loadMoreFinish(false,true);
            }
        }
    }

}
