/*
 * Shows whether a fund account is open for one currency and offers an action to open one. The
 * currency and its status come from the arguments in onAttach. onCreateView renders the status,
 * wires the button and observes the view model. Every time the page becomes visible it asks for
 * the status again, and it re-renders when the status differs from the one last shown. Status 2
 * posts a CurrencyArgs event instead of drawing. Dollar accounts always show the US opening
 * prompt. Statuses 0, 1 and 3 show not opened, opening in progress and rejected.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import trade.fund.args.CurrencyArgs
import app.ui.click.SingleClickListener
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.fund.account.util.ICurrencyType
import com.dordevo.trade.fund.account.vm.FundOpenVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsInitLoadFragment
import trade.binding.FundOpenBinding
import events.EventBusHelper
import app.trade.fund.CurrencyTypes
import app.trade.fund.TradeNavigator

class FundOpenFragment : HsInitLoadFragment<FundOpenVM>() {
    /**
     * Holds the last rendered status; -1 until onAttach reads it.
     */
    private var currentStatus = -1
    private lateinit var binding: FundOpenBinding

    private lateinit var currencyTypeInfo: ICurrencyType

    /**
     * Lazy loading is off, so the fragment loads as soon as it is created rather than on first
     * visibility.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    /**
     * The currency is read before super.onAttach, so it is ready before any base-class setup runs.
     */
    override fun onAttach(context: Context) {
        // 从 Arguments 获取 currencyType
        val type = CurrencyTypes.currencyTypeFromBundle(arguments)
        currencyTypeInfo = type
        currentStatus = type.getBalance()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FundOpenBinding.inflate(inflater, container, false)

        initView()
        setupClickListener()

        observeStatus()

        return binding.root
    }

    private fun setupClickListener() {
        // 打开账户
        binding.openBtn.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (currencyTypeInfo.isDollar()) {
                    TradeNavigator.openUsAccountOpen(activity)
                } else {
                    TransAccountManager.openAccountPage(activity, currencyTypeInfo.toString())
                }
            }
        })
    }

    override fun initViewModel(): FundOpenVM {
        return ViewModelProvider(this).get(FundOpenVM::class.java)
    }

    private fun observeStatus() {
        // 开通账户状态
        viewModel.fundAccountStatusLD.observe(viewLifecycleOwner) {
            onStatusChanged(this, it)
        }
    }

    /**
     * Re-renders only when the currency's status differs from the cached one; equal values are
     * ignored.
     */
    private fun onStatusChanged(ui: FundOpenFragment, balance: Boolean?) {
        if (currencyTypeInfo.getBalance() != currentStatus) {
            currentStatus = currencyTypeInfo.getBalance()
            initView()
        }
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // 每次页面重新显示，重新获取账户状态
        viewModel.requestAccountStatus()
    }

    private fun initView() {
        val ic = currencyTypeInfo
        val status = ic.getBalance()
        // An opened account (status 2) is announced through the event bus, and the views are left
        // untouched.
        if (status == 2) {
            EventBusHelper.post(CurrencyArgs(currencyTypeInfo))
            return
        }
        // Dollar accounts show the same prompt whatever their status, so the checks below never
        // apply to them.
        if (ic.isDollar()) {
            binding.tipStatusTv.text = ResourceUtils.getStringById(R.string.fund_no_open_account_us)
            binding.openStatusIV.setImageResource(R.drawable.fund_us_no_open_bg)
            binding.openBtn.setText(R.string.ts_btn_open_immediately)
            binding.openBtn.visibility = View.VISIBLE
            return
        }
        // Statuses other than 0, 1 and 3 leave the views as they were.
        when (status) {
            0 -> {
                // 没有开户
                binding.tipStatusTv.text = ResourceUtils.getStringById(R.string.fund_no_open_account)
                binding.openStatusIV.setImageResource(R.drawable.fund_no_open_bg)
                binding.openBtn.setText(R.string.ts_fund_open_account)
                binding.openBtn.visibility = View.VISIBLE
            }

            1 -> {
                binding.tipStatusTv.text = ResourceUtils.getStringById(R.string.fund_account_opening)
                binding.openStatusIV.setImageResource(R.drawable.fund_no_open_bg)
                binding.openBtn.visibility = View.GONE
            }

            3 -> {
                binding.tipStatusTv.setText(R.string.ts_btn_agt_no_pass)
                binding.openStatusIV.setImageResource(R.drawable.fund_open_fail_pic)
                binding.openBtn.setText(R.string.ts_btn_agt_recommit)
                binding.openBtn.visibility = View.VISIBLE
            }
        }
    }
}
