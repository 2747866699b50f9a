/*
 * Fetches and caches the share-ad configuration for five ad positions, then answers lookups from
 * that cache. fetchAdConfig sends all position ids in one request and keeps the raw JSON string.
 * getShareAD parses the cached string again on each call and returns the first ad stored under the
 * requested position.
 */
package com.dordevo.share_business.helper

import com.alibaba.fastjson.JSON
import com.dordevo.share_business.api.ShareBusinessApi
import com.dordevo.share_business.api.entity.ShareADEntity
import share.query.ShareImagesQuery
import callback.ResultObserver

import kotlin.jvm.JvmStatic

object ShareAdvertiseHelper {
    /**
     * Each value is both a position id sent to the server and the key under which that position's
     * ads appear in the response JSON.
     */
    enum class ShareAdvertiseID(val value: Int) {
        /**
         * @des Star代理
         */
        SHARE_AD_STAR_AGENCY(168),

        /**
         * @des 经济人
         */
        SHARE_AD_BROKER(169),

        /**
         * @des 美股期权
         */
        SHARE_AD_US_STOCK_OPTIONS(170),

        /**
         * @des 交易日历
         */
        SHARE_AD_CALENDAR(171),

        /**
         * @des 截屏合并分享广告
         */
        SHARE_AD_SCREENSHOT(172)
    }

    /**
     * @des 广告位置配置
     */
    private var adConfigJson: String? = null

    //获取分享广告配置
    @JvmStatic
    fun fetchAdConfig() {
        // The ids are joined with commas, giving "168,169,170,171,172".
        ShareBusinessApi.get().queryImagesByPositionIds(
            ShareAdvertiseID.SHARE_AD_STAR_AGENCY.value.toString()
                    + "," + ShareAdvertiseID.SHARE_AD_BROKER.value.toString()
                    + "," + ShareAdvertiseID.SHARE_AD_US_STOCK_OPTIONS.value.toString()
                    + "," + ShareAdvertiseID.SHARE_AD_CALENDAR.value.toString()
                    + "," + ShareAdvertiseID.SHARE_AD_SCREENSHOT.value.toString(),
            ""
        ).subscribe(object : ResultObserver<String>() {
            override fun onResult(data: String) {
                // Each successful response overwrites the cache; until the first one, adConfigJson
                // stays null.
                adConfigJson = data
            }
        })
    }

    @JvmStatic
    fun getShareAD(code: ShareAdvertiseID): ShareADEntity? {
        // A null config, a missing key or an empty array all throw inside this block and end in
        // the null return below.
        try {
            val adArray =
                JSON.parseArray(
                    JSON.parseObject(adConfigJson).get(code.value.toString())
                        .toString(), ShareADEntity::class.java
                )
            return adArray[0]
        } catch (ignored: Exception) {
        }
        return null
    }
}
