/*
 * Keeps a process-wide gray list of securities, refreshed on the shared handler 60 seconds after
 * each run, and answers lookups against it. start enables the loop, and restart removes any
 * pending run before posting a new one; restart does nothing before start. Each response replaces
 * grayList and keeps the prior contents in previousGrayList. An EmptyMarker event is posted when
 * containsAllItems reports that the new items are not all in the old list.
 */
package com.draledor.stock.ui.market.util;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import handler.HandlerUtil;

import app.bus.event.EmptyMarker;

import app.api.market.UsMarketRankApi;

import net.valnelor.JsonResponseCallback;

/***
 * 灰名单的定时刷新与查询
 */

public class HiddenUtil {
    public static ArrayList<GrayBean> grayList = new ArrayList<>(); //获取到的灰名单
    public static ArrayList<GrayBean> previousGrayList = new ArrayList<>(); //获取到的之前的灰名单

    private static boolean started;

    /**
     * Equality uses only securityCode, so a bean built from a code alone finds the matching entry
     * through indexOf or contains.
     */
    public static class GrayBean implements IBean {
        public GrayBean() {
        }

        public GrayBean(String securityCode) { //用于实例化后查找新灰名单中是否包含该股票
            this.securityCode = securityCode;
        }

        public String securityCode;
        public String tradeDate; //交易日期

        @Override
        public boolean equals(@Nullable Object obj) { //按股票代码比较
            if (!(obj instanceof GrayBean)) {
                return false;
            }
            return ((GrayBean) obj).securityCode.equals(securityCode);
        }
    }

    //刷新数据并执行下次刷新60s
    private static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The next run is posted right after the query call returns, not from its callback, so
            // a failed or slow response does not stop the loop.
            HiddenUtil.refreshGrayList();
            HandlerUtil.postDelayed(HiddenUtil.getRefreshTask(), 60 * 1000);
        }
    };

    static Runnable getRefreshTask() {
        return refreshTask;
    }

    static void refreshGrayList() {
        fetchGrayList();
    }

    /**
     * Only removes pending runs of refreshTask. A query already sent still updates the lists when
     * its result arrives.
     */
    public static void stopRefresh() {
        HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    /***
     * 获取灰名单数据，在fetchGrayList->refreshGrayList->refreshTask之间循环
     */
    private static void fetchGrayList() {
        UsMarketRankApi.queryPreIpo("", new JsonResponseCallback<List<GrayBean>>() {
            @Override
            public void onResult(List<GrayBean> result) {
                ArrayList<GrayBean> tempList = new ArrayList<GrayBean>();
                for (int i = 0; i < result.size(); i++) {
                    tempList.add(result.get(i));
                }

                // Both branches rotate the lists the same way and differ only in whether the event
                // is posted. A query that reaches logError leaves both lists unchanged.
                if (!CollectionUtils2.containsAllItems(grayList, tempList)) { //旧数据不包含新数据，更新并通知
                    previousGrayList.clear();
                    previousGrayList.addAll(grayList);
                    grayList.clear();
                    grayList.addAll(tempList);
                    EventBus.getDefault().post(new EmptyMarker());
                } else { //旧数据包含新数据时只更新数据
                    previousGrayList.clear();
                    previousGrayList.addAll(grayList);
                    grayList.clear();
                    grayList.addAll(tempList);
                }
            }

            @Override
            public void logError(String errCode, String em, @Nullable @org.jetbrains.annotations.Nullable Exception e) {

            }
        });
    }

    /**
     * Linear search by code. It returns the stored trade date, or an empty string when the code is
     * not in the current list.
     */
    public static String getTradeDate(String securitycode) {
        int index = grayList.indexOf(new GrayBean(securitycode));
        if (index >= 0) {
            return grayList.get(index).tradeDate;
        }
        return ""; //未找到，返回空字符串
    }

    public static void start() {
        started = true;
        restart();
    }

    public static boolean isGray(String sc) {
        if (grayList.contains(new GrayBean(sc))) {
            return true;
        }
        return false;
    }

    /**
     * Removing pending callbacks first keeps at most one queued refreshTask, so repeated restarts
     * do not start parallel loops.
     */
    public static void restart() {
        if (!started) {
            return;
        }
        stopRefresh();
        HandlerUtil.post(refreshTask);
    }
}
