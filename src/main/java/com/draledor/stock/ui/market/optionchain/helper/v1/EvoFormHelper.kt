/*
 * Fills the Evo fragment's list with form rows taken from BottomDataHelper. init gives the list a
 * linear layout manager. updateData creates and attaches the adapter on its first call and
 * afterwards only replaces its rows. updateTab switches between the vol and oi columns by
 * rebinding every row. Rows come from expiredForms when EvoOPHelper.evoSliderPosition is 0 and
 * from strikePriceForms otherwise. The nested adapter reads tabIndex and the colors directly from
 * this helper, and nothing is shown unless init ran before updateData.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding8.EvoFragmentBinding
import app.quotes.AppConfig
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.market.optionchain.bean.EvoFormItemData
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import theme.ThemeUtils

class EvoFormHelper {
    private var binding: EvoFragmentBinding? = null
        set(value) { field = value }
    private var recyclerView: HsRecyclerView? = null
        set(value) { field = value }
    private var adapter: HeaderFooterAdapter<EvoFormItemData>? = null
        set(value) { field = value }
    private var helper: BottomDataHelper? = null
        set(value) { field = value }
    /**
     * These colors are read once, at construction. With red-up, rise is red and fall is green,
     * otherwise the two are swapped, and a later theme change doesn't reach this instance.
     */
    private val primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary)
    private val riseColor =
        if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_red) else ResourceUtils.getColor(R.color.hs_green)
    private val fallColor =
        if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_green) else ResourceUtils.getColor(R.color.hs_red)
    /**
     * 0 shows the vol fields and 1 the oi fields; the adapter reads it on every bind.
     */
    private var tabIndex = 0
        set(value) { field = value }

    class FormAdapter(
        context: Context,
        private val formHelper: EvoFormHelper,
        layoutId: Int
    ) :
        HeaderFooterAdapter<EvoFormItemData>(context, layoutId) {

        /**
         * The row at holder position 0 is bound as a header, with a light typeface and raw
         * strings. Other rows use bold and AmountFormatter.formatAmountOrDash. data1 goes to the
         * recent column and data2 to the long-term column.
         */
        override fun convert(helper: ItemViewHolder?, item: EvoFormItemData?) {
            helper ?: return
            val tvKey: CustomTextView? = helper.findView(R.id.tv_item_evo_form_key)
            val tvTotal: CustomTextView? = helper.findView(R.id.tv_item_evo_form_total)
            val tvLong: CustomTextView? = helper.findView(R.id.tv_item_evo_form_long_term)
            val tvRecent: CustomTextView? = helper.findView(R.id.tv_item_evo_form_recent)

            val index = helper.position
            val typeface = if (index == 0) AppConfig.typefaceLight else AppConfig.typefaceBold
            tvKey?.setTextFontType(typeface)
            tvTotal?.setTextFontType(typeface)
            tvLong?.setTextFontType(typeface)
            tvRecent?.setTextFontType(typeface)

            item?.let {
                val total: String
                val recent: String
                val longShort: String

                if (formHelper.tabIndex == 0) {
                    if (index > 0) {
                        total = AmountFormatter.formatAmountOrDash(it.volTotal)
                        recent = AmountFormatter.formatAmountOrDash(it.volData1)
                        longShort = AmountFormatter.formatAmountOrDash(it.volData2)
                    } else {
                        total = TextFormatUtils.getString(it.volTotal)
                        recent = TextFormatUtils.getString(it.volData1)
                        longShort = TextFormatUtils.getString(it.volData2)
                    }
                } else {
                    if (index > 0) {
                        total = AmountFormatter.formatAmountOrDash(it.oiTotal)
                        recent = AmountFormatter.formatAmountOrDash(it.oiData1)
                        longShort = AmountFormatter.formatAmountOrDash(it.oiData2)
                    } else {
                        total = TextFormatUtils.getString(it.oiTotal)
                        recent = TextFormatUtils.getString(it.oiData1)
                        longShort = TextFormatUtils.getString(it.oiData2)
                    }
                }

                tvKey?.text = TextFormatUtils.getString(it.key)
                tvTotal?.text = total
                tvLong?.text = longShort
                tvRecent?.text = recent

                // Type 1 takes the rise color, 2 the fall color and anything else the primary
                // color. The key cell is never recolored here.
                val color = when (it.type) {
                    1 -> formHelper.riseColor
                    2 -> formHelper.fallColor
                    else -> formHelper.primaryTextColor
                }
                tvTotal?.setTextColor(color)
                tvLong?.setTextColor(color)
                tvRecent?.setTextColor(color)
            }
        }
    }

    private fun createAdapter(context: Context): HeaderFooterAdapter<EvoFormItemData> {
        return FormAdapter(context, this, R.layout.item_evo_form)
    }

    /**
     * Uses the same slider-based source as the first updateData call, and does nothing while the
     * adapter is null.
     */
    private fun refreshData() {
        adapter?.setData(
            if (EvoOPHelper.evoSliderPosition == 0) {
                helper?.expiredForms
            } else {
                helper?.strikePriceForms
            }
        )
    }

    fun init(binding: EvoFragmentBinding) {
        this.binding = binding
        recyclerView = binding.evoInfoList
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
    }

    /**
     * Until init sets the list, this only stores the helper. The adapter is created once and
     * reused afterwards.
     */
    fun updateData(helper: BottomDataHelper) {
        this.helper = helper
        if (recyclerView != null) {
            //刷新所有数据
            if (adapter == null) {
                adapter = createAdapter(recyclerView!!.context)
                adapter?.setData(
                    if (EvoOPHelper.evoSliderPosition == 0) {
                        helper.expiredForms
                    } else {
                        helper.strikePriceForms
                    }
                )
                recyclerView?.adapter = adapter
            } else {
                refreshData()
            }
        }
    }

    /**
     * Rows aren't reloaded; a full notify rebinds them because every row's text depends on
     * tabIndex. Views other than the two tabs are ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateTab(
        v: View
    ) {
        when (v) {
            binding?.evoTab1 -> {
                tabIndex = 0
                adapter?.notifyDataSetChanged()
            }
            binding?.evoTab2 -> {
                tabIndex = 1
                adapter?.notifyDataSetChanged()
            }
        }
    }

}
