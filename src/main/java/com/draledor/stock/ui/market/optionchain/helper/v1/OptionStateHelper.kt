/*
 * Provides shared styling and navigation helpers for option chart legends and tabs. Legend
 * selection is read from each view's isSelected flag, and updateAlpha and setLegendStyle turn that
 * flag, or a passed boolean, into alpha, color and bold text. jumpToTips queries a tip by type,
 * and when the tip comes back with a redirect URL, it opens that URL with extra query parameters.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.dordevo.quotes.R
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CustomTextView
import app.quotes.ThemeMode
import app.invest.InvestTipProvider
import router.ProviderHub

object OptionStateHelper {
    /**
     * Both colors are resolved once, when the object is first used, from the theme mode at that
     * moment.
     */
    private val primaryTextColor = ResourceUtils.getColor(if (ThemeMode.isDarkTheme()) R.color.hs_text_primary_night else R.color.hs_text_primary)
    private val secondaryTextColor = ResourceUtils.getColor(if (ThemeMode.isDarkTheme()) R.color.hs_text_second_night else R.color.hs_text_second)

    /**
     * 图标提示重定向
     */
    fun jumpToTips(context: Context, type: Int, params: String) {
        InvestTipProvider.getInstance().queryTip(type) { bean ->
            jumpWithParams(params, context, bean)
        }
    }
    /**
     * With redirectUrl "page?a=1" and s "b=2" the link becomes "page?a=1&b=2"; with "page" it
     * becomes "page?b=2". A null bean, or a null or empty URL, opens nothing.
     */
    private fun jumpWithParams(s: String, context: Context, bean: ADImgesBean.DataBean?) {
        bean?.let {
            if (bean.redirectUrl == null || bean.redirectUrl.isEmpty())
                return@let
            var link = bean.redirectUrl
            val linkIsEmpty = TextUtils.isEmpty(link)
            if (!linkIsEmpty) {
                if (link.contains("?")) {
                    link += "&"
                } else {
                    link += "?"
                }
                link += s
                ProviderHub.openLiveUrl(context, link)
            }
        }
    }

    /**
     * 当前图例已选中且至多只有一个图例被选中时不允许点击，避免全部取消选中
     * @return true 表示不允许点击
     */
    fun notAllowLegendClick(
        v: View,
        legendViews: Array<CustomTextView>?
    ) = v.isSelected && isSingleSelection(legendViews)

    /**
     * 只选中第一个，其余取消选中并降低透明度
     */
    fun selectFirstOnly(legendViews: Array<CustomTextView>?) {
        // The first non-null entry is selected. Every later entry is deselected and dimmed, while
        // the first item's alpha is left as it is.
        var hasSelected = false
        legendViews?.let {
            for (a in legendViews.indices) {
                val item = legendViews.getOrNull(a)
                item?.let {
                    if (!hasSelected) {
                        item.isSelected = true
                        hasSelected = true
                    } else {
                        item.isSelected = false
                        updateAlpha(item)
                    }
                }
            }
        }
    }

    /**
     * 是否至多只有一个图例被选中（数组为空时也返回 true）
     */
    fun isSingleSelection(legendViews: Array<CustomTextView>?): Boolean {
        // With selection flags true, false, true the count reaches 2 and the result is false.
        if (CollectionUtils2.isEmptyArray(legendViews)) {
            return true
        }
        var length = 0
        legendViews?.forEach {
            if (it.isSelected)
                length++
        }
        return length <= 1
    }

    /**
     * 全选
     */
    fun selectAll(legendViews: Array<CustomTextView>?) {
        legendViews?.forEach {
            it.isSelected = true
        }
    }

    /**
     * 当不做选中时，改变透明度
     */
    fun updateAlpha(view: View?) {
        view?.let {
            it.alpha = if (view.isSelected) 1f else 0.5f
        }
    }

    /**
     * 设置标识样式
     */
    fun setLegendStyle(textView: CustomTextView?, isSelected: Boolean) {
        // Selected text uses the primary color and fake bold through the paint; unselected text
        // uses the secondary color and normal weight.
        textView?.setTextColor(if (isSelected) primaryTextColor else secondaryTextColor)
        textView?.paint?.apply {
            isFakeBoldText = isSelected
        }
    }
}
