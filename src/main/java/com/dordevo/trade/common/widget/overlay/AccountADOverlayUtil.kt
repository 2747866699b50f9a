/*
 * Requests an ad's text for an exchange type and, once non-empty text arrives, shows it in a tip
 * placed inside a ConstraintLayout just above a given child. getPackageView stores the ad id and
 * starts the request. The response fills the tip and calls attachToLayout, which remembers the
 * layout so dismiss can later remove the tip and record the close for that id. The tip binding is
 * inflated once per instance and reused, so a later call moves the same view.
 */
package com.dordevo.trade.common.widget.overlay

import app.ads.AdvertiseController
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import trade.binding.SuspendTipBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.common.tools.UiUtil

/**
 * 账户广告覆盖层工具，与 OverlayLayout 使用相同的布局，但管理逻辑更轻量。
 */
class AccountADOverlayUtil(context: Context) {

    /** 获取广告的id */
    private var adId = 0
    /** 外部布局，即需要进行 suspend layout 的layout */
    private var outLayout: ConstraintLayout? = null

    /** layout 对应的绑定类
     * @see SuspendTipBinding
     * */
    val binding = SuspendTipBinding.inflate(LayoutInflater.from(context))

    /** 请求广告内容，获取到内容后显示在 child 上方 */
    fun getPackageView(
        exchangeType: String,
        outLayout: ConstraintLayout?,
        child: View?,
        callback: ((View) -> Unit) = {}
    ) {
        // Stored before the request, so dismiss reports the latest id even if no content arrives.
        adId = getId(exchangeType)

        requestContent(adId) { content ->
            binding.tipContentTV.run {
                text = content
            }
            if(child != null && outLayout != null) {
                // Without both views the text is still set, but nothing is attached and the
                // callback never runs.
                attachToLayout(child, outLayout) { callback(it) }
            }
        }
    }

    /** 获取广告对应 id */
    fun getId(exchangeType: String): Int {
        return when {
            exchangeType == "K" -> 125
            exchangeType == "P" -> 126
            else -> 127
        }
    }

    /** 主动关闭，会进行相应的埋点动作 */
    fun dismiss() {
        AdvertiseController.recordClose(adId)
        // outLayout is set only in attachToLayout, so a dismiss before any attach records the
        // close but removes nothing.
        outLayout?.run {
            removeView(binding.root)
        }
    }

    private fun attachToLayout(child: View, outLayout: ConstraintLayout, callback: ((View) -> Unit)) {
        this.outLayout = outLayout
        binding.root.measure(0, 0)

        // 先从原父布局中移除，避免重复添加
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)

        outLayout.addView(binding.root, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = child.id
            endToEnd = child.id
            bottomToBottom = child.id
            marginStart = UiUtil.dipToPxInt(69)
            // The tip's bottom is tied to the child's bottom, so this margin lifts it to the
            // child's top: a 120px child with UiUtil.dipToPxInt(8) taken as 16px gives 104px,
            // leaving the tip's bottom 16px below the child's top.
            bottomMargin = child.measuredHeight - UiUtil.dipToPxInt(8)
        })

        binding.root.onMultiClickWithDefaults {
            callback(it)
        }
        binding.closeBtn.onMultiClickWithDefaults {
            dismiss()
        }
    }

    private fun requestContent(id: Int, returnContent: ((String) -> Unit)) {
        AdvertiseController.create().requestAd(id) {
            deliverFirstImageContent(it) { content -> returnContent(content) }
        }
    }

    private fun deliverFirstImageContent(
        bean: TeachAdvertiseBean?,
        onContent: ((String) -> Unit)?
    ) {
        val first = bean?.images?.takeIf { it.isNotEmpty() }?.get(0)?.content ?: return
        if (first.isNotEmpty()) onContent?.invoke(first)
    }

}
