/*
 * A bottom-sheet dialog lets the user pick one of three trading account rows and reports the
 * chosen type key through CallBack. Once the view exists, DeepShareDataProvider supplies a status
 * map; each row is then styled as active, under audit or not opened, and the row matching the
 * constructor's accountType gets a check mark. When showBalance is true, a MainScope coroutine
 * queries asset balances and writes net-asset texts into the balance views. Tapping a row
 * refreshes the check mark, forwards the key to the callback and dismisses the dialog.
 */
package com.dordevo.post.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api2.TradeApiFactory
import app.post.binding.InvestmentNotesChooseAccountBinding
import com.dordevo.common.utils.onMultiClick
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.trade.account.accountoverview.bean.AssetBalanceBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.coroutine.convertOf
import java.util.HashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class InvestmentNotesChooseAccountDialog(
    private var showBalance: Boolean,
    private var accountType: String,
    callBack: CallBack
) :
    BaseBottomDialog() {
    override fun getLayoutId() = R.layout.dialog_investment_notes_choose_account

    private lateinit var binding: InvestmentNotesChooseAccountBinding

    private var callBack: CallBack? = callBack

    /**
     * Cached query result; initBalance reuses it instead of querying again, and it stays null
     * after a failed or empty query, so the next initBalance call queries again.
     */
    private var assetBalance: AssetBalanceBean? = null

    /**
     * Coroutines here run on the main dispatcher, so the balance views can be written directly
     * after the query suspends and resumes.
     */
    private val uiScope = MainScope()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be assigned before the three calls below, since each of them reads it.
        binding = InvestmentNotesChooseAccountBinding.bind(view)
        loadAccountStatus()
        initData()
        addListener()
    }

    override fun onDestroyView() {
        // cancelChildren stops a pending balance query so it cannot write into a destroyed view,
        // while leaving the scope itself usable for a later onViewCreated.
        uiScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Each label joins a localized account name with a fixed currency code, such as the Hong
        // Kong account name followed by "(HKD)".
        val hkStr = resources.getString(R.string.sc_text_account_hk) + "(HKD)"
        val usStr = resources.getString(R.string.sc_text_account_us) + "(USD)"
        val cnStr = resources.getString(R.string.sc_text_account_cn) + "(CNH)"
        binding.tvHkAccount.text = hkStr
        binding.tvUsAccount.text = usStr
        binding.tvCnAccount.text = cnStr

        initBalance()
    }

    private suspend fun queryAssets(): AssetBalanceBean? {
        // The result is nullable; when it is null, the balance views keep whatever text they had.
        return TradeApiFactory.financeApi()
            .queryAssetsRateStock(
                true,
                true,
                true,
                true
            ).convertOf()
    }

    @SuppressLint("SetTextI18n")
    private fun initBalance() {
        if (showBalance) {
            if (assetBalance == null) {
                // loads the balances off the UI thread and shows them when they arrive
                uiScope.launch {
                    // There is only one async job, so joinAll simply waits for the query before
                    // the balances are shown.
                    joinAll(
                        async { assetBalance = queryAssets() },
                    )
                    assetBalance?.let { showBalances(it) }
                }
            } else {
                assetBalance?.let { showBalances(it) }
            }
        }
    }

    private fun addListener() {
        binding.ivCloseAccount.onMultiClick { dismiss() }
        binding.llTypeHk.onMultiClick {
            // These keys are the same ones that loadAccountStatus reads from the status map and
            // that refreshTypeViews matches on, and the callback receives them unchanged.
            selectAccountType("K")
        }
        binding.llTypeUs.onMultiClick {
            selectAccountType("P")
        }
        binding.llTypeCn.onMultiClick {
            selectAccountType("v,t")
        }
    }


    @SuppressLint("SetTextI18n")
    fun loadAccountStatus() {
        DeepShareDataProvider.getInstance().getAccountStatus(object :
            DeepShareDataProvider.AccountCallBack {
            override fun handleAccountStatus(statusMap: HashMap<String, Int>) {
                // Status codes are 1 for active, 2 for under audit and 3 for not opened; a missing
                // key or any other value leaves the row as the layout defined it.
                val hkAccount = statusMap["K"]
                if (hkAccount == 1) {
                    showActiveState(binding.ivHkAccount, binding.tvHkStatus, binding.tvHkBalance, binding.llTypeHk)
                } else if (hkAccount == 2) {
                    showAuditingState(binding.ivHkAccount, binding.tvHkStatus, binding.tvHkBalance, binding.llTypeHk)
                } else if (hkAccount == 3) {
                    showNoAccountState(binding.ivHkAccount, binding.tvHkStatus, binding.tvHkBalance, binding.llTypeHk)
                }

                val usAccount = statusMap["P"]
                if (usAccount == 1) {
                    showActiveState(binding.ivUsAccount, binding.tvUSStatus, binding.tvUsBalance, binding.llTypeUs)
                } else if (usAccount == 2) {
                    showAuditingState(binding.ivUsAccount, binding.tvUSStatus, binding.tvUsBalance, binding.llTypeUs)
                } else if (usAccount == 3) {
                    showNoAccountState(binding.ivUsAccount, binding.tvUSStatus, binding.tvUsBalance, binding.llTypeUs)
                }

                // The "A" status and the "v,t" status below both style the same CN row. Because
                // "v,t" is applied later, it wins when both hold a code from 1 to 3; for example,
                // A=1 with v,t=3 leaves the row shown as not opened and not clickable.
                val aAccount = statusMap["A"]
                if (aAccount == 1) {
                    showActiveState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                } else if (aAccount == 2) {
                    showAuditingState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                } else if (aAccount == 3) {
                    showNoAccountState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                }

                val vtStatus = statusMap["v,t"]
                if (vtStatus == 1) {
                    showActiveState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                } else if (vtStatus == 2) {
                    showAuditingState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                } else if (vtStatus == 3) {
                    showNoAccountState(binding.ivCnAccount, binding.tvCnStatus, binding.tvCnBalance, binding.llTypeCn)
                }
                // Runs after the rows are styled, because the check mark depends on each row's
                // clickability.
                refreshTypeViews(accountType)
            }
        })
    }

    private fun refreshTypeViews(accountType: String) {
        // All marks are cleared first, so a type that matches no branch, such as "A", leaves every
        // row unchecked.
        binding.ivHkChecked.visibility = View.GONE
        binding.ivUsChecked.visibility = View.GONE
        binding.ivCnChecked.visibility = View.GONE
        when (accountType) {
            "K" -> {
                // A row that was made non-clickable by the audit or no-account styling never shows
                // the check mark, even when it is the current type.
                if (binding.llTypeHk.isClickable) {
                    binding.ivHkChecked.visibility = View.VISIBLE
                }
            }

            "P" -> {
                if (binding.llTypeUs.isClickable) {
                    binding.ivUsChecked.visibility = View.VISIBLE
                }
            }

            "v,t" -> {
                if (binding.llTypeCn.isClickable) {
                    binding.ivCnChecked.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 展示激活状态
     */
    private fun showActiveState(
        icon: ImageView,
        status: TextView,
        balance: TextView,
        layer: LinearLayout
    ) {
        icon.alpha = 1F
        icon.alpha = 1F
        status.alpha = 1F
        // An active row hides its status text and shows the balance line in its place.
        status.visibility = View.GONE
        balance.visibility = View.VISIBLE
        layer.isClickable = true
    }

    /**
     * 展示没有开户状态
     */
    private fun showNoAccountState(
        icon: ImageView,
        status: TextView,
        balance: TextView,
        layer: LinearLayout
    ) {
        icon.alpha = 0.5F
        icon.alpha = 0.5F
        status.alpha = 0.5F
        status.visibility = View.VISIBLE
        // Replaces the status text with the no-account message, and the next line hides the
        // balance.
        status.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
        balance.visibility = View.GONE
        layer.isClickable = false
    }

    /**
     * 展示审核状态
     */
    private fun showAuditingState(
        icon: ImageView,
        status: TextView,
        balance: TextView,
        layer: LinearLayout
    ) {
        icon.alpha = 0.5F
        icon.alpha = 0.5F
        status.alpha = 0.5F
        status.visibility = View.VISIBLE
        // Same dimmed and non-clickable look as the no-account state, differing only in the
        // message shown.
        status.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
        balance.visibility = View.GONE
        layer.isClickable = false
    }

    @SuppressLint("SetTextI18n")
    private fun showBalances(assetBalances: AssetBalanceBean) {
        // A missing or empty balance gives empty text. Otherwise the text is built as label +
        // amount + currency; for example, "12.30" becomes the net-assets label, then "12.30", then
        // the HKD suffix.
        val hkStr = assetBalances.data?.acHK?.gfFetchBalanceT?.let {
            if (it.isNotEmpty()) ResourceUtils.getStringById(R.string.sc_text_account_net_assets) + it + ResourceUtils.getStringById(
                R.string.investment_notes_hkd
            )
            else ""
        } ?: ""
        val usStr = assetBalances.data?.acUS?.gfFetchBalanceT?.let {
            if (it.isNotEmpty()) ResourceUtils.getStringById(R.string.sc_text_account_net_assets) + it + ResourceUtils.getStringById(
                R.string.investment_notes_usd
            )
            else ""
        } ?: ""
        // The CN row's text comes from the acVT field of the response.
        val cnStr = assetBalances.data?.acVT?.gfFetchBalanceT?.let {
            if (it.isNotEmpty()) ResourceUtils.getStringById(R.string.sc_text_account_net_assets) + it + ResourceUtils.getStringById(
                R.string.investment_notes_cnh
            )
            else ""
        } ?: ""
        binding.tvHkBalance.text = hkStr
        binding.tvUsBalance.text = usStr
        binding.tvCnBalance.text = cnStr
    }

    @SuppressLint("SetTextI18n")
    private fun selectAccountType(type: String) {
        // The check mark is updated just before the dismiss call, so it reflects the tap, and the
        // callback receives the key even if that row has no mark.
        refreshTypeViews(type)
        callBack?.accountType(type)
        dismiss()
    }

    override fun useDefaultStyle(): Boolean {
        return true
    }

    interface CallBack {
        fun accountType(accountType: String)
    }
}
