/*
 * Builds the entries for the action bar at the bottom of a quote detail page. Each entry is a
 * PopClickBean holding a label, an icon, a numeric id and the caller's listener `l`. Which entries
 * appear depends on the data type, the code and the caller's flags. getBottomBeans returns the
 * main list in a fixed order. getPostBean and getOptionBean each return a single extra entry, and
 * isSupportedType is a separate yes/no check on the data type.
 */
package com.hs.quotes.detail.main

import com.hs.quotes.detail.R
import com.hs.quotes.detail.util.DetailUtil
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.market.PopClickBean
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.widget.StockDetailDialog
import com.draledor.stock.ui.utils.QtBondIndexUtil
import router.ProviderHub

object BottomUtil {

    //返回支持操作列表
    fun getBottomBeans(
        dataType: Int,
        code: String?,
        hqType: String?,
        enterprise: Boolean,
        remind: Boolean,
        note: Boolean,
        l: StockDetailDialog.ItemClickListener?
    ): MutableList<PopClickBean> {
        // Entries are appended in the order of the checks below, so that order is the display
        // order. Share is appended last with no condition, so the list always has at least one
        // entry.
        val beanList: MutableList<PopClickBean> = ArrayList()
        if (enterprise) {
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.qt_enterprise),
                    R.drawable.qt_enterprise, 14,
                    l
                )
            )
        }
        // Type 20005 skips the condition, remind and notes entries, but the OR test further down
        // still gives it the monitor entry. Example: dataType 20005 with enterprise false yields
        // monitor, then any type-based entries whose checks pass, then share.
        if (dataType != 20005) {
            if (StockTypeUtil.isTradableType(dataType, code)) {
                beanList.add(
                    PopClickBean(
                        ResourceUtils.getStringById(R.string.qt_text_condition),
                        R.drawable.qt_trans_condition, 11,
                        l
                    )
                )
            }
        }
        if (dataType != 20005) {
            if (StockTypeUtil.isSupported(dataType, code)) {
                // Only the icon follows the remind flag; the label and the id 0 stay the same
                // either way.
                val remindBitmapId =
                        if (remind) R.drawable.stock_remind_true else R.drawable.stock_remind
                beanList.add(
                    PopClickBean(
                        ResourceUtils.getStringById(R.string.remind),
                        remindBitmapId, 0, l
                    )
                )
            }
        }
        // 监控
        if (dataType == 20005 || TypeUtil.isSubscribable(dataType,
                        code)) {
            // The monitor label comes from the monitor provider's moduleName rather than from a
            // string resource, so renaming that module changes this text.
            beanList.add(
                PopClickBean(
                    ProviderHub.getMarketMonitorProvider().moduleName,
                    R.drawable.qt_monitor, 7, l
                )
            )
        }
        if (StockTypeUtil.isStockEtfOrBondType(dataType)) {
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.qt_text_grid_back_test),
                    R.drawable.qt_grid_back_test, 12,
                    l
                )
            )
        }
        if (StockTypeUtil.isWarrantLikeType(dataType)) {
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.market_simulate),
                    R.drawable.market_simulate, 5,
                    l
                )
            )
        }
        // K线
        if (StockTypeUtil.isMainStockType(dataType)) {
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.qt_k_similar),
                    R.drawable.qt_k_similar, 8,
                    l
                )
            )
        }
        if (StockTypeUtil.isThirdMarketType(dataType)) {
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.qt_form_select),
                    R.drawable.qt_form_select, 9,
                    l
                )
            )
        }
        if (dataType != 20005) {
            // The notes icon switches with the note flag; the label and the id 13 do not change.
            val remindBitmapId =
                    if (note) R.drawable.icon_qt_notes_s else R.drawable.icon_qt_notes
            beanList.add(
                PopClickBean(
                    ResourceUtils.getStringById(R.string.qt_notes),
                    remindBitmapId, 13,
                    l
                )
            )
        }
        // Share has no type check, so it appears even for 20005.
        beanList.add(
            PopClickBean(
                ResourceUtils.getStringById(R.string.qt_share),
                R.drawable.qt_bottom_share, 16,
                l
            )
        )
        return beanList
    }

    /**
     * Takes no type information; the caller decides when to show the write-comment entry.
     */
    fun getPostBean(
        l: StockDetailDialog.ItemClickListener?
    ): PopClickBean =
            PopClickBean(
                ResourceUtils.getStringById(R.string.qt_write_comment),
                R.drawable.single_post, 15, l
            )


    // 期权或 Turbo 条目，都不满足时返回 null
    fun getOptionBean(dataType: Int, option: Boolean, turbo: Boolean,
                      l: StockDetailDialog.ItemClickListener?): PopClickBean? {
        // The option test runs first, so when both tests pass only the option entry (id 17) is
        // returned. Example: option = true and turbo = true on a type that passes both checks
        // gives id 17, not the turbo id 2.
        if (DetailUtil.isSpecialOptionType(dataType) && option) {
            return PopClickBean(ResourceUtils.getStringById(R.string.qt_detail_tab_options),
                R.drawable.qt_detail_bottom_option,
                17,
                l)
        }
        if (DetailUtil.isStockDataType(dataType) && turbo) {
            return PopClickBean(ResourceUtils.getStringById(R.string.turbo_title_2),
                R.drawable.qt_detail_bottom_turbo,
                2,
                l)
        }
        return null
    }

    // 20005 或可转债指数类型不显示条目
    fun isSupportedType(dataType:Int): Boolean {
        // Returns false for 20005 or for any bond index type, and true for every other type.
        if (dataType == 20005) {
            return false
        }
        if (QtBondIndexUtil.isBondIndexType(dataType)) {
            return false
        }
        return true

    }
}
