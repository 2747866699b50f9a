/*
 * Shows the detail screen for one bond order. `start` puts the order id into a bundle and opens it
 * in `TransCommonActivity`. `onViewCreated` reads that id, creates the view model, subscribes to
 * its detail LiveData and collapses the fee breakdown. Each time the fragment becomes visible,
 * `notifyVisible` asks the view model to query the order again, and every result is written into
 * the views by `bindDetail`. While `orderId` or `viewModel` is still null, no query is made. The
 * `expanded` flag is the only toggle state, shared by the expand icon's click and
 * `setDetailExpanded`.
 */
package com.dordevo.trade.bond.account.history.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import com.dordevo.trade.R
import com.dordevo.trade.bond.bean.BondOrderDetailBean
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import java.math.BigDecimal
import base.presenter.Presenter
import trade.binding.BondHistoryDetailBinding

class BondHistoryDetailFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Assigned in `onCreateView`, so `bindDetail` and `setDetailExpanded` only work after
     * inflation.
     */
    lateinit var binding: BondHistoryDetailBinding
    private var viewModel: BondHistoryDetailViewModel? = null
    /**
     * Mirrors whether the breakdown rows are shown, so the expand icon knows which way to toggle.
     */
    private var expanded = false
    /**
     * Stays null when the fragment is created without the bundle from `start`, and then no detail
     * is ever queried.
     */
    private var orderId: String? = null

    override fun notifyVisible(isFirst: Boolean) {
        // The query runs on every visibility, not only the first, so returning to the screen
        // reloads the order.
        super.notifyVisible(isFirst)
        orderId?.let {
            viewModel?.queryDetail(it)
        }
    }

    companion object {
        /**
         * The same key is written by `start` and read back in `onViewCreated`.
         */
        private val orderIdKey: String = "ORDER_ID"

        /**
         * Fills every view from one bean. A side of 1 counts as a buy and any other value as a
         * sell.
         */
        private fun bindDetail(fragment: BondHistoryDetailFragment, bean: BondOrderDetailBean) {
            val isBuy = 1 == bean.side
            fragment.binding.detailTvName.text = (bean.name)
            var amount = fragment.getString(R.string.default_value)
            // The exact text "0.00" is shown without a sign. Otherwise a buy of "12.50" shows
            // "-12.50" and a sell shows "+12.50". A null or empty amount keeps the `default_value`
            // string.
            if (bean.totalAmount == "0.00") {
                amount = bean.totalAmount
            } else if (!TextUtils.isEmpty(bean.totalAmount)) {
                amount = "${if (isBuy) "-" else "+"}${bean.totalAmount}"
            }
            // A missing coefficient is both shown and parsed as "1". Non-numeric text makes the
            // `BigDecimal` constructor throw `NumberFormatException`.
            fragment.binding.detailTvCoefficient.text = bean.debtRepaymentCoefficient ?: "1"
            val coefficient = BigDecimal(bean.debtRepaymentCoefficient?: "1")
            // `compareTo` ignores scale, so "1", "1.0" and "1.00" all hide the label and value.
            // This code never makes those two views visible again.
            if (coefficient.compareTo(BigDecimal("1.0"))==0) {
                fragment.binding.detailTvCoefficientLabel.visibility=View.GONE
                fragment.binding.detailTvCoefficient.visibility=View.GONE
            }
            fragment.binding.detailTvTopSumAccount.text = (amount)
            // The four breakdown rows read from `totalAmountInfo`. If `totalAmountInfo` is null,
            // all four receive null.
            fragment.binding.detailVExpand.dealAmountRow.setText(
                TextFormatUtils.orDoubleDash(
                    bean.totalAmountInfo?.dealAmount,
                ),
            )
            fragment.binding.detailVExpand.accruedInterestRow.setText(
                TextFormatUtils.orDoubleDash(
                    bean.totalAmountInfo?.accruedInterest,
                ),
            )
            fragment.binding.detailVExpand.commissionRow.setText(
                TextFormatUtils.orDoubleDash(
                    bean.totalAmountInfo?.commission,
                ),
            )
            fragment.binding.detailVExpand.platformFeeRow.setText(
                TextFormatUtils.orDoubleDash(
                    bean.totalAmountInfo?.platformFee,
                ),
            )
            fragment.binding.detailVExpand.formulaText5.text =
                ResourceUtils.getStringById(
                    if (bean.tradeType == 0) {
                        R.string.ts_label_service_charge
                    } else {
                        R.string.ts_commission
                    },
                )
            fragment.binding.detailVExpand.commissionRow.setLabel(
                ResourceUtils.getStringById(
                    if (bean.tradeType == 0) {
                        R.string.ts_label_service_charge
                    } else {
                        R.string.ts_commission
                    },
                ),
            )
            fragment.binding.detailTvTransOrientation.text =
                ResourceUtils
                    .getStringById(if (isBuy) R.string.ts_buy_in else R.string.ts_sell_out)
            val statusText =
                if (LanguageUtils.isEnglishSelected()) {
                    bean.statusEnglish ?: bean.statusSimplified ?: ""
                } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                    bean.statusSimplified ?: ""
                } else {
                    bean.statusTraditional ?: bean.statusSimplified ?: ""
                }
            fragment.binding.detailTvStatus.text = statusText
            // Each trade or created field (the order as entered) is paired with the matching deal
            // field (the order as executed).
            fragment.binding.detailTvEntrustPar.text = TextFormatUtils.orDoubleDash(bean.tradePar)
            fragment.binding.detailTvPar.text = TextFormatUtils.orDoubleDash(bean.dealPar)
            fragment.binding.detailTvEntrustUnit.text = TextFormatUtils.orDoubleDash(bean.tradePiece)
            fragment.binding.detailTvUnit.text = TextFormatUtils.orDoubleDash(bean.dealPiece)
            fragment.binding.detailTvEntrustPrice.text = TextFormatUtils.orDoubleDash(bean.tradePricePercent)
            fragment.binding.detailTvPrice.text = TextFormatUtils.orDoubleDash(bean.dealPricePercent)
            fragment.binding.detailTvEntrustTime.text = TextFormatUtils.orDoubleDash(bean.createdDate)
            fragment.binding.detailTvTime.text = TextFormatUtils.orDoubleDash(bean.dealDate)
            // Both formula operators show "+" for a buy and "-" for a sell, the opposite of the
            // sign on the top amount.
            fragment.binding.detailVExpand.formulaText4.text = if (isBuy) "+" else "-"
            fragment.binding.detailVExpand.formulaText6.text = if (isBuy) "+" else "-"
        }

        fun start(
            context: Context,
            orderId: String,
        ) {
            // The order id travels only through this bundle, which `onViewCreated` reads back from
            // the fragment's arguments.
            val bundle =
                Bundle().also {
                    it.putString(orderIdKey, orderId)
                }
            TransCommonActivity.start(
                context,
                BondHistoryDetailFragment::class.java,
                bundle,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = BondHistoryDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` throws if `hsTitleBar` is null at this point.
        hsTitleBar!!.setTitleText(getString(R.string.ts_order_detail))
        viewModel = createVM(this, BondHistoryDetailViewModel::class.java)
        // With no arguments, `orderId` stays null.
        arguments?.run {
            orderId = getString(orderIdKey)
        }
        // Observing with `viewLifecycleOwner` removes the observer together with the view. When
        // the view is recreated, the new observer receives the last loaded detail.
        observeDetail()
        bindClickListeners()
        // The breakdown always starts collapsed, and this call also sets `expanded` and the icon
        // to match.
        setDetailExpanded(false)
    }

    fun bindClickListeners() {
        binding.detailVExpand.expandIcon.setOnClickListener { setDetailExpanded(!expanded) }
    }

    fun observeDetail() {
        viewModel?.detailInfo?.observe(viewLifecycleOwner) { bindDetail(this, it) }
    }

    /**
     * 设置详情交易明细项的可见性
     */
    fun setDetailExpanded(isExpand: Boolean) {
        binding.detailVExpand.run {
            // Sets the flag and the visibility of the six breakdown views together. The icon then
            // shows the up arrow when expanded and the down arrow when collapsed.
            expanded = isExpand
            val visibility = if (isExpand) View.VISIBLE else View.GONE
            detailSpace.visibility = visibility
            platformFeeRow.visibility = visibility
            commissionRow.visibility = visibility
            accruedInterestRow.visibility = visibility
            dealAmountRow.visibility = visibility
            subDivider.visibility = visibility
            expandIcon.setImageResource(
                if (isExpand) R.drawable.ts_arrow_up_yellow else R.drawable.ts_arrow_down_yellow,
            )
        }
    }
}
