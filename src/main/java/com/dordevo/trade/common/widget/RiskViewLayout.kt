/*
 * Drives a risk gauge whose pointer turns through 0 to 180 degrees. setRiskLevel looks up the
 * angle band for a status code, places the pointer inside it by the given fraction and shows that
 * status's icon. toDegrees hides the pointer and icon for angles outside 0..180; otherwise
 * rotatePointer animates from the stored currentDegrees to the new angle. The companion maps the
 * four status codes to bands, icons and evaluation text, and the colour and text helpers fall back
 * to neutral defaults for an empty status.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.RotateAnimation
import androidx.annotation.ColorInt
import androidx.collection.arrayMapOf
import androidx.constraintlayout.widget.ConstraintLayout
import trade.binding.RiskViewBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toFloat
import com.dordevo.trade.common.utils.MarginRiskUtils
import com.draledor.common.tools.ResourceUtils

/**
 * 风险等级仪表盘，指针按风险等级和比例旋转
 */
class RiskViewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding = RiskViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The pointer size supplies the rotation pivot: the horizontal centre and the bottom edge.
     */
    private val pointerWidth = resources.getDimensionPixelSize(R.dimen.trans_risk_level_pointer_width)

    private val pointerHeight = resources.getDimensionPixelSize(R.dimen.trans_risk_level_pointer_height)

    /**
     * Holds the last rotation passed to RotateAnimation, already offset by -90, and serves as the
     * start angle of the next animation.
     */
    private var currentDegrees: Float = 0f

    init {
        // Without animation the pointer starts at gauge angle 0, which rotatePointer turns into a
        // rotation of -90.
        toDegrees(0f, anim = false)
    }

    companion object {
        const val ANIM_DURATION = 200L

        /**
         * 安全
         */
        const val STATUS_LEVEL_SAFE = "1"

        /**
         * 预警
         */
        const val STATUS_LEVEL_WARNING = "2"

        /**
         * 危险
         */
        const val STATUS_LEVEL_DANGER = "3"

        /**
         * 平仓
         */
        const val STATUS_LEVEL_CLOSE_OUT = "4"

        // (startDegrees, endDegrees)
        private val levelDegreeRanges by lazy {
            // Each status covers a band of the 0..180 range: safe takes the first 90 degrees and
            // the other three take 30 each.
            arrayMapOf(
                STATUS_LEVEL_SAFE to (0 to 90),
                STATUS_LEVEL_WARNING to (90 to 120),
                STATUS_LEVEL_DANGER to (120 to 150),
                STATUS_LEVEL_CLOSE_OUT to (150 to 180)
            )
        }

        private val levelIcons by lazy {
            arrayMapOf(
                STATUS_LEVEL_SAFE to R.drawable.ic_risk_safe,
                STATUS_LEVEL_WARNING to R.drawable.ic_risk_warning,
                STATUS_LEVEL_DANGER to R.drawable.ic_risk_danger,
                STATUS_LEVEL_CLOSE_OUT to R.drawable.ic_risk_close_the_position
            )
        }

        /**
         * 风险等级对应的评估文字
         * @return 未知等级时返回默认值文字
         */
        fun getStatusEvaluate(marginAccStatus: String?): String {
            return when (marginAccStatus) {
                STATUS_LEVEL_SAFE -> ResourceToolExt.toResStr(R.string.ts_no_close_position_risk)
                STATUS_LEVEL_WARNING -> ResourceToolExt.toResStr(R.string.ts_small_close_position_risk)
                STATUS_LEVEL_DANGER -> ResourceToolExt.toResStr(R.string.ts_large_close_position_risk)
                STATUS_LEVEL_CLOSE_OUT -> ResourceToolExt.toResStr(R.string.ts_most_largest_close_position_risk)
                else -> ResourceUtils.getString(R.string.default_value)
            }
        }
    }

    /**
     * 将指针从当前角度旋转到指定角度（以指针底部中点为轴）
     */
    private fun rotatePointer(degrees: Float, anim: Boolean = true) {
        // Gauge angle 0 becomes a rotation of -90 and 180 becomes +90, so 90 leaves the pointer as
        // drawn; for example 105 becomes 15.
        val direction = -90 + degrees
        val rotateAnim = RotateAnimation(
            currentDegrees,
            direction,
            pointerWidth / 2f,
            pointerHeight.toFloat()
        ).apply {
            // fillAfter keeps the pointer at the end angle once the animation ends; with anim
            // false no duration is set, so the turn is immediate.
            fillAfter = true
            if (anim) {
                duration = ANIM_DURATION
                interpolator = AccelerateInterpolator()
            }
        }

        binding.riskPointer.startAnimation(rotateAnim)
        binding.riskPointer.visibility = View.VISIBLE

        // Saved only here, so an out-of-range angle that toDegrees hid leaves the previous start
        // point in place.
        currentDegrees = direction
    }

    /**
     * 角度在 0~180 之间时旋转指针，否则隐藏指针和状态图标
     */
    private fun toDegrees(degree: Float, anim: Boolean = true) {
        if (degree < 0 || degree > 180) {
            binding.riskPointer.visibility = View.GONE
            binding.riskStatus.visibility = View.GONE
        } else {
            rotatePointer(degree, anim)
        }
    }

    /**
     * 显示风险等级对应的图标
     */
    private fun setRiskIcon(marginAccStatus: String?) {
        // An unknown or null status finds no icon, so the image is cleared but still made visible.
        val drawableId = levelIcons[marginAccStatus]
        val icon = drawableId?.let { ResourceUtils.getDrawable(context.applicationContext, it) }
        binding.riskStatus.setImageDrawable(icon)
        binding.riskStatus.visibility = View.VISIBLE
    }

    /**
     * 风险等级对应的颜色
     * @return 等级为空时返回次要文字颜色
     */
    @ColorInt
    fun getRiskStatusColor(marginAccStatus: String?): Int {
        return if (marginAccStatus.isNullOrEmpty()) {
            ResourceUtils.getColor(R.color.hs_text_second)
        } else {
            MarginRiskUtils.getMarginRiskColor(marginAccStatus)
        }
    }

    /**
     * 风险等级对应的文字，等级为空时返回默认值文字
     */
    fun getRiskStatusText(marginAccStatus: String?): String {
        return if (marginAccStatus.isNullOrEmpty()) {
            ResourceUtils.getString(R.string.default_value)
        } else {
            MarginRiskUtils.getMarginRiskText(marginAccStatus, false)
        }
    }

    /**
     * 按风险等级的角度区间和比例设置指针角度及状态图标
     */
    fun setRiskLevel(marginAccStatus: String?, statusPercent: String?) {
        // An unknown or null status falls back to the (0, 0) band, so any percentage yields 0
        // degrees.
        val degrees = levelDegreeRanges[marginAccStatus.orEmpty()] ?: (0 to 0)

        // Worked example: status "2" with percent "0.5" gives 90 + 30 * 0.5 = 105; a percent above
        // 1 lands past the band, and beyond 180 the pointer is hidden.
        val rate = degrees.first + (degrees.second - degrees.first) * statusPercent.toFloat()
        toDegrees(rate)
        // This runs after toDegrees, so the status icon becomes visible again even when an
        // out-of-range angle hid it.
        setRiskIcon(marginAccStatus)
    }
}
