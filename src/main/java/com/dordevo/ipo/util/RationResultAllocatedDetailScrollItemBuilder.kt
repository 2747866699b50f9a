/*
 * Describes the columns of an IPO allotment-result table to the scroll widget. getAllItems gives
 * the ordered column titles with their string resource ids, and getCustomItems maps the same
 * resolved titles to a ScrollItemSpec that pairs a formatter with head and cell layouts. Each
 * formatter reads an IpoPlacingGroupsBean row and fills the bound cell: two stacked texts, a
 * single remark, or an allotment percentage whose header opens an explanatory dialog. Text helpers
 * in the companion turn missing values into "--" and ratios into two-decimal percentages.
 */
package com.dordevo.ipo.util

import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.ipo.bean.IpoPlacingGroupsBean
import com.dordevo.ipos.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemSpec
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import ui.binding.SingleTextBinding
import ui.binding.TextPairBinding
import ui.binding.TextPairItemBinding

class RationResultAllocatedDetailScrollItemBuilder(private val filterHitUser: Boolean /*是否隐藏中签用户数量 */) : ScrollItemBuilder() {

    companion object {
        /**
         * Layout ids come in head and cell pairs for each column kind; only the root pair is
         * exposed outside the class.
         */
        private val rootHeadLayoutRes: Int = R.layout.layout_ration_result_scroll_root_item_head
        private val rootItemLayoutRes: Int = R.layout.layout_ration_result_scroll_root_item

        private val itemHeadLayoutRes: Int = R.layout.layout_ration_result_scroll_item_head
        private val itemLayoutRes: Int = R.layout.layout_ration_result_scroll_item

        private val itemHeadRemarkLayoutRes: Int = R.layout.layout_ration_result_scroll_item_head_remark
        private val itemRemarkLayoutRes: Int = R.layout.layout_ration_result_scroll_item_remark

        private val itemHeadAllocateLayoutRes: Int = R.layout.layout_ration_result_scroll_item_head_allocate
        private val itemAllocateLayoutRes: Int = R.layout.layout_ration_result_scroll_item_allocate

        //公共head
        fun getRootHeadLayout(): Int {
            return rootHeadLayoutRes
        }

        //公共 item
        fun getRootItemLayout(): Int {
            return rootItemLayoutRes
        }

        private fun applyUserNumberText(it: IpoPlacingGroupsBean) = it.applyUserNumbers.checkNull()

        /**
         * A ratio such as "0.25" becomes "25.0" through format2Percent, is rounded to two
         * decimals, then gets a "%" suffix; null or empty stays "--".
         */
        private fun applyUserRatioText(it: IpoPlacingGroupsBean) = it.applyUserRatio.checkNull { "${it.format2Percent().formatTwoDecimals()}%" }

        private fun hitUserNumberText(it: IpoPlacingGroupsBean) = it.hitUserNumbers.checkNull()

        private fun hitUserRatioText(it: IpoPlacingGroupsBean) = it.hitUserRatio.checkNull { "${it.format2Percent().formatTwoDecimals()}%" }

        private fun hitQuantityText(it: IpoPlacingGroupsBean) = it.hitQuantity.checkNull()

        /**
         * Appends the localized lot unit to the raw lot count; unlike the other helpers it applies
         * no "--" fallback.
         */
        private fun hitLotText(it: IpoPlacingGroupsBean) = it.hitLot.toString() + R.string.ipo_ration_result_lot2.getResString()
    }

    //平均分配比例-ITEM 格式
    private fun createAllocateItem() =
        ScrollItemSpec(AllocatedFormat(), itemHeadAllocateLayoutRes, itemAllocateLayoutRes)

    /**
     * tvSubBlock may be null, in which case the cell hides its second line.
     */
    private fun createDualTextItem(
        tvBlock: ((IpoPlacingGroupsBean) -> String), tvSubBlock: ((IpoPlacingGroupsBean) -> String)?
    ) =
        ScrollItemSpec(DualTextFormat(tvBlock, tvSubBlock), itemHeadLayoutRes, itemLayoutRes)

    //备注-ITEM 格式
    private fun createRemarkItem() =
        ScrollItemSpec(RemarkFormat(), itemHeadRemarkLayoutRes, itemRemarkLayoutRes)


    /**
     * Keys are the resolved strings, so two resources with the same text would share one entry,
     * the later id replacing the earlier value in its original position.
     */
    private fun LinkedHashMap<String, Int>.putItem(resId: Int) {
        put(resId.getResString(), resId)
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        val mItems = LinkedHashMap<String, Int>()
        // Insertion order here sets the column order.
        mItems.putItem(R.string.ipo_ration_result_no_of_valid_applicants_pct)
        // Only this list is filtered; getCustomItems still registers a spec for the
        // successful-applicants title.
        if (!filterHitUser)//控制显示是否中签的用户
            mItems.putItem(R.string.ipo_ration_result_successful_applicants_pct)
        mItems.putItem(R.string.ipo_ration_result_hkpo_shares_allocated)
        mItems.putItem(R.string.ipo_ration_result_allotted_pct)
        mItems.putItem(R.string.ipo_ration_result_basis_of_allotment_ballot)
        return mItems
    }

