/*
 * Binds ProductBean rows for a product list. Each row shows an optional slogan, a rate with a
 * percent sign, the rate name, a currency badge, the product name, up to three tags and an
 * optional explanation. Every optional view is set in both its shown and hidden branches, and all
 * tags are hidden before refilling, so recycled rows carry nothing over from an earlier item.
 * After layout, each tag is checked against the width of its row and hidden if it does not fit.
 */
package com.hs.wealth.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.wealth.R
import com.hs.wealth.bean.ProductBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.setVisible

class ModuleAllProductAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(
    R.layout.wealth_item_wealth_manage_module_all_product
) {

    // Hides a tag that does not fit inside the tag row
    private fun updateTagVisibility(
        tvTag: TextView,
        llTag: LinearLayout
    ) {
        // The test is strict: a tag whose right edge is 320 in a 300-wide row is hidden, and so is
        // one whose right edge is exactly 300.
        tvTag.setVisible(tvTag.right < llTag.width)
    }

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        // Both layoutPosition and data.lastIndex count from 0, so with 5 items only the row at
        // position 4 has no divider.
        helper.setVisible(R.id.divider_line, helper.layoutPosition != data.lastIndex)
        // slogan
        val tvSlogan = helper.getView<TextView>(R.id.tv_slogan)
        if (item.recommendName.isNullOrBlank()) {
            tvSlogan.setVisible(false)

        } else {
            tvSlogan.setVisible(true)
            tvSlogan.text = TextFormatUtils.orDoubleDash(item.recommendName)
        }
        // rate
        val tvRate = helper.getView<RiseFallTextView>(R.id.tv_rate)
        // "new" is matched ignoring case. Such a rate gets the theme color and its percent sign is
        // hidden. Any other value, null included, is colored from the raw rate string.
        if (item.rate.equals("new", true)) {
            tvRate.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme))
        } else {
            tvRate.setTextColorByRefer(item.rate)
        }
        tvRate.text = TextFormatUtils.orDoubleDash(item.rate)
        val tvPercent = helper.getView<RiseFallTextView>(R.id.tv_percent)
        tvPercent.setTextColorByRefer(item.rate)
        tvPercent.visibility = if (item.rate.equals("new", true)) View.GONE else View.VISIBLE
        // rate name
        helper.setText(R.id.tv_rate_name, TextFormatUtils.orDoubleDash(item.rateName))
        // currency code
        val tvCurrencyCode = helper.getView<TextView>(R.id.tv_currency_code)
        tvCurrencyCode.text = TextFormatUtils.orDoubleDash(item.currencyCode)
        if (TextUtils.equals(item.currencyCode, "USD")) {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.ts_text_blue_4f70ff))
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_usd)
        } else {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red))
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_hkd)
        }
        // product name
        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(item.productName))
        // tag
        val llTag = helper.getView<LinearLayout>(R.id.ll_tag)
        val tvTagOne = helper.getView<TextView>(R.id.tv_tag_one)
        val tvTagTwo = helper.getView<TextView>(R.id.tv_tag_two)
        val tvTagThree = helper.getView<TextView>(R.id.tv_tag_three)
        // All three tags are hidden first, so a row whose item has fewer tags, or a null tagList,
        // shows none left over from an earlier item.
        tvTagOne.setVisible(false)
        tvTagTwo.setVisible(false)
        tvTagThree.setVisible(false)
        item.tagList?.let {
            var index = 0
            it.forEach { tag ->
                var tvTag: TextView = tvTagOne
                // index++ yields the old value. Index 0 keeps tvTagOne, 1 picks tvTagTwo and 2
                // picks tvTagThree. An index of 3 or more matches no branch, so later tags are
                // written into tvTagOne again.
                when (index++) {
                    1 -> {
                        tvTag = tvTagTwo
                    }
                    2 -> {
                        tvTag = tvTagThree
                    }
                }
                tvTag.setVisible(true)
                tvTag.text = TextFormatUtils.orDoubleDash(tag.tagName)
                // Only a highlight value of exactly 1 gives the red style; every other value gets
                // the plain style.
                if (tag.highlight == 1) {
                    tvTag.setTextColor(ResourceUtils.getColor(R.color.red_f34e46))
                    tvTag.setBackgroundResource(R.drawable.ts_bg_fund_tag_red)
                } else {
                    tvTag.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    tvTag.setBackgroundResource(R.drawable.ts_bg_fund_tag_white)
                }
                // post runs the check after the pending layout pass, so right and width hold
                // measured values. Each lambda captures its own tvTag.
                tvTag.post {
                    updateTagVisibility(tvTag, llTag)
                }
            }
        }
        // explain
        val tvExplain = helper.getView<TextView>(R.id.tv_explain)
        val groupExplain = helper.getView<Group>(R.id.group_explain)
        // Hiding the Group hides every view it references, so the whole explanation block appears
        // only when explanation has non-blank text.
        if (item.explanation.isNullOrBlank()) {
            groupExplain.setVisible(false)

        } else {
            groupExplain.setVisible(true)
            tvExplain.text = TextFormatUtils.orDoubleDash(item.explanation)
        }
    }
}
