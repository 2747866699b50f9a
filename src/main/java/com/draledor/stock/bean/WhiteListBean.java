/*
 * Maps one whitelist entry: a business-type id plus a 0/1 membership flag. Constants name known
 * ids, and three helpers each check the flag together with one specific id.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class WhiteListBean implements IBean {

    /** 行业板块、行业指数：BIZ_TYPE_SECTION */
    public static final int BIZ_TYPE_SECTION = 6;
    /** 窝轮行情、认沽窝轮、认购窝轮：BIZ_TYPE_WARRANT */
    public static final int BIZ_TYPE_WARRANT = 5;
    /** 微博：BIZ_TYPE_WEIBO */
    public static final int BIZ_TYPE_WEIBO = 7;

    public static final int AQUMONINDEX = 19; //注：Aqumon白名单，与普通白名单一样配置

    public static final int ACCOUNT_ANALYSIS_A_WHITELIST = 4;//A股分析白名单：id = 4

    public static final int BIZ_TYPE_A_STOCK = 13;//股票深度标识：BIZ_TYPE_A_STOCK = 13

    public static final int BIZ_TYPE_STOCK_SELECTION = 17;//选股跳转标识

    public static final int BIZ_TYPE_TODAY_INCOME = 20;//今日收益页面标识

    public static final int GUESS_WHITELIST = 21;//竞猜功能白名单

    public static final int CIRCLE_WHITELIST = 22;

    public static final int INFO_RECOMMEND = 29;// 穿山甲广告白名单

    public static final int BIZ_INNER_TEST = 16;// 内测白名单

    public static final int COMBINED_OPTION = 58;// 期权相关

    /**
     * Compared against the constants above. Ids without a constant are kept but have no helper.
     */
    private int bizType; //ID
    private int inWhiteList;//入白标识字段：1 属于白名单 0 不属于白名单

    /**
     * Only 1 counts; 0 or any other value means not listed.
     */
    public boolean isInWhiteList() {// true 属于白名单, false 不属于白名单
        return inWhiteList == 1;
    }

    public int getInWhiteList() {//入白标识字段 1 属于白名单 0 不属于白名单
        return inWhiteList;
    }

    public void setInWhiteList(int inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public int getBizType() {//ID
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * Needs both the flag and id 7. An entry for another bizType returns false even when it is
     * listed, so an entry answers only for its own bizType.
     */
    public boolean isWeiboInWhiteList() {
        return isInWhiteList() && bizType == BIZ_TYPE_WEIBO;
    }

    public boolean isWarrantInWhiteList() {
        return isInWhiteList() && bizType == BIZ_TYPE_WARRANT;
    }

    public boolean isSectionInWhiteList() {
        return isInWhiteList() && bizType == BIZ_TYPE_SECTION;
    }

}
