/*
 * Models one news list item with every field optional and defaulted, plus helpers for the pin flag
 * and related stocks.
 */
package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

open class NewsContent(
    val id: Long? = 0,
    val tabId: Int? = 0,
    val contentId: String? = "",/**资讯id*/
    val cornerFlag: String? = "",/**角标名称*/
    val top: Int? = 0,/**是否置顶**/
    val title: String? = "",/**资讯标题*/
    val contentUrl: String? = "",/**外链资讯 该字段有值则跳转该链接*/
    val releasedDate: String? = "",/**内容发布时间*/
    val hasVoice: Boolean? = false,/**是否有语音 默认false**/
    val hasVideo: Boolean? = false,/**是否有视频 默认false**/
    val titleImages: List<String>? = null,/**标题配图**/
    val stocks: List<RelatedStock>? = null,/**相关标的**/
    val liveFlag: Boolean? = null,/**直播标记**/
    val videoLive: VideoLive? = null,//视频直播
) : IBean {
    /**
     * A null top counts as 0, so only a positive value marks the item as pinned.
     */
    fun isTopping(): Boolean {
        return (top ?: 0) > 0
    }

    /**
     * Returns null both when stocks is null and when it is empty.
     */
    fun firstStock(): RelatedStock? {
        return stocks?.firstOrNull()
    }
}
