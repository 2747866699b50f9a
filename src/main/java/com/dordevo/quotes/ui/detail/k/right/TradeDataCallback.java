/*
 * Handles the first page of trade ticks. It drops the cached entry, then shows the empty view if
 * no rows came back. Otherwise it caches the answer, fills and scrolls the list, sets the paging
 * cursor and has-more flag, and reports request timing. The cached body is what the fragment's
 * fetchData parses back later.
 */
package com.dordevo.quotes.ui.detail.k.right;

import androidx.annotation.NonNull;

import com.dordevo.quotes.util.TimeUpdateUtil;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBean;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;
import com.draledor.stock.bean.timeupdate.HttpTimeUpdateBean;

import java.util.List;

class TradeDataCallback extends BaseFragment.BeanObserver<EveryTradeBeanUS> {
    final HttpTimeUpdateBean bean;
    final USWeavesFragment outer;

    TradeDataCallback(USWeavesFragment fragment, HttpTimeUpdateBean bean) {
        fragment.super();
        this.outer = fragment;
        this.bean = bean;
    }

    @Override
    public void onResult(@NonNull EveryTradeBeanUS bean) {
        // Removed first so that an empty answer leaves no older page in the cache.
        outer.quoteTool.remove(outer.cacheKey);
        if (CollectionUtils2.isEmptyCollection(bean.getData())) {
            USWeavesFragment.showNoData(outer);
            outer.checkAndRefresh();
            return;
        }
        TimeUpdateUtil.INSTANCE.markHttpResponseTime(this.bean);

        outer.loadingView.success();
        outer.quoteTool.putWithTimeout(outer.cacheKey, getBody(), 172800);
        List<EveryTradeBeanUS.DataEntity> data = bean.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // The first row's trade number and time become the cursor that the load-more request
        // sends.
        outer.lastTradeNumber = data.get(0).getTradeNumber();
        outer.lastTime = data.get(0).getTime();

        outer.preClosePrice = String.valueOf(bean.preClosePrice);
        outer.adapter.setData(data);
        outer.scrollToBottom();

        outer.checkAndRefresh();

        // A full page means more may follow: with a page size of 50, 50 rows set hasMore and 30
        // rows clear it.
        outer.setHasMore(data.size() >= outer.pageSize);

        // The timing bean can be null. Server stage times are copied in before the elapsed times
        // are computed and reported.
        if (this.bean != null) {
            EveryTradeBean.UpdateTime updateTime = bean.getUpdateTime();
            if (updateTime != null) {
                this.bean.setHttp_sourceTime(updateTime.getSourceTimeL());
                this.bean.setHttp_sourceRecvTime(updateTime.getSourceRecvTimeL());
                this.bean.setHttp_sourcePushTime(updateTime.getSourcePushTimeL());
                TimeUpdateUtil.INSTANCE.fillHttpElapsedTimes(this.bean);
                TimeUpdateUtil.INSTANCE.reportHttpPerformance(this.bean);
            }
        }
    }
}
