/*
 * Bottom sheet for choosing between two cost-price options, stored as the string "0" (keep) or "1"
 * (take). newInstance sets the starting value and the callback. onContentViewCreated then draws
 * the selection and wires up the two rows. contentBinding is lateinit, so that call must come
 * after onCreateContentView. Tapping the row that is not selected stores its value, redraws both
 * rows and reports the value to the callback.
 */
package com.dordevo.trade.account.positionset.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding2.StockCostPriceDialogBinding
import app.quotes.AppConfig
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.stock.config.getH5UrlConfigs
import router.ProviderHub

@Instrumented
class StockCostPriceDialog : BaseBottomSheetDialogFragment() {

    override val title: String
        get() = toResStr(R.string.trade_app_10_184)

    override val titleAccessoryIconRes: Int?
        get() = R.drawable.ic_question
    /**
     * The help page opens only when the H5 config map has a costPrice entry and an activity is
     * attached; otherwise the tap does nothing.
     */
    override fun onTitleAccessoryClicked() {
        activity?.let { activity ->
            if (getH5UrlConfigs().containsKey("costPrice")) {
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["costPrice"])
            }
        }

    }

    /**
     * Assigned in onCreateContentView, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: StockCostPriceDialogBinding

    private var onValueSelected: ((String) -> Unit)? = null
    /**
     * Defaults to "0", so a dialog created without newInstance shows the keep option as selected.
     */
    private var selectedValue: String = "0"

    companion object {
        /**
         * updateSelectionUi only checks for "0", so any other string shows as take. For example,
         * "2" shows take as selected, and tapping take then stores "1" and fires the callback.
         */
        fun newInstance(currentValue: String, onSelected: (String) -> Unit): StockCostPriceDialog {
            return StockCostPriceDialog().apply {
                selectedValue = currentValue
                onValueSelected = onSelected
            }
        }
    }

    override fun onContentViewCreated(contentView: View) {
        updateSelectionUi()
        bindClickListeners()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        contentBinding = StockCostPriceDialogBinding.inflate(inflater, container, false)
        return contentBinding.root
    }

    private fun bindClickListeners() {
        contentBinding.layoutKeepPrice.setOnClickListener {
            // Tapping the row that is already selected is ignored, so the callback fires only on a
            // real change.
            if (selectedValue != "0") {
                selectedValue = "0"
                updateSelectionUi()
                onValueSelected?.invoke(selectedValue)
            }
        }

        contentBinding.layoutTakePrice.setOnClickListener {
            if (selectedValue != "1") {
                selectedValue = "1"
                updateSelectionUi()
                onValueSelected?.invoke(selectedValue)
            }
        }
    }

    /**
     * Both branches set the selected state, the checkmark visibility and the title weight of both
     * rows, so the rows always show opposite states.
     */
    private fun updateSelectionUi() {
        val isKeepSelected = selectedValue == "0"

        if (isKeepSelected) {
            // Select keep cost price
            contentBinding.layoutKeepPrice.isSelected = true
            contentBinding.ivKeepPriceCheck.visibility = View.VISIBLE
            contentBinding.layoutTakePrice.isSelected = false
            contentBinding.ivTakePriceCheck.visibility = View.GONE

            // Update title font types
            contentBinding.tvKeepPriceTitle.setTextFontType(AppConfig.typefaceBold)
            contentBinding.tvTakePriceTitle.setTextFontType(AppConfig.typefaceLight)
        } else {
            // Select take cost price
            contentBinding.layoutKeepPrice.isSelected = false
            contentBinding.ivKeepPriceCheck.visibility = View.GONE
            contentBinding.layoutTakePrice.isSelected = true
            contentBinding.ivTakePriceCheck.visibility = View.VISIBLE

            // Update title font types
            contentBinding.tvKeepPriceTitle.setTextFontType(AppConfig.typefaceLight)
            contentBinding.tvTakePriceTitle.setTextFontType(AppConfig.typefaceBold)
        }
    }

}
