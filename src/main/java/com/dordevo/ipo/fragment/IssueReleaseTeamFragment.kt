/*
 * Shows the team behind a new-share issue as one row for each sponsor, underwriter and price
 * stabilizer. The data comes from a view model shared with the parent fragment. When the view is
 * created, the lists are read once and nulls are dropped. The rows are then rebuilt, and after
 * layout the section's height is reported to the parent IssueInfoFragment. parseArgs stores the
 * stock type that row clicks pass on. Tapping a row opens sponsor details for sponsors or a stock
 * list for the other roles, then logs the click.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.stats.IpoStats
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.ipo.SponsorInfoFragment
import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.PriceStabilizer
import com.dordevo.ipo.bean.Sponsor
import com.dordevo.ipo.bean.Underwriter
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import ui.binding.IpoIssueReleaseTeamBinding
import ui.binding.IpoItemIssueInfoBinding

@Instrumented
class IssueReleaseTeamFragment : LazyFragment<Presenter<IView?>?>() {

    private lateinit var teamBinding: IpoIssueReleaseTeamBinding

    /**
     * The view model is scoped to the parent fragment, so this fragment reads the data the parent
     * loaded. requireParentFragment throws if this fragment is not nested in another.
     */
    private val viewModel: IPOIssueInfoViewModel by viewModels(ownerProducer = {requireParentFragment()})

    // 数据
    private var sponsors: List<Sponsor>? = null
    private var underwriters: List<Underwriter>? = null
    private var priceStabilizers: List<PriceStabilizer>? = null
    private var stockType = 0
    private var baseInfo: BaseInfo? = null
    private var newStockId: String = ""


    /**
     * Appends one row to the content container. The role label is visible only at index 0, so
     * three underwriters get one label followed by two rows whose label is invisible. An unknown
     * type gets an empty label.
     */
    private fun addMemberView(type: String, index: Int, name: String?, attrType: String?) {
        val item = IpoItemIssueInfoBinding.inflate(layoutInflater)
        item.issueItemArrow.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the label's space, so names on later rows line up under
        // the first row's name.
        item.issueItemKey.visibility = if(index == 0) View.VISIBLE else View.INVISIBLE
        val key = when(type) {
            "type_sponsor" -> ResourceUtils.getStringById(R.string.ipo_sponsor)
            "type_underwriter" -> ResourceUtils.getStringById(R.string.ipo_underwriter)
            "type_price_stabilizer" -> ResourceUtils.getStringById(R.string.ipo_stabilizing_manager)
            else -> ""
        }
        item.issueItemKey.text = key
        item.issueItemValue.text = name
        item.root.setOnClickListener {
            if("type_sponsor" == type) {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(SponsorInfoFragment::class.java)
                    .setBundle(SponsorInfoFragment.config(10000, name, "", "from_sponsor"))
                    .setTitleBar(false)
                    .start3(activity)
            } else {
                // Only non-sponsor rows reach this branch, so the last argument here is always 1.
                IPOStocksFragment.start(activity, stockType, attrType, name, if(type == "type_sponsor") 0 else 1)
            }
            // Runs for every row type after navigation starts. securityName is null if basic info
            // had no value when the view was created.
            IpoStats.trackIssuanceClick(
                baseInfo?.securityName,
                newStockId,
                when (type) {
                    "type_sponsor" -> "保荐人"
                    "type_underwriter" -> "承销商"
                    "type_price_stabilizer" -> "稳价人"
                    else -> ""
                }
            )
        }
        teamBinding.content.addView(item.root)
    }


    // 刷新所有视图
    private fun rebuildTeamViews() {
        // Clears earlier rows so a repeat call does not add duplicates.
        teamBinding.content.removeAllViews()

        sponsors?.forEachIndexed { index, sponsor ->
            addMemberView("type_sponsor", index, sponsor.name, sponsor.attrType)
        }

        underwriters?.forEachIndexed { index, underwriter ->
            addMemberView("type_underwriter", index, underwriter.name, underwriter.attrType)
        }

        priceStabilizers?.forEachIndexed { index, stabilizer ->
            addMemberView("type_price_stabilizer", index, stabilizer.name, stabilizer.attrType)
        }
    }


    // 将本视图高度告知父 Fragment
    private fun updateParentHeight() {
        (parentFragment as IssueInfoFragment?)?.setChildHeight(
            "ipo_issue_team",
            teamBinding.root.height
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        teamBinding = IpoIssueReleaseTeamBinding.inflate(inflater)
        return teamBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the current value only once, so later changes to the view model are not reflected
        // here.
        baseInfo = viewModel.ipoBasicInfo.value

        // A missing argument leaves an empty id, which is then sent to the click tracking.
        newStockId = arguments?.getString("ipo_new_stock_id") ?: ""

        // 获取数据并自动过滤null
        sponsors = viewModel.ipoSponsor.value?.filterNotNull()
        underwriters = viewModel.ipoUnderwriter.value?.filterNotNull()
        priceStabilizers = viewModel.ipoPriceStabilizer.value?.filterNotNull()

        // 根据数据状态决定显示
        when {
            // The section is hidden only when all three lists are null or empty; a single member
            // of any role is enough to show it.
            sponsors.isNullOrEmpty() &&
                    underwriters.isNullOrEmpty() && priceStabilizers.isNullOrEmpty() -> {
                teamBinding.root.visibility = View.GONE
            }
            else -> {
                rebuildTeamViews()
                // Deferred with post so the height is read after the view is laid out, not before
                // measurement.
                teamBinding.root.post {
                    updateParentHeight()
                }
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key yields 0, the same as the field's default.
        this.stockType = args.getInt("stock_type")
        return super.parseArgs(context, args)
    }

    companion object
}
