/*
 * Shows a new issue's cornerstone investors as a list of rows, read from a ViewModel shared with
 * the parent fragment. onViewCreated hides the whole view when the data is missing or the investor
 * list is empty; otherwise it calls renderInvestors, which adds one row per investor and then a
 * total row through addTotalRow. The count of investors with final figures decides whether the
 * totals and the percent column title use final or planned values. After layout, the measured
 * height is reported to the parent IssueInfoFragment.
 */
package com.dordevo.ipo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.dordevo.ipo.CornerstoneFragment
import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.CornerstoneInvestors
import com.dordevo.ipo.viewmodel.IPOIssueBasicInfoModel
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import app.stats.IpoStats
import ui.binding.IpoStoneItemBinding
import binding.VolOpenIntEvoViewHolder

/**
 * 打新信息-基石投资者
 */
class IssueCornerstoneFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Investors with a final amount or final percent. renderInvestors fills it, and the totals and
     * the title read it afterward.
     */
    private var finalInvestorCount = 0
    private var cornerstoneInvestors: CornerstoneInvestors? = null

    /**
     * Bound in onCreateView, before onViewCreated or renderInvestors use it.
     */
    private lateinit var stoneBinding: VolOpenIntEvoViewHolder

    private var newStockId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stoneBinding = VolOpenIntEvoViewHolder.inflate(inflater)
        return stoneBinding.root
    }

    private var basicInfo: BaseInfo? = null

    // 与父 Fragment 共享 ViewModel
    private val viewModel: IPOIssueInfoViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        basicInfo = viewModel.ipoBasicInfo.value
        newStockId = arguments?.getString("ipo_new_stock_id") ?: ""
        // The ViewModel's current value is read once here. Later changes are not observed.
        val data = viewModel.ipoCornerstoneInvestors.value
        cornerstoneInvestors = data

        if (data == null) {
            stoneBinding.root.visibility = View.GONE
            return
        }

        val investors = data.investors
        // A null list does not hide the view. Rendering continues with no investor rows, leaving
        // only the total row.
        if (investors != null && investors.isEmpty()) {
            stoneBinding.root.visibility = View.GONE
            return
        }

        renderInvestors()

        // Posting waits until layout is done, so the parent receives the measured height instead
        // of zero.
        stoneBinding.root.post {
            (parentFragment as IssueInfoFragment?)?.setChildHeight(
                "ipo_issue_cornerstone_investors",
                stoneBinding.root.height
            )
            // Runs after renderInvestors has counted, so the title matches the figures shown.
            stoneBinding.percentTitle.text = if (finalInvestorCount > 0) {
                ResourceUtils.getStringById(R.string.ipo_final_psq_pct)
            } else {
                ResourceUtils.getStringById(R.string.ipo_planned_psq_pct)
            }
        }
    }

    private fun renderInvestors() {
        // Clearing first keeps rows from piling up if rendering runs again.
        stoneBinding.investorContainer.removeAllViews()

        cornerstoneInvestors?.investors?.forEach { investor ->
            val itemBinding = IpoStoneItemBinding.inflate(layoutInflater)
            itemBinding.ipoStoneName.text = investor?.name

            // 获取最终配售股数和占比
            val finalAmount = investor?.finalAmount
            val finalPercent = investor?.finalPercent

            // 金额处理
            val displayAmount = if (!finalAmount.isNullOrEmpty()) {
                // The final amount is used when present, otherwise the planned amount. Both are
                // formatted the same way, split into number and unit, and joined again.
                val formatted = NumberFormatter.formatOrDefault(finalAmount, 2, "")
                val number = IPOIssueBasicInfoModel.extractNumber(formatted)
                val unit = IPOIssueBasicInfoModel.stripNumber(formatted)
                number + unit
            } else {
                val formatted = NumberFormatter.formatOrDefault(investor?.amount, 2, "")
                val number = IPOIssueBasicInfoModel.extractNumber(formatted)
                val unit = IPOIssueBasicInfoModel.stripNumber(formatted)
                number + unit
            }
            itemBinding.ipoStoneAmount.text = displayAmount

            // 比例处理
            val displayPercent = if (!finalPercent.isNullOrEmpty()) {
                // Same preference as the amount: the final ratio if given, otherwise the planned
                // ratio, with null taken as 0.0.
                StringUtils2.formatPercentFromRatio(finalPercent.toDouble(), 2)
            } else {
                StringUtils2.formatPercentFromRatio(investor?.percent?.toDouble() ?: 0.0, 2)
            }
            itemBinding.ipoStonePercent.text = displayPercent

            // Either final field makes an investor count. For example, two investors where only
            // one has finalAmount "5000" give a count of 1, so the totals below use final values.
            if (!finalAmount.isNullOrEmpty() || !finalPercent.isNullOrEmpty()) {
                finalInvestorCount++
            }

            itemBinding.ipoStoneDate.text = investor?.liftDate

            itemBinding.root.setOnClickListener {
                // Records the click, then opens the detail page for this investor's name and id.
                IpoStats.trackCornerstoneClick(basicInfo?.securityName, newStockId)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(CornerstoneFragment::class.java)
                    .setBundle(CornerstoneFragment.config(investor?.name, investor?.id, ""))
                    .setTitleBar(false)
                    .start(context)
            }
            stoneBinding.investorContainer.addView(itemBinding.root)
        }

        // Amount and percent switch together. If any investor had final data, both totals use the
        // final fields.
        val totalAmount = if (finalInvestorCount > 0) {
            cornerstoneInvestors?.totalFinalAmount
        } else {
            cornerstoneInvestors?.totalAmount
        }
        val formattedAmount = NumberFormatter.formatOrDefault(totalAmount, 2, "")
        val amountNumber = IPOIssueBasicInfoModel.extractNumber(formattedAmount)
        val amountUnit = IPOIssueBasicInfoModel.stripNumber(formattedAmount)
        val displayTotalAmount = amountNumber + amountUnit

        val totalPercent = if (finalInvestorCount > 0) {
            cornerstoneInvestors?.totalFinalPercent
        } else {
            cornerstoneInvestors?.totalPercent
        }
        val displayTotalPercent = StringUtils2.formatPercentFromRatio(totalPercent?.toDouble() ?: 0.0, 2)

        addTotalRow(displayTotalAmount, displayTotalPercent)
    }

    private fun addTotalRow(amount: String, percent: String) {
        val itemBinding = IpoStoneItemBinding.inflate(layoutInflater)
        itemBinding.ipoStoneName.text = ResourceUtils.getStringById(R.string.ipo_total)
        itemBinding.ipoStoneAmount.text = amount
        itemBinding.ipoStonePercent.text = percent

        // The total row has no lift date and no click action, so the date and arrow are hidden.
        itemBinding.ipoStoneDate.visibility = View.GONE
        itemBinding.ipoStoneItemArrow.visibility = View.GONE

        stoneBinding.investorContainer.addView(itemBinding.root)
    }

}
