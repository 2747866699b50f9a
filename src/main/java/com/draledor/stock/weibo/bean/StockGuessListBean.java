/*
 * Data bean grouping guess configs, the ranking list, a title and the current user's weekly
 * number; every field is public and null until assigned.
 */
package com.draledor.stock.weibo.bean;

import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class StockGuessListBean implements IBean {

    /**
     * 竞猜配置
     */
    public List<StockGuessDataBean> dailyConfigs;

    /**
     * 竞猜排行版
     */
    public List<GuessWeekDataBean.GuessWeekRankBean> ranking;

    /**
     * 活动标题
     */
    public String title;

    /**
     * 当前用户的周排行
     */
    public String currentWeeklyNo;
}
