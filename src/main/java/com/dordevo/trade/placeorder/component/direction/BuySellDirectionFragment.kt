/*
 * Shows the buy/sell direction control on the order page, visible only when the current stock's
 * data type is a US option combo according to MarketTypeChecker. A ComboDirectionCellAdapter wraps
 * the direction button and reports two kinds of event. A click logs a statistics event with the
 * side label and the security code. A direction change goes to the view model's switchDirection,
 * which may ask the activity-scoped TransStockVM to search with a reversed code. If that switch is
 * rejected, the adapter's selection is reset to the view model's current direction.
 */
package com.dordevo.trade.placeorder.component.direction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.parseIntValue
import trade.binding.BuySellDirectionBinding

class BuySellDirectionFragment : TradeComponentBaseFragment() {
    private lateinit var mBinding: BuySellDirectionBinding
    private var cellAdapter: ComboDirectionCellAdapter? = null


    /**
     * Created lazily on first access; the factory hands the fragment over so the view model can
     * take its placeOrderVM.
     */
    private val viewModelLazy = viewModels<BuySellDirectionVM> {
        createViewModelFactory(this)
    }

    override val viewModel: BuySellDirectionVM
        get() = viewModelLazy.value


    /**
     * Activity scope lets this fragment trigger a search in the stock-search view model that other
     * components of the same activity share.
     */
    private val transStockVMLazy = activityViewModels<TransStockVM>()

    private val transStockVM: TransStockVM
        get() = transStockVMLazy.value

    companion object {
        fun newInstance(): BuySellDirectionFragment {
            return BuySellDirectionFragment()
        }



        private fun createViewModelFactory(fragment: BuySellDirectionFragment) =
            BuySellDirectionFragment.ViewModelFactory(fragment)
    }


    override fun onAfterBind() {

        // UI -> Visibility
        viewModel.getStockFlow().observeSticky(viewLifecycleOwner) { sdOrOptionDescribeBean ->
            mBinding.root.isVisible = MarketTypeChecker.isUsOptionCompose(
                sdOrOptionDescribeBean?.dataType.toString()
            )
        }

        // UI -> Cell Direction
        viewModel.getComboDirectionFlow().observeSticky(this) { direction ->
            cellAdapter?.selectDirection(direction)
        }

    }

    override fun initView() {
        val actionButton = mBinding.btnDirection
        // Read once at init, so the button stays enabled or disabled for this view's lifetime,
        // depending on whether the order logic locks the direction.
        val enable = placeOrderVM.logic.isDirectionLocked().not()
        cellAdapter = ComboDirectionCellAdapter(actionButton, enable, { direction ->
            val directionStr = when(direction) {
                // These buy and sell labels are the side names sent in the statistics event, not
                // UI text.
                ComboDirection.BUY -> "买入"
                ComboDirection.SELL -> "卖出"
            }
            val stock = viewModel.getStockFlow().value
            TransBuyStatistics.Order_Page_Side_Click(
                directionStr,
                stock?.securityCode
            )
        }, { direction->
            if (!viewModel.switchDirection(direction) { reversedCode, displayName ->
                    transStockVM.performSearchByStockInfo(
                        reversedCode,
                        displayName,
                        viewModel.getStockFlow().value?.dataType.parseIntValue()
                    )
                }) {
                // Runs only when switchDirection returns false, so the cell never keeps showing a
                // direction the view model refused.
                cellAdapter?.selectDirection(viewModel.getComboDirectionFlow().value)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        mBinding = BuySellDirectionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    class ViewModelFactory(private val fragment: BuySellDirectionFragment) : ViewModelProvider.Factory {
        /**
         * Returns a BuySellDirectionVM whatever modelClass is requested, cast unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BuySellDirectionVM(
                fragment.placeOrderVM
            ) as T
        }
    }
}
