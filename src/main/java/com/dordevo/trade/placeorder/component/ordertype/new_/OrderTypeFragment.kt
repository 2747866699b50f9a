/*
 * Drives the order-type row and the conditional-order entry of the place-order screen. The type
 * list and current type come from the activity-scoped EntrustTypeVM; each change of the current
 * type is pushed into this fragment's OrderTypeVM logic and statistics. The fragment is registered
 * on EventBus for the life of its view. After a successful long buy outside futures, US option
 * compose and crypto, it asks the view model to subscribe to the conditional-order advert, and
 * each non-blank value is shown as a remind view in a parent that implements IBracketCondRemind.
 */
package com.dordevo.trade.placeorder.component.ordertype.new_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import com.hs.kmp.biz.ext.ifNotNullOrBlank
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.dataTypeToIStockType
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.bus.PlaceOrderResultEvent
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.AdvertiseController
import trade.binding.LayoutBracketCondRemindBinding
import trade.binding.TsFragmentComponentOrderTypeBinding

open class OrderTypeFragment : TradeComponentBaseFragment() {

  companion object {
    fun newInstance() = OrderTypeFragment()
  }

  /**
   * Assigned in onCreateView, so reading it before the view is created throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mBinding: TsFragmentComponentOrderTypeBinding

  /**
   * Scoped to this fragment and built by Factory from the base fragment's placeOrderVM, while
   * entrustTypeVM is shared with every fragment of the same activity.
   */
  private val orderTypeVM: OrderTypeVM by viewModels {
    Factory(this)
  }

  private val entrustTypeVM: EntrustTypeVM by activityViewModels()

