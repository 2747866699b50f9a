/*
 * Renders a single-line tip notice in the DTNoticeBar card and reports taps to the bar's tip
 * listener. showTip binds the tip, then starts the base class's full animation with the
 * auto-dismiss seconds. ERROR tips restyle the bar with a copy of attrs that swaps in the
 * secondary background, text and icon colors, and every other type uses attrs unchanged. When the
 * tip has its own icon, it overrides the default start icon set during styling.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.toVisibility
import com.dordevo.hs_design_token.utils.setTypography
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import designstyle.setSVGDrawableOnView
import viewbinding.NoticeTipViewBinding

@Instrumented
internal class NoticeTipDelegate(
    layoutInflater: LayoutInflater,
    container: DTNoticeBar,
    attrs: NoticeBarAttrs
) : AnimNoticeBarDelegate<NoticeTipViewBinding>(
    container, attrs
) {
    /**
     * Not attached to the container during inflation.
     */
    override val viewBinding: NoticeTipViewBinding =
        NoticeTipViewBinding.inflate(layoutInflater, container, false)

    fun showTip(tip: INoticeTip) {
        bindTip(tip)
        this.playFullAnim(attrs.autoDismissSecond)
    }

    private fun bindTip(tip: INoticeTip) {
        val tipStyle: NoticeBarAttrs = when (tip.type) {
            TipType.ERROR -> attrs.copy(
                background = attrs.secondaryBackground,
                textColor = attrs.secondaryTextColor,
                iconColor = attrs.secondaryIconColor
            )

            else -> attrs
        }
        // Styling runs first because it sets ivStart's visibility and drawable from
        // attrs.iconStart. The tip icon handling below then overrides both for this tip.
        applyStyle(tipStyle)
        viewBinding.tipText.text = tip.title

        // The tip icon is tinted with the style's icon color unless isOriginalColor is set, in
        // which case a null tint is passed. Without an icon, the start icon is hidden.
        tip.iconUrl?.let { icon ->
            viewBinding.startIcon.apply {
                setSVGDrawableOnView(
                    context, this, icon,
                    if (tip.isOriginalColor) null else tipStyle.iconColor
                )
            }.visibility = View.VISIBLE
        } ?: run {
            viewBinding.startIcon.visibility = View.GONE
        }
        // The listener is replaced on every bind, so taps report the latest tip.
        viewBinding.root.setOnClickListener { view ->
            handleTipClick(this, tip, view)
        }
    }

    /**
     * The default style is applied after base setup, before any tip is bound.
     */
    override fun setup() {
        super.setup()
        applyStyle(attrs)
    }

    //region styles
    private fun applyStyle(attr: NoticeBarAttrs) {
        container.setCardBackgroundColor(attr.background)
        container.radius = attr.radius.toFloat()
        // Fixes the row height to attr.height, while vertical padding keeps its current values.
        viewBinding.tipLayout.let {
            it.apply {
                val layoutParams = it.layoutParams
                layoutParams.height = attr.height
                it.layoutParams = layoutParams
            }
            it.setPaddingRelative(
                attr.paddingStart,
                it.paddingTop,
                attr.paddingEnd,
                it.paddingBottom
            )
        }

        viewBinding.tipText.setTextColor(attr.textColor)
        viewBinding.tipText.setTypography(attr.typography ?: "")
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.tipLayout)

        constraintSet.setMargin(
            R.id.tvTip,
            ConstraintSet.START,
            attr.textIconMargin,
        )
        // The default start icon is visible only when iconStart is non-empty, and its size is
        // iconSizing in both directions.
        constraintSet.setVisibility(
            R.id.ivStart,
            attr.iconStart.isNullOrEmpty().not().toVisibility()
        )
        constraintSet.constrainWidth(R.id.ivStart, attr.iconSizing)
        constraintSet.constrainHeight(R.id.ivStart, attr.iconSizing)
        viewBinding.tipLayout.context.run {
            viewBinding.startIcon.apply {
                setSVGDrawableOnView(this@run, this, attr.iconStart, attr.iconColor)
            }
        }
        constraintSet.applyTo(viewBinding.tipLayout)
    }
    //endregion

    companion object {
        private fun handleTipClick(owner: NoticeTipDelegate, tip: INoticeTip, view: View) {
            onTipClick(owner, tip, view)
        }

        @SensorsDataInstrumented
        private fun onTipClick(owner: NoticeTipDelegate, tip: INoticeTip, view: View) {
            // Same order as the message click: begin tracking, notify, record, end. A null
            // tipListener leaves only the tracking.
            MethodInfo.onClickEventEnter(view, NoticeTipDelegate::class.java)
            owner.container.tipListener?.onClick(NoticeType.Tip, owner.container, tip)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
