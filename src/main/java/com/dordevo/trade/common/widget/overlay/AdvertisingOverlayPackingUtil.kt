/*
 * Requests an ad by id and shows the first image's text in a given TextView, setting a given
 * view's visibility to match. The request callback passes only non-empty text to bindContent, so
 * when no usable ad arrives neither view is touched and both keep their current state.
 */
package com.dordevo.trade.common.widget.overlay

import app.ads.AdvertiseController
import android.view.View
import android.widget.TextView
import com.dordevo.router.ads.bean.TeachAdvertiseBean

/**
 * 普通的广告position包含工具。
 * */
open class AdvertisingOverlayPackingUtil {

    /** 获取广告的id */
    private var adId = 0
    /** 外部布局，即需要进行 suspend layout 的layout */
    private var container: View? = null

    /**
     * 添加广告到指定布局父组件上。
     * */
    fun addToOutLayoutParent(id: Int, outLayout: View, contentView: TextView) {
        adId = id
        container = outLayout

        requestContent(id) {
            bindContent(contentView, outLayout, it)
        }
    }
    
        /**
         * 通过广告服务获取第一条广告文本内容。
         * */
        private fun requestContent(id: Int, returnContent: ((String) -> Unit)) {
            AdvertiseController.create().requestAd(id) { bean ->
                deliverFirstImageContent(bean) { content -> returnContent(content) }
            }
        }

        private fun deliverFirstImageContent(
            bean: TeachAdvertiseBean?,
            onContent: ((String) -> Unit)?
        ) {
            val first = bean?.images?.takeIf { it.isNotEmpty() }?.get(0)?.content ?: return
            if (first.isNotEmpty()) onContent?.invoke(first)
        }

    private fun bindContent(contentView: TextView, outLayout: View, content: String) {
            contentView.text = content
            // Empty text never reaches here, so GONE applies only to whitespace-only text such as
            // "  ".
            outLayout.visibility = if (content.isBlank()) View.GONE else View.VISIBLE
    }

}
