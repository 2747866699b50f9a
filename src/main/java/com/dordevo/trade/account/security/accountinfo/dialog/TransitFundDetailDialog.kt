/*
 * Shows a bottom sheet with a currency label, the in-transit total and one row per
 * TransitItemUiModel, some of which can be tapped. show() copies the data and a single item
 * callback into fields before showing. onContentViewCreated calls populateContent, which fills the
 * header and calls addItemRow for each item in list order. A row whose isClickable is true shows
 * its arrow and, when tapped, passes that same item to onItemClick and then dismisses the sheet.
 */
package com.dordevo.trade.account.security.accountinfo.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import binding2.TransitFundDetailBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.TransitItemUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.expand.toResStr

/**
 * 在途资金详情Dialog
 */
@Instrumented
class TransitFundDetailDialog : BaseBottomSheetDialogFragment() {

    private var _binding: TransitFundDetailBinding? = null
    private val binding get() = _binding!!

    private var currencyName: String = ""
    private var totalAmount: String = ""
    private var transitItems: List<TransitItemUiModel> = emptyList()
    /**
     * One callback serves all rows; the tapped TransitItemUiModel tells the caller which row it
     * was.
     */
    private var onItemClick: ((TransitItemUiModel) -> Unit)? = null

    override val title: String get() = R.string.trade_app_10_204.toResStr()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {

        _binding = TransitFundDetailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // 填充内容
        populateContent()
    }
    
    /**
     * 填充内容
     */
    private fun populateContent() {
        val bind = _binding ?: return

        // 币种标签
        bind.tvCurrencyLabel.text = "${R.string.trade_app_10_205.toResStr()}·${currencyName}"

        // 总金额
        bind.tvTotalAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, totalAmount)

        // An empty list leaves only the header and total.
        for (item in transitItems) {
            addItemRow(item)
        }
    }

    /**
     * 添加明细行
     */
    private fun addItemRow(item: TransitItemUiModel) {
        val bind = _binding ?: return
        val itemView = layoutInflater.inflate(R.layout.trade_item_dialog_detail_row, bind.llDetailList, false)

        itemView.findViewById<TextView>(R.id.tvLabel).text = item.itemName
        val tvAmount = itemView.findViewById<TextView>(R.id.tvAmount)

        tvAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, item.itemValue)

        // isClickable drives both the arrow and the listener, so an arrow is shown exactly when
        // the row reacts to a tap.
        val isClickable = item.isClickable
        val ivArrow = itemView.findViewById<View>(R.id.ivArrow)
        ivArrow.visibility = if (isClickable) View.VISIBLE else View.GONE

        // Non-clickable rows get no listener at all; since each row is freshly inflated, none is
        // left over from before.
        if (isClickable) {
            itemView.setOnClickListener {
                onItemClick?.invoke(item)
                // dismiss runs after the callback, so the sheet closes even when onItemClick is
                // null.
                dismiss()
            }
        }

        bind.llDetailList.addView(itemView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun show(
            fm: FragmentManager,
            currencyName: String,
            totalAmount: String,
            transitItems: List<TransitItemUiModel>,
            onItemClick: (TransitItemUiModel) -> Unit,
        ) {
            TransitFundDetailDialog().apply {
                this.currencyName = currencyName
                this.totalAmount = totalAmount
                this.transitItems = transitItems
                this.onItemClick = onItemClick
            }.show(fm, "TransitFundDetailDialog")
        }
    }
}
