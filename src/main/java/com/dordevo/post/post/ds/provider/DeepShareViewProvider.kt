/*
 * Builds the views and navigation entry points of the deep-share feature. These cover history deal
 * and entrust layouts filled from beans, the menu of share types, and launches of the
 * account-choice dialog, the note chart page and the related-selection page. Each method forwards
 * straight to the layout, dialog or fragment it names, and no state is kept between calls. Menu
 * codes 3 to 6 match the shareType values that DeepShareDataProvider.getPositionFundInfo branches
 * on.
 */
package com.dordevo.post.post.ds.provider

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.dordevo.platformview.deep.DsHistoryDealLayout
import com.dordevo.platformview.deep.DsHistoryEntrustLayout
import com.dordevo.platformview.deep.bean.DeepShareBean
import com.dordevo.platformview.deep.bean.PHistoryDealBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.dordevo.post.R
import com.dordevo.post.post.ds.DsSelectRelatedFragment
import com.dordevo.post.post.ds.ShareCallback
import com.dordevo.post.post.note.NoteChartFragment
import com.dordevo.post.widget.DsChooseAccountDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo

class DeepShareViewProvider private constructor() {
    /**
     * The single instance, created when Helper is first accessed.
     */
    companion object {
        val instance: DeepShareViewProvider
            get() = Helper.instance
    }

    private object Helper {
        val instance = DeepShareViewProvider()
    }

    fun createHistoryDealLayout(context: Context, historyDealBean: PHistoryDealBean?): DsHistoryDealLayout? {
        // The layout is created with null attributes, so no XML attributes apply. The value
        // returned is whatever setHistoryDealBean returns.
        return DsHistoryDealLayout(context, null).setHistoryDealBean(historyDealBean)
    }

    fun createHistoryEntrustLayout(
        context: Context,
        historyEntrustBean: PHistoryEntrustBean?
    ): DsHistoryEntrustLayout? {
        // Built the same way as the deal layout; the result is whatever setHistoryEntrustBean
        // returns.
        return DsHistoryEntrustLayout(context, null).setHistoryEntrustBean(historyEntrustBean)
    }

    /**
     * List order is not code order: the codes run 5, 6, 1, 2, 3, 4, 7. The last entry has an empty
     * title, drawable 0 and code -1, a value getPositionFundInfo has no branch for.
     */
    fun initDeepShareBean(): List<DeepShareBean> {
        return listOf(
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_profit), R.drawable.sc_edit_share_profit, 5),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_single), R.drawable.sc_edit_share_single, 6),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_deal_record), R.drawable.sc_edit_share_deal_record, 1),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_order_record), R.drawable.sc_edit_share_order_record, 2),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_position_list), R.drawable.sc_edit_share_position_list, 3),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_position_count), R.drawable.sc_edit_share_position_count, 4),
            DeepShareBean(ResourceUtils.getStringById(R.string.sc_text_edit_share_bargain_point), R.drawable.sc_edit_share_bargain_point, 7),
            DeepShareBean("", 0, -1)
        )
    }

    /**
     * 弹出账户选择弹窗
     * */
    fun jumpToAccountDialog(shareType: Int, fragmentManager: FragmentManager){
        // Overload without a callback; the overload below also passes a ShareCallback.
        DsChooseAccountDialog.dialogShow(shareType, fragmentManager)
    }

    /**
     * 跳转笔记图表页
     * */
    fun jumpToNoteChartFragment(activity: Activity, stockBaseInfo: StockBaseInfo, type: String = "", requestCode: Int = 10009){
        // The defaults give an empty type and request code 10009, which are forwarded as they are
        // to NoteChartFragment.start.
        NoteChartFragment.start(activity, stockBaseInfo, type, requestCode)
    }

    /**
     * 关联跳转
     * */
    fun jumpToRelatedFragment(context: Context, shareType: Int, exchangeType: String, jsonBean: String? = null){
        // jsonBean defaults to null and is passed on unchanged.
        DsSelectRelatedFragment.fragmentStart(context, shareType, exchangeType, jsonBean)
    }

    /**
     * 弹出账户选择弹窗，带回调
     * */
    fun jumpToAccountDialog(shareType: Int, callback: ShareCallback, fragmentManager: FragmentManager){
        DsChooseAccountDialog.dialogShow(shareType, callback, fragmentManager)
    }
}