  override val viewModel: OrderTypeVM
    get() = orderTypeVM

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    mBinding = TsFragmentComponentOrderTypeBinding.inflate(inflater, container, false)
    // Paired with the unregister in onDestroyView, so PlaceOrderResultEvent is only handled while
    // a view exists and mBinding and viewModel can be used.
    EventBus.getDefault().register(this)
    return mBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
  }

  override fun onAfterInitView() {
    mBinding.tvCondition.onMultiClickWithDefaults {
      onConditionClick(it)
    }
    mBinding.tvType.onMultiClickWithDefaults {
      onTypeClick(it)
    }
  }

  override fun onAfterBind() {
    // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are not
    // stacked when it is recreated.
    entrustTypeVM.currentTypeLD.observe(viewLifecycleOwner) {
      onCurrentTypeChanged(it)
    }
    entrustTypeVM.typeListLD.observe(viewLifecycleOwner) {
      onTypeListChanged(it)
    }
    viewModel.logic.stockFlow.observeSticky(viewLifecycleOwner) {
      onStockChanged(it)
    }
    // Collected in the view's lifecycleScope, so collection ends when the view is destroyed.
    // Blank or null values show no remind.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.condOrderAdvertiseFlow.collect { value: String? ->
        value.ifNotNullOrBlank { remind ->
          showBracketCondRemind(remind)
        }
      }
    }
  }

  /**
   * Applies the lock state before any type list may have arrived; onTypeListChanged runs the same
   * update again once the list is set.
   */
  override fun initView() {
    updateTypeView()
  }

  private fun onConditionClick(view: View) {
    openConditionOrders()
    TransBuyStatistics.Order_Page_StockInput_Click("点击条件单")
    val event = "条件单"
    EventStatisticsTrade.trackOrderClickDetailed(
      viewModel.logic.dataType.parseIntValue().dataTypeToIStockType().getExchangeType(null),
      event, "点击"
    )
  }

  /**
   * With a known stock, the dialog gets its code, name and parsed dataType. Otherwise it gets
   * nulls plus a futures flag taken from the logic's dataType. In both cases a shown bracket
   * remind is then cleared in the parent.
   */
  private fun openConditionOrders() {
    val stock = viewModel.logic.stockFlow.value
    if (stock != null) {
      val dataType = stock.dataType.parseIntValue()
      ConditionManager.startConditionOrdersDialog(
        requireActivity(),
        stock.securityCode,
        stock.name,
        dataType,
        3,
      )
    } else {
      ConditionManager.startConditionOrdersDialog(
        requireActivity(),
        null,
        null,
        null,
        3,
        MarketTypeChecker.isFuturesType(viewModel.logic.dataType)
      )
    }

    val parent = parentFragment
    if (parent is IBracketCondRemind) {
      parent.clearBracketCondRemind()
    }
  }

  private fun onTypeClick(view: View) {
    // Taps made before the type list is loaded are ignored.
    val typeList = entrustTypeVM.typeListLD.value ?: return
    OrderTypeSelectDialog.showOrderTypeSelectDialog(
      requireActivity(),
      typeList,
      entrustTypeVM.currentTypeLD.value,
      mBinding.tvType,
    ) {
      onOrderTypeSelected(it)
    }
  }

  /**
   * Statistics are tracked as soon as a type is picked, while the type itself may only be applied
   * after the night warning dialog is confirmed.
   */
  private fun onOrderTypeSelected(it: TradeOrderType) {
    selectOrderType(it)
    TransBuyStatistics.switchOrderType(it.eStatisticsType)
    if (entrustTypeVM.stockType != null) {
      val event = "订单类型位"
      val param = it.cnName
      EventStatisticsTrade.trackOrderClickDetailed(
        entrustTypeVM.stockType?.getExchangeType(null), event, param,
        stockCode = viewModel.logic.stockFlow.value?.securityCode
      )
    }
  }

  //选择订单类型
  private fun selectOrderType(selectOrderType: TradeOrderType) {
    // The warning is only shown when all three conditions hold. Confirming applies the chosen
    // type; cancelling keeps the previous current type.
    if (selectOrderType.isUsMarketType() &&
      viewModel.logic.tradePeriodTypeFlow.value == TradePeriodType.NIGHT &&
      viewModel.logic.isNightTradeWarningNeeded()
    ) {
      DialogWidget(context).apply {
        addTitledView(
          toResStr(R.string.trade_app_1000_1_21),
          toResStr(R.string.trade_app_1000_1_22),
          true
        )
        setLeftButton(toResStr(R.string.cancel)) {
          dismiss()
        }
        setRightButton(toResStr(R.string.trade_app_1000_1_23)) {
          entrustTypeVM.selectedCurrentType(selectOrderType)
          dismiss()
        }
      }.show()
      return
    }
    entrustTypeVM.selectedCurrentType(selectOrderType)
  }

  private fun onCurrentTypeChanged(it: TradeOrderType?) {
    // A null type clears the label, and toOrderType maps the entrust type to the order type used
    // by the logic and statistics.
    mBinding.tvType.text = it?.let { toResStr(it.nameRes) }
    val type = OrderTypeVM.toOrderType(it)
    viewModel.logic.setOrderType(type)
    TransBuyStatistics.setOrderType(type)
  }

  private fun onTypeListChanged(list: List<TradeOrderType>?) {
    updateTypeView()
  }

  private fun onStockChanged(it: StockBaseBean?) {
    // The condition entry is only visible while the type is not locked and the stock's dataType is
    // neither crypto nor US option compose.
    mBinding.tvCondition.isVisible =
      !viewModel.logic.isTypeLocked() &&
      !MarketTypeChecker.isCrypto(viewModel.logic.dataType) &&
      !MarketTypeChecker.isUsOptionCompose(viewModel.logic.dataType)
  }

  /**
   * A missing list counts as too few. For example, one type returns true and locks the selector,
   * while two types return false.
   */
  private fun hasFewTypes(): Boolean {
    val typeList = entrustTypeVM.typeListLD.value ?: return true
    return typeList.isEmpty() || typeList.size < 2
  }

  private fun updateTypeView() {
    // When locked, the selector is disabled, uses the option background and hides its arrow icon.
    val locked = viewModel.logic.isTypeLocked() || hasFewTypes()
    mBinding.tvType.isEnabled = !locked
    mBinding.tvType.setBackgroundResource(
      if (locked) R.drawable.trans_round_rect_option else R.drawable.trans_round_rect
    )
    mBinding.ivType.isGone = locked
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventBus(event: PlaceOrderResultEvent) {
    // Only successful long-buy results can trigger the advert subscription; the dataType filters
    // below exclude futures, US option compose and crypto.
    if (event.isSuccess && SubmitButtonUtils.isLongBuy(event.entrustBs)) {
      if (!MarketTypeChecker.isFuturesType(viewModel.logic.dataType)
        && !MarketTypeChecker.isUsOptionCompose(viewModel.logic.dataType)
        && !MarketTypeChecker.isCrypto(viewModel.logic.dataType)
      ) {
        viewModel.subscribeCondOrderAdvertise()
      }
    }
  }

  /**
   * Does nothing when the parent fragment does not implement IBracketCondRemind. Each call
   * inflates a new binding without a parent view and hands its root to the parent, which owns
   * where it is placed. Closing it clears the remind and records the close with
   * AdvertiseController.
   */
  internal fun showBracketCondRemind(content: String) {
    (parentFragment as? IBracketCondRemind)?.apply {
      val binding = LayoutBracketCondRemindBinding.inflate(
        LayoutInflater.from(requireContext())
      )
      binding.layout.isVisible = true
      binding.tvRemind.text = content
      binding.ivCloseBracketRemind.setOnClickListener {
        (parentFragment as? IBracketCondRemind)?.clearBracketCondRemind()
        // 广告位使用
        AdvertiseController.recordClose(129)
      }
      addBracketCondRemindView(binding.root)
    }
  }

  /**
   * Ignores modelClass and always creates OrderTypeVM, so the unchecked cast only holds for the
   * viewModels call above.
   */
  private class Factory(private val fragment: OrderTypeFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
      OrderTypeVM(fragment.placeOrderVM) as T
  }
}
