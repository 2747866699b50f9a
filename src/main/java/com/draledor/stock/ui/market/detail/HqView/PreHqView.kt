/*
 * A relative layout that shows one pre-market or after-hours quote row: a status label, a time,
 * the last price, the change and the change percent, plus an optional help icon. The init block
 * inflates the row layout and caches its child views, so setData can be called many times to
 * refill the same views from a PSimpleBean. setData picks one of three cases: the session's own
 * quote when present, the previous close with zero change as a fallback, or a "no orders"
 * placeholder. showStudyIcon works apart from setData and reveals the icon with a click callback.
 */
package com.draledor.stock.ui.market.detail.HqView

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.hq.PSimpleBean
import skin.support.widget.SkinCompatRelativeLayout

/**
 * 盘前或盘后数据展示
 */
class PreHqView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0,
) : SkinCompatRelativeLayout(context, attrs, defStyle) {
    /**
     * The last bean given to setData. Outside code can read it, but only setData sets it, and it
     * stays null until the first call.
     */
    var bean: PSimpleBean? = null
        private set
    private lateinit var statusView: TextView
    private lateinit var timeView: CustomTextView
    private lateinit var lastView: RiseFallTextView
    private lateinit var highAndLowView: RiseFallTextView
    private lateinit var highAndLowLimitedView: RiseFallTextView

    // 学习图标 iv_study
    private lateinit var studyIconView: ImageView

    init {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below find them through the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.qt_item_pre, this)
        statusView = view.findViewById(R.id.status)
        timeView = view.findViewById(R.id.time)
        lastView = view.findViewById(R.id.last)
        highAndLowView = view.findViewById(R.id.highAndLow)
        highAndLowLimitedView = view.findViewById(R.id.highAndLowLimited)
        studyIconView = view.findViewById(R.id.iv_study)

        // 盘前盘后收盘状态自适应
        statusView.getLayoutParams()?.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 设置数据
     */
    fun setData(bean: PSimpleBean) {
        this.bean = bean
        // 设置状态：盘前 | 盘后
        statusView.setText(
                if ("-2" == bean.getpType())
                    ResourceUtils.getStringById(R.string.qt_k_after)
                else
                    ResourceUtils.getStringById(R.string.qt_k_before))

        // 状态为1表示停牌
        val status = bean.status
        // Only the exact string "1" means suspended. When it is true, every branch below shows the
        // suspension text in the time slot instead of a time.
        val hasStatus = "1" == status
        // The session quote is used only when hasData is exactly "1" and the last price is
        // non-empty. For example, hasData "1" with an empty last price falls through to the
        // previous-close branch.
        if ("1" == bean.hasData && !TextUtils.isEmpty(bean.getpLast())) {
            // 有盘前或盘后的数据
            timeView.setText(
                    if (hasStatus)
                        ResourceUtils.getStringById(R.string.status_suspension)
                    else
                        bean.getpTime()
            )
            lastView.setText(bean.getpLast())
            val zd = bean.getpZd()
            // One color taken from the change value is applied to the price, the change and the
            // percent, so all three share the same rise or fall coloring.
            val color = ColorUtils2.getTextColor(context, zd)
            // A missing change shows "-" instead of a signed number.
            highAndLowView.setText(TextFormatUtils.signedOrFallback(zd, "-"))
            highAndLowLimitedView.setText(
                    TextFormatUtils.signedPercentOrFallback(bean.getpZdf(), "-")
            )
            lastView.setTextColor(color)
            highAndLowView.setTextColor(color)
            highAndLowLimitedView.setTextColor(color)
            // Returning here keeps the fallback and placeholder code below from overwriting these
            // values.
            return
        } else if (!TextUtils.isEmpty(bean.preClosePrice)) {
            // 盘前盘后数据为空，用昨收价兜底
            timeView.setText(
                    if (hasStatus)
                        ResourceUtils.getStringById(R.string.status_suspension)
                    else
                        ""
            )
            lastView.setText(bean.preClosePrice)
            // Coloring by "0" gives the flat color, which matches the zero change shown.
            val color = ColorUtils2.getTextColor(context, "0")
            lastView.setTextColor(color)
            highAndLowView.setText("0.00")
            highAndLowLimitedView.setText("0.00%")
            highAndLowView.setTextColor(color)
            highAndLowLimitedView.setTextColor(color)
            return
        }
        // Reached only when both the session price and the previous close are empty.
        timeView.setText(if (hasStatus) ResourceUtils.getStringById(R.string.status_suspension) else "")
        // 配置默认值
        lastView.setText(ResourceUtils.getStringById(R.string.qt_no_orders))
        lastView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        // The change fields are cleared so values from an earlier setData call do not linger, but
        // their text colors are left as they were.
        highAndLowView.setText("")
        highAndLowLimitedView.setText("")
    }

    /**
     * 显示学习icon
     */
    fun showStudyIcon(onStudyClick: () -> Unit) {
        studyIconView.visibility = View.VISIBLE
        //始终使用浅色模式下的图标
        val ctx = context ?: return
        val configuration = Configuration(ctx.resources.configuration)
        // Clears the night bits of uiMode and sets UI_MODE_NIGHT_NO, so the drawable is resolved
        // from the non-night resources even when the app is in dark mode.
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
        studyIconView.setImageDrawable(ctx.createConfigurationContext(configuration).getDrawable(R.drawable.qt_icon_question))
        // Each call replaces the previous listener.
        studyIconView.setOnClickListener {
            onStudyClick.invoke()
        }
    }
}
