/*
 * Locked placeholder for the stock-detail trade area when the user is not logged in. It shares the
 * host activity's view model, reports an exposure event each time it becomes visible, and on a tap
 * of the lock area checks the trade-password state before opening the trade login screen.
 */
package com.dordevo.trade.stockdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import trade.binding.TransStockDetailNotLoginBinding
import router.ProviderHub

class StockDetailNotLoginFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(): StockDetailNotLoginFragment {
            return StockDetailNotLoginFragment()
        }
    }

    /**
     * activityViewModels returns the activity-scoped instance, so exchangeType reflects the stock
     * the host is showing.
     */
    override val viewModel: StockDetailTradeHomeVM by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var mBinding: TransStockDetailNotLoginBinding

    /**
     * isFirst is not checked, so the exposure event fires on every visible transition, not just
     * the first.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        //埋点
        StockDetailOrderStatistics.reportTradeModuleView(
            viewModel.exchangeType.exchangeTypeToIStockType().chineseName,
            "锁定状态"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TransStockDetailNotLoginBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.flLock.onMultiClickWithDefaults {
            //查询用户状态
            ProviderHub.getTradeProvider().querySetInitTradePassword(viewLifecycleOwner, null, false) {
                if (it) {
                    TradeLoginActivity.start(activity, null)
                } else {
                    TradeLoginActivity.start(activity, activity?.intent)
                }
            }
        }
    }


}
