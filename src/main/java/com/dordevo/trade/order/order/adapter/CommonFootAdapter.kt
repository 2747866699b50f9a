/*
 * Renders a footer row from R.layout.item_order_view_more whose text is the item string, or
 * textRes when the item is null, tinted with textColorRes unless an override color resource has
 * been set. Taps on the text view go through onFooterClick, which calls onClick only while
 * clickEnabled is true and wraps that call in the click tracking calls.
 */
package com.dordevo.trade.order.order.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.order.R
import com.draledor.expand.resolveThemeColor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 通用 Footer 适配器
 *
 * 特性：
 * - 使用 [BaseQuickAdapter]
 * - 文本默认展示 [textRes]，支持自定义文本与颜色
 * - 支持点击事件回调
 *
 * @param textRes 默认提示文本
 * @param textColorRes 默认文字颜色，支持 @ColorRes
 * @param onClick 点击区域回调
 */
@Instrumented
class CommonFootAdapter(
    @StringRes private val textRes: Int = R.string.txt_no_more_data,
    @ColorRes private val textColorRes: Int = R.color.hs_text_second,
    private val onClick: (() -> Unit)? = null,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_view_more) {
    /**
     * Read at tap time, not bind time, so toggling it takes effect on rows already on screen
     * without rebinding.
     */
    private var clickEnabled: Boolean = true
    /**
     * Null means no override, so convert falls back to textColorRes.
     */
    private var textColorOverride: Int? = null

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    fun setTextColorOverride(@ColorRes colorRes: Int) {
       textColorOverride = colorRes
      // Rebinds every row so the new color reaches views already on screen; each call replaces the
      // previous override.
      notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView?>(R.id.tvViewMore)?.let { textView ->
            if (item != null) {
                textView.text = item
            } else {
                // A null item falls back to the default text, e.g. R.string.txt_no_more_data when
                // no textRes is passed.
                textView.setText(textRes)
            }

            // 直接使用 setTextColor 从资源解析
            textView.setTextColor(
                (textColorOverride ?: textColorRes).resolveThemeColor()
            )
            textView.setOnClickListener {
                onFooterClick(it)
            }
        }
    }

    @SensorsDataInstrumented
    private fun onFooterClick(view: View) {
        MethodInfo.onClickEventEnter(view, CommonFootAdapter::class.java)
        if (clickEnabled) {
            onClick?.invoke()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
