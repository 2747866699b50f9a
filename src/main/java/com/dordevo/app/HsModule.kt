package com.dordevo.app

/**
 * app 模块
 */
enum class HsModule {

    /**
     * Declaration order fixes ordinal() and values(), so inserting an entry shifts every later
     * ordinal.
     */
    QUOTES,//行情
    MARKET,//机会
    WEALTH,//理财
    TRADE,//交易
    DYNAMIC,//动态

    NEWS,//资讯
    COMMUNITY,//社区
    ME,//我的


}
