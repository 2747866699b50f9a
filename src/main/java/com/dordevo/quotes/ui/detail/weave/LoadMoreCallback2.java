/*
 * Receives the next page of US trade ticks for UsWeaveDetailFragment.loadMore. On a non-empty
 * result it saves the first entry's trade number and time as the paging cursor and stores the
 * previous close. It then reverses the list and appends it to the adapter. Finally it tells
 * loadMoreContainer whether another page may exist. All of this is written straight into the
 * owner's package-visible fields.
 */
package com.dordevo.quotes.ui.detail.weave;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;

import java.util.Collections;
import java.util.List;

class LoadMoreCallback2 extends BaseFragment.BeanObserver<EveryTradeBeanUS> {

    final UsWeaveDetailFragment owner;

    LoadMoreCallback2(UsWeaveDetailFragment fragment) {
        // Qualified superclass constructor call, needed because BeanObserver is an inner class of
        // BaseFragment and must be bound to an enclosing instance.
        fragment.super();
        this.owner = fragment;
    }

    @Override
    public void onResult(EveryTradeBeanUS stockChartBean) {
        if (stockChartBean != null && stockChartBean.getData() != null && stockChartBean.getData().size() > 0) {
            // The cursor is read before the reverse, so it is the first entry as served;
            // getMoreObservable sends it on the next page request.
            owner.lastTradeNumber = stockChartBean.getData().get(0).getTradeNumber();
            owner.lastTradeTime = stockChartBean.getData().get(0).getTime();
            owner.preClosePrice = stockChartBean.preClosePrice;
            List<EveryTradeBeanUS.DataEntity> dataList = stockChartBean.getData();
            // Reverses the response's own list in place before it is handed to the adapter.
            Collections.reverse(dataList);
            owner.adapter.addData(dataList);

            //返回条数不足一页时不再加载更多
            if (dataList.size() < owner.pageSize){
                owner.loadMoreContainer.loadMoreFinish(false,false);
            }else {
                owner.loadMoreContainer.loadMoreFinish(false,true);
            }


        } else {
            // A null or empty reply ends loading without adding rows. loadingMore stays true here;
            // only the fragment's scroll listener clears it.
            owner.loadMoreContainer.loadMoreFinish(false, false);
        }
    }


}
