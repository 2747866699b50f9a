/*
 * Binds a sectioned list of wealth products. The base adapter inflates the header layout for
 * header entries and calls convertHead, and inflates the product layout for the other entries and
 * calls convert. convert reads the product from item.t and sets visibility and colour in both
 * branches of each choice, so a recycled holder does not keep the previous row's dividers,
 * colours, tags or explanation. Tag views are hidden first and then shown again, and their final
 * visibility is settled after layout by showIfFitsInLayout.
 */
package com.hs.wealth.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.wealth.R
import com.hs.wealth.bean.SectionProductBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginBottom
import com.draledor.stock.ext.setVisible

/**
 * @class : 模块化产品adapter
 */
class ModuleProductAdapter :
    BaseSectionQuickAdapter<SectionProductBean, BaseViewHolder>(
        R.layout.wealth_item_manage_module_product,
        R.layout.wealth_item_manage_module_product_header,
        null
    ) {
    override fun convert(helper: BaseViewHolder, item: SectionProductBean) {
        val dividerLine = helper.getView<View>(R.id.divider_line)
        val smallDividerLine = helper.getView<View>(R.id.small_divider_line)
        // roundPosition picks the divider style. Values 0, 1 and 3 show the small divider, 2 shows
        // the full divider, and any other value hides both.
        when (item.roundPosition) {
            0, 1, 3 -> {
                dividerLine.setVisible(false)
                smallDividerLine.setVisible(true)
            }

            2 -> {
                dividerLine.setVisible(true)
                smallDividerLine.setVisible(false)
                // The full divider gets a 5dp bottom margin, except on the last entry of data,
                // where the margin is 0 so no gap trails the list.
                dividerLine.setMarginBottom(bottomMargin = if (item == data.last()) 0 else 5.dpToPxInt())
            }

            else -> {
                dividerLine.setVisible(false)
                smallDividerLine.setVisible(false)
            }
        }

        //推荐语
        val tvSloganDetail = helper.getView<TextView>(R.id.tv_slogan)
        if (!item.t.recommendName.isNullOrBlank()) {
            tvSloganDetail.setVisible(true)
            tvSloganDetail.text = TextFormatUtils.orDoubleDash(item.t.recommendName)
        } else {
            tvSloganDetail.setVisible(false)
        }

        /***************************产品币值标签****************************/
        val tvRate = helper.getView<RiseFallTextView>(R.id.tv_rate)
        // A rate of "new", in any letter case, is a label rather than a number. It gets the theme
        // colour instead of rise/fall colouring, and the percent view below is hidden.
        if (item.t.rate.equals("new", ignoreCase = true)) {
            tvRate.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme))
        } else {
            // Any other rate goes to setTextColorByRefer, which colours the view from the rate
            // value. The percent view uses the same reference value, so both views share a colour.
            tvRate.setTextColorByRefer(item.t.rate)
        }
        tvRate.text = TextFormatUtils.orDoubleDash(item.t.rate)
        val tvPercent = helper.getView<RiseFallTextView>(R.id.tv_percent)
        tvPercent.setTextColorByRefer(item.t.rate)
        tvPercent.visibility = if (item.t.rate.equals("new", ignoreCase = true)) View.GONE else View.VISIBLE
        helper.setText(R.id.tv_rate_name, TextFormatUtils.orDoubleDash(item.t.rateName))

        val tvCurrencyCode = helper.getView<TextView>(R.id.tv_currency_code)
        tvCurrencyCode.text = TextFormatUtils.orDoubleDash(item.t.currencyCode)
        // TextUtils.equals accepts null, so a null code and every code other than USD get the red
        // text and the HKD background.
        if (TextUtils.equals(item.t.currencyCode, "USD")) {
            tvCurrencyCode.setTextColor(
                ResourceUtils.getColor(
                    R.color.ts_text_blue_4f70ff
                )
            )
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_usd)
        } else {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red))
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_hkd)
        }


        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(item.t.productName))


        /*******************************标签***************************/
        val llTags = helper.getView<LinearLayout>(R.id.ll_tag)
        val tvTagOne = helper.getView<TextView>(R.id.tv_tag_one)
        val tvTagTwo = helper.getView<TextView>(R.id.tv_tag_two)
        val tvTagThree = helper.getView<TextView>(R.id.tv_tag_three)
        // Holders are recycled, so all three tag views are hidden before this item's tags are
        // shown. An item with a null tagList leaves them all hidden.
        listOf(tvTagOne, tvTagTwo, tvTagThree).forEach { it.setVisible(false) }
        item.t.tagList?.let { and ->
            and.forEachIndexed { index, tagBean ->
                val tv = when (index) {
                    0 -> tvTagOne
                    1 -> tvTagTwo
                    2 -> tvTagThree
                    else -> tvTagOne
                }
                tv.setVisible(true)
                tv.text = TextFormatUtils.orDoubleDash(tagBean.tagName)
                // Only a highlight equal to 1 gets the red style, and every other value gets the
                // grey style on the white background.
                if (tagBean.highlight != 1) {
                    tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    tv.setBackgroundResource(R.drawable.ts_bg_fund_tag_white)
                } else {
                    tv.setTextColor(ResourceUtils.getColor(R.color.red_f34e46))
                    tv.setBackgroundResource(R.drawable.ts_bg_fund_tag_red)
                }

                // right and width are only set after layout, so the fit check is posted to run
                // afterwards. For example, with ll_tag 300px wide, a tag ending at 320px is
                // hidden.
                tv.post {
                    showIfFitsInLayout(tv, llTags)
                }
            }
        }


        /*******************************解释***************************/
        val vTvExplain = helper.getView<TextView>(R.id.tv_explain)
        val vGroupExplain = helper.getView<Group>(R.id.group_explain)
        // The whole Group is toggled rather than only the TextView, so every view in the group
        // shows or hides together. The text is set only when the group is shown.
        if (!item.t.explanation.isNullOrBlank()) {
            vGroupExplain.setVisible(true)
            vTvExplain.text = TextFormatUtils.orDoubleDash(item.t.explanation)
        } else {
            vGroupExplain.setVisible(false)
        }
    }

    override fun convertHead(
        helper: BaseViewHolder,
        item: SectionProductBean
    ) {
        helper.getView<TextView>(R.id.tv_title).text = item.header
        // Both branches pass the same value as hasMore to setGone, so the arrow's state depends on
        // hasMore alone.
        if (item.hasMore) {
            helper.setGone(R.id.iv_arrow, true)
        } else {
            helper.setGone(R.id.iv_arrow, false)
        }
    }

    /****************************方法****************************/

    //计算tag时候需要用
    private fun showIfFitsInLayout(target: TextView, layout: LinearLayout) {
        // The tag stays visible only while its right edge is strictly less than the layout's
        // width. A tag ending exactly at the width is hidden.
        target.setVisible(target.right < layout.width)
    }

}
