/*
 * Holds five Int settings for an ad view, including textColor, rootViewBg and speedModel.
 */
package com.dordevo.hs_ads.bean

data class AdResourceBean(
    val textColor: Int,
    val leftIconUrl: Int,
    val rightIconUrl: Int,
    val rootViewBg: Int,
    val speedModel: Int
)