    /**
     * Built from the same resources as getAllItems, so the keys are the identical resolved titles.
     */
    override fun getCustomItems(): Map<String, ScrollItemSpec> {
        val mCustomItems = LinkedHashMap<String, ScrollItemSpec>()
        mCustomItems[R.string.ipo_ration_result_no_of_valid_applicants_pct.getResString()] =
            createDualTextItem({ applyUserNumberText(it) }, { applyUserRatioText(it) })
        mCustomItems[R.string.ipo_ration_result_successful_applicants_pct.getResString()] =//成功申购者人数/百分比
            createDualTextItem({ hitUserNumberText(it) }, { hitUserRatioText(it) })
        mCustomItems[R.string.ipo_ration_result_hkpo_shares_allocated.getResString()] = //获配新股数目/手数
            createDualTextItem({ hitQuantityText(it) }, { hitLotText(it) })
        mCustomItems[R.string.ipo_ration_result_allotted_pct.getResString()] = //分配比例
            createAllocateItem()
        mCustomItems[R.string.ipo_ration_result_basis_of_allotment_ballot.getResString()] =//配发基准
            createRemarkItem()
        return mCustomItems
    }

    private class DualTextFormat(
        private val tvBlock: ((IpoPlacingGroupsBean) -> String), private val tvSubBlock: ((IpoPlacingGroupsBean) -> String)?
    ) : RationResultFormat() {
        /**
         * Rows that are not IpoPlacingGroupsBean are ignored and leave the view as it was.
         */
        override fun format(obj: Any?, target: View, info: ScrollConfig) {
            if (obj is IpoPlacingGroupsBean) {
                TextPairItemBinding.bind(target).apply {
                    text.text = tvBlock(obj)
                    // Visibility is set on both branches, so the sub line is shown exactly when a
                    // sub block exists.
                    tvSubBlock?.also { tblock ->
                        subText.setVisible(true)
                        subText.text = tblock(obj)
                    } ?: subText.setVisible(false)
                }
            }
        }
    }

    private class RemarkFormat : RationResultFormat() {
        override fun format(obj: Any?, target: View, info: ScrollConfig) {
            if (obj is IpoPlacingGroupsBean) {
                SingleTextBinding.bind(target).apply {
                    // The remark is shown as it is, without the "--" fallback used by the other
                    // columns.
                    text.text = obj.remark
                }
            }
        }
    }

    /*
    * 平均分配比例格式。增加一个按钮对视图，点击可参考说明
    * */
    @Instrumented
    private class AllocatedFormat : RationResultFormat() {
        override fun format(obj: Any?, target: View, info: ScrollConfig) {
            if (obj is IpoPlacingGroupsBean) {
                TextPairBinding.bind(target).apply {
                    // Same percent path as the ratio helpers: "0.125" becomes "12.5", then two
                    // decimals plus "%".
                    text.text = obj.allocatedRatio.checkNull { "${it.format2Percent().formatTwoDecimals()}%" }
                }
            }
        }

        override fun formatHead(target: View, info: ScrollConfig) {
            // This header layout holds the title in a child with id tv, so the base class's
            // TextView cast would not set it.
            target.findViewById<TextView>(R.id.tv)?.apply {
                text = info.textRes.getResString()
            }
            // Each click builds and shows a new dialog inflated from dialog_placing_group, with an
            // empty title and a single acknowledge button that dismisses it; the MethodInfo and
            // SensorsDataAutoTrackHelper calls bracket the handler for click tracking.
            target.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, AllocatedFormat::class.java)
                val dialog = DialogWidget(target.context)
                val contentView = XMLParseInstrumentation.inflate(target.context , R.layout.dialog_placing_group, null)

                dialog.showCustomView("", true, false, contentView)

                var leftBtnStr: String = ResourceUtils.getStringById(R.string.common_dialog_tittle_know)
                // The acknowledge text goes on the right button despite the variable's name.
                dialog.setRightButton(leftBtnStr) { dialog.dismiss() }

                dialog.show()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    private abstract class RationResultFormat : IFormat {
        /**
         * Default header: sets the column title only when the header view itself is a TextView,
         * otherwise leaves it untouched.
         */
        override fun formatHead(target: View, info: ScrollConfig) {
            (target as? TextView)?.apply {
                text = info.textRes.getResString()
            }
        }
    }
}
