package com.dordevo.share_business.template.bean

/**
 * 用户新增的行为统计埋点：app_share_click
 * 分享入口点击、分享渠道点击。
 * */
data class AppShareClickStatisticsBean(
    /**
     * 分享内容ID
     * */
    val appShareContent: String? = null,

    /**
     * 屏幕页面名称
     * */
    val screenName: String? = appShareContent,

    /**
     * 页面title
     * */
    val screenTitle: String? = screenName,

    /**
     * 页面元素位置
     * */
    val elementPosition: String? = "",
)
