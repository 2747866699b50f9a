/*
 * Keeps two read-only lists of API path strings. Nothing here matches a path against them, so the
 * caller decides whether a check is exact, prefix or contains. The first list is broad, while the
 * second is limited to trade login paths.
 */
package com.hs.kmp.biz.net.interceptor

/**
 * As a singleton object, both lists are built once on first access and shared by every caller.
 */
object APIWhitelist {

    /**
     * Entries have no leading slash, and some differ only by a version suffix, such as
     * pdp/ad/images and pdp/ad/images/v2. A contains or prefix check on the shorter one would
     * already match the v2 path, while an exact check needs both entries.
     */
    val whiteList = listOf(
        "std-passport/login/token/autoLogin",
        "hqBasic/queryCurrentSehkEpV2",
        "hqBasic/queryCurrentPreIpoEpV2",
        "config/app-common/all/v1",
        "resource/query",
        "user/action/add",
        "client/report",
        "apple/search-ads/statistics/add-record",
        "hq/queryStockPreIpo",
        "ipostock/queryIpoUnlisted",
        "hqBasic/queryTradeStatus",
        "pdp/ad/images/v2",
        "pdp/ad/images",
        "hqPermission/query",
        "msg/push/reach",
        "receipt/push/apns/internal",
        "msg/push/read",
        "hq/queryHkAllEtfTypeBySina",
        "hq/queryUsAllEtfTypeBySina",
        "forum-v2/message/forum/unread",
        "hq/queryETFOfIndustry",
        "hq/queryETFMarket",
        "pdp/tip/position/all",
        "pdp/ad/tip/position/all",
        "cms/college/indexDisplay",
        "hq/queryUsOptionParentCodes",
        "v1/hq/queryUsOptionParentCodes",
        "live/videoLive/show/v2",
        "live/videoLive/type",
        "hq/queryOptionalMinuteKline",
        "app/config/systemCurrentTime",
        "optionStock/queryPopularStockList",
        "money/exchange-rate/map-by-type",
        "hqBasic/tradeCountdown",
        "stock-ext/queryDerivativesTypeList",
        "passport/third/login",
        "passport/login",
        "passport/touchid/login",
        "pdp/ad/target/push",
        "stock-ext/queryStockDataByType",
        "logan/upload/strategy/list", //logan上报接口
        "logan/upload/strategy/finish", //logan上报接口
        "config/conn-point/query",  //分布式配置中心
        "config/site/redirect/whitelist", //分布式配置中心白名单域名
        "global/base/hq/queryTickSizeAndBaseAssetList", //全球港美股基准行情基础交易信息
        "stock-ext/getCryptoInfoList",
        "std-passport/login/logout", //登出白名单
    )

    /**
     * 未登录下返回10006，10007白名单
     */
    val tradeLoginTimeoutWhiteList = listOf(
        "stock/login",
        "trade/no-password-login",
        "api/reduceMarginFlag",
    )
}
