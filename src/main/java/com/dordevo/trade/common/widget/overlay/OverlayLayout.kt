/*
 * A RelativeLayout that wraps an existing view and floats an ad tip above a chosen child inside
 * it. The companion factory fills the fields and requests the ad for the exchange type. On
 * non-empty text, showContent sets the tip text and, only when a callback is given, calls
 * attachViews, which swaps this overlay into outLayout's parent and places the tip from window
 * coordinates. A layout-change listener on the child keeps the tip's vertical position in step,
 * and removeSuspend takes away the tip, the listener and the showing flag.
 */
package com.dordevo.trade.common.widget.overlay

import app.ads.AdvertiseController
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import trade.binding.SuspendTipBinding
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.common.tools.UiUtil
import skin.support.widget.SkinCompatRelativeLayout

/**
 * 悬浮布局
 * */
class OverlayLayout: SkinCompatRelativeLayout {

    companion object {
        /** 创建悬浮布局并请求广告内容，获取到内容后附加到 outLayout 上 */
        @JvmStatic
        @JvmOverloads
        fun getInstanceForSuspendForRecycleView(
            context: Context?,
            exchangeType: String,
            outLayout: View?,
            child: View?,
            callback: ((OverlayLayout) -> Unit)? = null,
            recyclerView: RecyclerView? = null
        ) {
            // A null context makes the whole call do nothing, and no request is sent.
            context?.run {
                OverlayLayout(this).apply {
                    adId = getId(exchangeType)
                    this.outLayout = outLayout
                    this.recyclerView = recyclerView
                    this.child = child
                    this.callback = callback

                    requestAdvertise(getId(exchangeType)) { content ->
                        showContent(content)
                    }
                }
            }
        }
    }

    /** 获取广告的id */
    var adId = 0
    /** 外部布局，即需要进行 suspend layout 的layout */
    var outLayout: View? = null
    /** RecyclerView, 可选项 */
    var recyclerView: RecyclerView? = null
    var child: View? = null
    /** 回调
     * @param OverlayLayout 参数即本对象*/
    var callback: ((OverlayLayout) -> Unit)? = null

    /** 是否正在显示悬浮布局 */
    var isShowing = false

    /** layout 对应的绑定类
     * @see SuspendTipBinding
     * */
    val binding by lazy {
        // Inflated on first access with this layout as parent but not attached, so its root gets
        // RelativeLayout params, the type that updateLocation casts to.
        createBinding(this)
    }

    /** 位置变换监听器，用于刷新布局的位置*/
    val onLayoutChangeListener = OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        updateLocation()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /** 获取广告对应 id */
    fun getId(exchangeType: String): Int {
        return when {
            exchangeType == "K" -> 125
            exchangeType == "P" -> 126
            else -> 127
        }
    }

    /** 构建悬浮布局
     * @param outLayout 外部布局，即需要进行 suspend layout 的layout
     * @param child 悬浮提示所对齐的 view
     * */
    private fun attachViews(
        outLayout: View,
        child: View
    ): OverlayLayout {

        // 获取child相对于窗口的位置
        val childLoc = IntArray(2)
        child.getLocationInWindow(childLoc)

        // 获取外部layout相对于窗口的左上方的点
        val rootLoc = IntArray(2)
        outLayout.getLocationInWindow(rootLoc)
        // Both window positions are read before any reparenting, so the margins below use
        // outLayout's place in its old parent.
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null

        (outLayout.parent as ViewGroup?)?.run {
            removeView(outLayout)
            // The overlay is appended at the end of the old parent with default params, not at
            // outLayout's former index; if outLayout has no parent, the overlay stays unattached.
            addView(this@OverlayLayout)
        }

        addView(outLayout)

        // 通过根布局为和发起布局的位置差值设置布局位置
        val layoutParam = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // Centers on the child, then shifts left: with outLayout at x 0, a child at x 300 and
            // 100 wide, and UiUtil.dipToPxInt(69) taken as 138px, the margin is 300 − 138 + 50 =
            // 212.
            leftMargin = -rootLoc[0] + childLoc[0] - UiUtil.dipToPxInt(69) + child.width / 2
        }

        // measure(0, 0) uses unspecified specs, so measuredHeight is the tip's natural height;
        // with outLayout at y 200, the child at y 500, an 80px tip and 16px for 8dp, the top
        // margin is 500 − 200 − 80 + 16 = 236, putting the tip's bottom 16px below the child's
        // top.
        binding.root.measure(0,0)
        // 设置tip位于child上面的层次
        layoutParam.topMargin = -rootLoc[1] + childLoc[1] - binding.root.measuredHeight + UiUtil.dipToPxInt(8)

        // 添加布局
        addView(binding.root, layoutParam)

        // 添加位置变化监听
        child.addOnLayoutChangeListener(onLayoutChangeListener)

        return this
    }

    /** 创建绑定布局 */
    private fun createBinding(layout: OverlayLayout) = layout.installSuspendView().apply {
        closeBtn.setOnClickListener { view ->
            view?.run {
                // Unlike removeSuspend, this records the close and drops the tip but leaves
                // isShowing and the child's listener as they are.
                AdvertiseController.recordClose(layout.adId)
                layout.removeView(this@apply.root)
            }
        }
    }

    /** 通过 id 请求一个广告文本内容
     * */
    fun requestAdvertise(id: Int, returnContent: ((String) -> Unit)?) {
        AdvertiseController.create().requestAd(id) {
            deliverFirstImageContent(it) { content -> returnContent?.invoke(content) }
        }
    }

    /** 通过广告服务获取第一条广告文本内容 */
    private fun deliverFirstImageContent(
        bean: TeachAdvertiseBean?,
        onContent: ((String) -> Unit)?
    ) {
        val first = bean?.images?.takeIf { it.isNotEmpty() }?.get(0)?.content ?: return
        if (first.isNotEmpty()) onContent?.invoke(first)
    }

    private fun showContent(content: String) {
        if (outLayout == null || child == null) {
            return
        }

        binding.tipContentTV.run { text = content }

        // isShowing is set only when a callback exists, because attaching happens only then.
        callback?.let {
            it.invoke(attachViews(outLayout!!, child!!))
            isShowing = true
        }
    }

    fun installSuspendView(): SuspendTipBinding {
        return SuspendTipBinding.inflate(LayoutInflater.from(context), this, false)
    }

    fun updateLocation() {
        val rootLoc = IntArray(2)
        // Recomputes only the top margin with the same formula as attachViews; the left margin
        // keeps its first value.
        outLayout?.getLocationInWindow(rootLoc)

        val childLoc = IntArray(2)
        child?.getLocationInWindow(childLoc)

        val layoutParam = binding.root.layoutParams as RelativeLayout.LayoutParams

        // 设置tip位于child上面的层次
        layoutParam.topMargin = -rootLoc[1] + childLoc[1] - binding.root.measuredHeight + UiUtil.dipToPxInt(8)
    }

    /** 移除布局，并且进行埋点上报 */
    fun removeSuspend() {
        isShowing = false
        child?.removeOnLayoutChangeListener(onLayoutChangeListener)
        (binding.root.parent as ViewGroup?)?.run {
            removeView(binding.root)

            // The close is recorded only when the tip was actually attached, so repeated calls
            // report it once.
            AdvertiseController.recordClose(adId)
        }
    }
}
