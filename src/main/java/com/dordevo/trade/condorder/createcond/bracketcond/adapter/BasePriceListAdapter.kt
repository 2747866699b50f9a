/*
 * Turns earlier-stage cells of a combination condition grid into a sectioned list of orders for
 * one stock, and shows them for base-price selection. buildSections walks the grid cells in index
 * order, stops at the current stage, and inserts a stage header each time the stage changes among
 * cells of that stock. Each order row shows the condition name, stock, price text and buy/sell
 * button style, and is marked selected when its seq equals the seq passed in. A tap hands the
 * row's section bean to the caller's callback.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils

import app.log.Logger

/**
 * 条件组合下单基准价list adapter
 */
class BasePriceListAdapter(
    dataList: Collection<SectionInfoBean>,
    private val selectSeq: Int?,
    val onClickFun: (SectionInfoBean) -> Unit
) : BaseSectionQuickAdapter<SectionInfoBean, BaseViewHolder>(
    R.layout.trans_condition_base_price_item,
    R.layout.trans_condition_base_price_header_item,
    dataList.toMutableList()
) {
    /**
     * Only header sections get a title; an item or null section leaves the view unchanged.
     */
    override fun convertHead(helper: BaseViewHolder?, item: SectionInfoBean?) {
        item?.takeIf { it.isHeader }?.let {
            helper?.getView<TextView>(R.id.titleTV)?.text = it.header
        }
    }

    /**
     * Rows without a content bean are not bound at all, so the click listener is set only on rows
     * with data.
     */
    override fun convert(helper: BaseViewHolder, item: SectionInfoBean?) {
        item?.t?.let { bean ->
            helper.getView<View>(R.id.condTypeTV)
            helper.setText(
                R.id.condTypeTV, ResourceUtils.getFormattedString(
                    R.string.ts_cond_type_deal_price,
                    bean.condTypeName
                )
            )
            helper.setText(
                R.id.stockCodeTV, "${StockCodeUtils.stripExchangeSuffix(bean.stockCode)} ${bean.priceStr}"
            )
            helper.setText(R.id.bsTV, SubmitButtonUtils.getActionButtonText(bean.bsInt))

            helper.setBackgroundRes(R.id.bsTV, SubmitButtonUtils.getBackgroundDrawable(bean.bsInt))
            helper.setGone(R.id.noOrderListTipTV, false)


            // A null selectSeq never matches, since every row's seq is a non-null Int.
            val select = bean.seq == selectSeq
            helper.setGone(R.id.iconIV, select)
            helper.getView<View>(R.id.item_layout).isSelected = select

            // The whole section bean is passed on, not just its content, so the callback can read
            // the section fields too.
            helper.itemView.setOnClickListener {
                onClickFun.invoke(item)
            }
        }
    }

    companion object SectionBuilder {

        /**
         * Returns null for a blank stock code or no data. Cells whose stock code differs from the
         * given one are skipped. Example with curStage 3 and cells at stages 1, 1, 2, 3: the loop
         * adds header 1 and two rows, then header 2 and one row, and stops at the stage 3 cell.
         */
        fun buildSections(curStage: Int, stockCode: String?, data: List<CellContentBean>?): MutableCollection<SectionInfoBean>? {
            if (stockCode.isNullOrBlank() || data.isNullOrEmpty()) return null
            val result = mutableListOf<SectionInfoBean>()
            var curPos = 0
            for ((index, contentBean) in data.withIndex()) {
                // The stage comes from the grid position of the cell index, so data must be
                // ordered to match the grid.
                val position = CombinationCondGridFragment.getContentCellPosition(index).first

                // 只收集当前阶段之前的条件单
                if (position >= curStage) break

                contentBean.takeIf { it.stockCode == stockCode }?.let {
                    // curPos starts at 0, so the first matching cell always adds a header, and
                    // later cells add one only when their stage changes.
                    if (position != curPos) {
                        result.add(
                            SectionInfoBean(
                                header = getStageTitle(position)
                            )
                        )
                        Logger.error("dev-pop-window", "解析阶段1: $position")
                        curPos = position
                    }

                    // Cells without an order bean add no row.
                    contentBean.condInfoBean?.orderBean?.let { orderBean ->
                        val cellShowInfo = CellShowInfoBean(
                            seq = contentBean.seq ?: 0,
                            bsInt = contentBean.entrustBs ?: 0,
                            condTypeName = contentBean.condName.orEmpty(),
                            stockCode = if (OptionUtils.isValidStockCode(contentBean.dataType)) {
                                contentBean.stockName.orEmpty()
                            } else {
                                contentBean.stockCode.orEmpty()
                            },
                            priceStr = buildPriceText(orderBean)
                        ).takeIf {
                            // Rows whose price text comes out blank are dropped.
                            it.priceStr.isNotBlank()
                        }
                        if (cellShowInfo != null) {
                            result.add(SectionInfoBean(cellShowInfo))
                            Logger.error("dev-pop-window", "解析条件单:$cellShowInfo")
                        }
                    }
                }
            }
            return result
        }

        /**
         * 获取阶段标题，
         * @param stage 阶段
         */
        private fun getStageTitle(stage: Int): String {
            // Stages outside 1 to 3 get an empty title.
            return when (stage) {
                1 -> ResourceUtils.getStringById(R.string.ts_combination_stage_1)
                2 -> ResourceUtils.getStringById(R.string.ts_combination_stage_2)
                3 -> ResourceUtils.getStringById(R.string.ts_combination_stage_3)
                else -> ""
            }
        }

        /**
         * 重新构建价格展示
         */
        private fun buildPriceText(condOrder: CondOrderJsonFeatureBean): String {
            // Builds the first condition's price and appends the second only when it is present
            // and differs. With "10.00" and "12.00" and an AND condition the result is "10.00",
            // the AND text, then "12.00"; if the second is blank or also "10.00", only "10.00" is
            // shown.
            return buildString {

                append(condOrder.cond1PriceForDisplay)

                val oneEqualsTwo = condOrder.cond2PriceForDisplay.isNullOrBlank() || condOrder.cond2PriceForDisplay == condOrder.cond1PriceForDisplay
                if (!oneEqualsTwo) {
                    if (condOrder.isAnd()) {
                        append(ResourceUtils.getStringById(R.string.condition_and))
                    } else {
                        append(ResourceUtils.getStringById(R.string.ts_condition_or))
                    }
                    append(condOrder.cond2PriceForDisplay)
                }
            }
        }
    }
}
