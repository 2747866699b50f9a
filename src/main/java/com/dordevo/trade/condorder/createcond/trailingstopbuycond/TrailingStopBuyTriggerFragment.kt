/*
 * Buy-side trailing-stop trigger form that tracks the lowest price instead of the highest and
 * skips the holding-stock requirement. It derives a reference price from the activation value and
 * either the cached lowest price or the last price. While the condition price field has focus, it
 * shows the resulting reference trigger price as a hint. Lowest-price quotes arrive through
 * handleCondOrderHighLow and are stored as the high-or-low string that the reference calculation
 * reads.
 */
package com.dordevo.trade.condorder.createcond.trailingstopbuycond

import android.view.View
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondVM
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopTriggerFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.createVM

class TrailingStopBuyTriggerFragment : TrailingStopTriggerFragment() {
  companion object {
    fun newInstance(): TrailingStopBuyTriggerFragment {
      return TrailingStopBuyTriggerFragment()
    }
  }

  override fun isLowTracking(): Boolean= true
  override fun isCheckHoldStock(): Boolean = false

  override fun updateStopPriceHint() {
    if(mBinding.etConditionPrice.hasFocus()){
      updateReferencePrice()
      // A zero reference price hides the hint, and so does a zero condition value.
      if(referencePrice != 0.0){
        val stopProfitAndStopLoss = TextFormatUtils.parseDoubleOrZero(editTextContent())
        if(stopProfitAndStopLoss != 0.0) {
          val replaceTrigger = calcTriggerPrice(stopProfitAndStopLoss)
          val text = viewModel.stockType.formatInDynamicRangeWithoutComma(replaceTrigger)
          mBinding.tvRealCondPrice.visibility = View.VISIBLE
          mBinding.tvRealCondPrice.text = ResourceUtils.getFormattedString(R.string.ts_reference_trigger_price, text)
          return
        }
      }
    }
    mBinding.tvRealCondPrice.visibility = View.INVISIBLE
  }

  override fun updateReferencePrice() {
    val value = TextFormatUtils.parseDoubleOrZero(getActivationValue())
    // Batch-sourced forms prefer a non-zero cached lowest price; otherwise the last price is used.
    // Example: lowest 10 with activation 12 gives reference 10, activation 9 gives 9, and
    // activation 0 gives 10.
    val cacheHighOrLowPrice = if(viewModel.isBatchSource() && TextFormatUtils.parseDoubleOrZero(getHighOrLowStr()) != 0.0) TextFormatUtils.parseDoubleOrZero(getHighOrLowStr()) else TextFormatUtils.parseDoubleOrZero(viewModel.getLastPriceForUS())
    //激活价为0或不低于最低价时取最低价，否则取激活价
    referencePrice = if(value == 0.0 || (cacheHighOrLowPrice != 0.0 && value >= cacheHighOrLowPrice)) cacheHighOrLowPrice else value
  }

  override fun updateLabels() {
    mBinding.priceTrailingTV.setText(R.string.ts_cond_lowest)
    mBinding.conditionTipsTV.setText(R.string.ts_price_rebounded_more_than)
    mBinding.customTitleTV.text = ResourceUtils.getStringById(R.string.ts_cond_lowest) + "≤"
  }

  override fun initViewModel(): TrailingStopCondVM = requireParentFragment().createVM(TrailingStopBuyCondVM::class.java)

  override fun initView() {
    super.initView()
    mBinding.conditionTipsTV.setText(R.string.ts_price_rebounded_more_than)
    mBinding.priceTrailingTV.setText(R.string.ts_cond_lowest)
    mBinding.customTitleTV.text = ResourceUtils.getStringById(R.string.ts_cond_lowest) + "≤"
  }
  //取最低价
  override fun handleCondOrderHighLow(data: HashMap<String, String>) {
    // Only the "low" entry is used; a missing key stores null.
    setHighOrLowStr(data["low"])
  }
}
