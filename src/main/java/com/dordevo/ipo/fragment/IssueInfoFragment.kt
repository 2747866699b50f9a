/*
 * Loads one IPO issue through IPOIssueInfoViewModel and, once data arrives, stacks eight section
 * fragments into the ipoIssueContent container, passing each the IPO id and, for some sections,
 * the base stock info or listing status. onViewCreated reads the arguments, starts observing and
 * only then queries, so the first result is never missed. Child sections report their measured
 * heights back through setChildHeight. The host reads them with getChildHeight and operationHeight
 * and can jump the nested scroll view with scrollToHeight.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import ui.binding.IpoIssueInfoBinding

class IssueInfoFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView, so scrollToHeight must not run before the view exists.
     */
    private lateinit var binding: IpoIssueInfoBinding

    /**
     * Kept apart from the other heights and never returned by getChildHeight; callers read it
     * directly.
     */
    var operationHeight: Int = 0
        private set

    private var basicInfoHeight = 0
    private var teamHeight = 0
    private var cornerstoneHeight = 0
    private var companyHeight = 0
    private var shareholderHeight = 0
    private var managerHeight = 0
    private var expectedTimeHeight = 0

    private var stockBaseInfo: StockBaseInfo? = null

    private val viewModel by viewModels<IPOIssueInfoViewModel>()

    private var ipoId: String = ""
    private var ipoCode: String = ""

    fun scrollToHeight(scrollHeight: Int) {
        if (isLive().not()) return
        binding.issueNestedInfo.scrollTo(0, scrollHeight)
    }

    /**
     * Returns heights in fixed section order, skipping any still zero, so indices shift: with
     * teamHeight 0, cornerstone moves from index 2 to index 1... more precisely to the slot team
     * would hold, giving six entries.
     */
    fun getChildHeight(): List<Int> {
        val heights = mutableListOf<Int>()
        if (expectedTimeHeight != 0) heights.add(expectedTimeHeight)
        if (basicInfoHeight != 0) heights.add(basicInfoHeight)
        if (teamHeight != 0) heights.add(teamHeight)
        if (cornerstoneHeight != 0) heights.add(cornerstoneHeight)
        if (companyHeight != 0) heights.add(companyHeight)
        if (shareholderHeight != 0) heights.add(shareholderHeight)
        if (managerHeight != 0) heights.add(managerHeight)
        return heights
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IpoIssueInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become an empty id or code and a null stockBaseInfo.
        ipoId = arguments?.getString("args_ipo_id") ?: ""
        ipoCode = arguments?.getString("args_ipo_code") ?: ""
        stockBaseInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info")
        observeIssueData()
        // An id of "0" is sent as null, so the query then depends on ipoCode alone.
        viewModel.queryIssueData(if (ipoId != "0") ipoId else null, ipoCode)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Applies the module font before the base class parses the arguments.
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun observeIssueData() {
        viewModel.ipoIssueInfoData.observe(viewLifecycleOwner) { info ->
            if (info == null) {
                // A null result shows the empty state instead of adding any sections.
                binding.loadingStatus.isVisible = true
                binding.loadingStatus.empty()
                binding.issueNested.isVisible = true
            } else {
                // Defaults to 0 when the time axis or its status is absent; only the shareholder
                // and director sections receive it.
                val listingStatus = info.exceptTimeAxis?.listingStatus ?: 0
                // 添加预期时间表
                addChildFragment(IssueExpectedTimeFragment())
                // 添加运营
                addChildFragment(IssueOperationFragment().apply {
                    arguments = Bundle().apply {
                        putString("ipo_new_stock_id", ipoId)
                    }
                })
                // 添加基本信息
                addChildFragment(IssueBasicInfoFragment().apply {
                    arguments = Bundle().apply {
                        putString("ipo_new_stock_id", ipoId)
                    }
                })
                // 添加发行团队
                addChildFragment(IssueReleaseTeamFragment().apply {
                    arguments = Bundle().apply {
                        putString("ipo_new_stock_id", ipoId)
                        // stock_type is written only when base stock info was supplied.
                        stockBaseInfo?.let {
                            putInt("stock_type", it.dataType)
                        }
                    }
                })
                // 添加基石投资者
                addChildFragment(IssueCornerstoneFragment().apply {
                    arguments = Bundle().apply {
                        putString("ipo_new_stock_id", ipoId)
                    }
                })
                // 添加公司信息
                addChildFragment(IssueCompanyFragment())
                // 添加大股东
                addChildFragment(IssueShareholderFragment().apply {
                    arguments = Bundle().apply {
                        putInt("IPO_LISTING_STATUS", listingStatus)
                        putString("ipo_new_stock_id", ipoId)
                        putParcelable("stock_base_info", stockBaseInfo)
                    }
                })
                // 添加董监高
                addChildFragment(IssueDirectorFragment().apply {
                    arguments = Bundle().apply {
                        putString("ipo_new_stock_id", ipoId)
                        putInt("IPO_LISTING_STATUS", listingStatus)
                        putParcelable("stock_base_info", stockBaseInfo)
                    }
                })
            }
        }
    }

    private fun addChildFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the add go through even after state is saved, at the risk
        // of the transaction not surviving a restore.
        childFragmentManager.beginTransaction()
            .add(R.id.ipoIssueContent, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Unknown keys are ignored, a repeat call overwrites the earlier value, and reporting 0
     * removes that section from getChildHeight.
     */
    fun setChildHeight(childType: String, height: Int) {
        when (childType) {
            "ipo_issue_basic_info" -> {
                basicInfoHeight = height
            }
            "ipo_issue_manager" -> {
                managerHeight = height
            }
            "ipo_issue_company" -> {
                companyHeight = height
            }
            "ipo_issue_major_shareholder" -> {
                shareholderHeight = height
            }
            "ipo_issue_operation" -> {
                operationHeight = height
            }
            "ipo_issue_team" -> {
                teamHeight = height
            }
            "ipo_issue_expected_time" -> {
                expectedTimeHeight = height
            }
            "ipo_issue_cornerstone_investors" -> {
                cornerstoneHeight = height
            }
        }
    }
}
