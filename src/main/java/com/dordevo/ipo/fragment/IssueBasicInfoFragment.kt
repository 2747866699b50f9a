/*
 * Shows the basic issue details of a stock or bond listing as a child section of a parent
 * fragment. On view creation it takes one snapshot of company, basic and timeline data from a view
 * model shared with the parent. It hides itself when there is no basic data, and otherwise sets up
 * a prospectus button that opens the PDF with share text. renderBasicItems then builds one row per
 * non-empty item from IPOIssueBasicInfoModel, wiring copy icons, arrows and navigation. Last, the
 * measured height is reported to the parent IssueInfoFragment, which needs the data fields already
 * filled and the rows already added.
 */
package com.dordevo.ipo.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.ipo.SponsorInfoFragment
import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.CompanyInfo
import com.dordevo.ipo.bean.ExceptTimeAxis
import com.dordevo.ipo.viewmodel.IPOIssueBasicInfoModel
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setSpannable

import binding.IpoIssueBasicInfoBinding
import ui.binding.IpoItemIssueInfoBinding

import app.stats.IpoStats
import router.ProviderHub
import base.presenter.Presenter

class IssueBasicInfoFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: IpoIssueBasicInfoBinding

    private var baseInfo: BaseInfo? = null
    private var exceptTimeAxis: ExceptTimeAxis? = null
    private var companyInfo: CompanyInfo? = null

    /**
     * Scoped to the parent fragment through ownerProducer, so this section reads the same data the
     * parent loaded; requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: IPOIssueInfoViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var stockId = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IpoIssueBasicInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Values are read once here; later updates in the view model do not re-render this
        // section.
        companyInfo = viewModel.ipoCompanyInfo.value
        baseInfo = viewModel.ipoBasicInfo.value
        exceptTimeAxis = viewModel.ipoExceptTimeAxis.value

        stockId = arguments?.getString("ipo_new_stock_id") ?: ""
        // Without basic data the section stays hidden, and neither the rows nor the height report
        // below run.
        if (baseInfo == null) {
            binding.root.visibility = View.GONE
            return
        }

        // String?.equals is false for a null receiver, so a missing dataType counts as a stock,
        // not a bond.
        val isBond = baseInfo?.dataType.equals("10005")

        binding.prospectusView.apply {
            visibility = if (baseInfo?.prospectusPath.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = ResourceUtils.getStringById(if (isBond) R.string.ipo_bond_issue_circular else R.string.ipo_stock_prospectus)
            // Listing status 1 or 2 uses the company name, any other status uses the security
            // name; a null name becomes empty through orEmpty.
            val bondIssueTitle = if (exceptTimeAxis?.listingStatus == 1 || exceptTimeAxis?.listingStatus == 2) companyInfo?.companyName else baseInfo?.securityName
            val shareName = bondIssueTitle.orEmpty()
            setOnClickListener {
                // The bundle marks the PDF page as shareable, with bond or stock wording; the
                // title fills the "name" placeholder with shareName.
                val shareBundle = Bundle().apply {
                    putBoolean("pdf_share", true)
                    putString(
                        "pdf_share_title",
                        (if (isBond) MR.strings.trade_app_1000_1_95 else MR.strings.trade_app_1000_1_94)
                            .toLocal(mapOf("name" to shareName))
                    )
                    putString(
                        "pdf_share_desc",
                        (if (isBond) MR.strings.trade_app_1000_1_93 else MR.strings.trade_app_1000_1_92).toLocal()
                    )
                }
                ProviderHub.openPdfPage(activity, null, baseInfo?.prospectusPath, shareBundle)
                IpoStats.trackProspectusClick(baseInfo?.securityName, stockId)
            }
        }
        renderBasicItems()

        // Posting waits until after layout, so binding.root.height is the measured value rather
        // than zero; a null parent skips the report.
        binding.root.post {
            (parentFragment as IssueInfoFragment?)?.setChildHeight("ipo_issue_basic_info", binding.root.height)
        }


    }

    /**
     * Picks the item layout type from the data type and listing type and fills the item rows.
     * Type 0, or no item with a value, hides the whole section.
     */
    private fun renderBasicItems() {

        // Maps the data fields to a layout type: "10000" with listingType "1", "2" or "3" gives 1,
        // 2 or 3, and otherwise 0; "10002" gives 4; "10005" gives 5; anything else gives 0. For
        // example, "10000" with listingType "2" yields 2.
        val loadType = if (TextUtils.equals("10000", baseInfo?.dataType)) {
            if (baseInfo?.listingType.equals("1")) {
                1
            } else if (baseInfo?.listingType.equals("2")) {
                2
            } else if (baseInfo?.listingType.equals("3")) {
                3
            } else {
                0
            }
        } else if (TextUtils.equals("10002", baseInfo?.dataType)) {
            4
        } else if (TextUtils.equals("10005", baseInfo?.dataType)) {
            5
        } else {
            0
        }
        var itemNum = 0
        // Counts items with a non-empty value; items with a null or empty value never get a row,
        // here or in the loop below.
        for (i in IPOIssueBasicInfoModel.getBasicItem(loadType, baseInfo)) {
            if (i.itemValue?.length != null && i.itemValue?.length!! > 0) {
                itemNum += 1
            }
        }
        if ((loadType == 0) || (itemNum == 0)) {
            binding.root.visibility = View.GONE
            return
        }
        val originList = IPOIssueBasicInfoModel.getBasicItem(loadType, baseInfo)
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.itemContainer.removeAllViews()
        for (item in originList) {
            if (item.itemValue?.length != null && item.itemValue?.length!! > 0) {
                val layoutBinding = IpoItemIssueInfoBinding.inflate(layoutInflater)
                layoutBinding.issueItemKey.text = item.itemKey
                val itemValueView =  (layoutBinding.issueItemValue.layoutParams as ConstraintLayout.LayoutParams)
                // Arrow rows end the value 8dp before the arrow; the block below re-anchors every
                // row without an arrow to the row root with no margin.
                itemValueView.marginEnd = if (item.needArrow) UiUtil.dipToPxInt(8) else 0
                itemValueView.endToStart =  if (item.needArrow) R.id.issueItemArrow else ConstraintLayout.LayoutParams.UNSET
                layoutBinding.issueItemValue.text = item.itemValue
                if (item.needArrow.not()) {
                    itemValueView.marginEnd = 0
                    itemValueView.endToStart = ConstraintLayout.LayoutParams.UNSET
                    itemValueView.endToEnd = R.id.issueItemRoot
                }
                // A copy row always ends at the root, even when needArrow is set. Two spaces are
                // appended to the stored item value, and the span over the last two characters
                // draws the copy icon. For example, "ABC" becomes "ABC  " (length 5) with the icon
                // over 3..5. LinkMovementMethod lets that span receive taps.
                if (item.needCopy) {
                    itemValueView.marginEnd = 0
                    itemValueView.endToStart = ConstraintLayout.LayoutParams.UNSET
                    itemValueView.endToEnd = R.id.issueItemRoot
                    layoutBinding.issueItemValue.movementMethod = LinkMovementMethod()
                    item.itemValue = "${item.itemValue}  "
                    layoutBinding.issueItemValue.text = SpannableString(item.itemValue).setSpannable(
                        R.drawable.ipo_icon_copy,
                        (item.itemValue?.length?:0) - 2,
                        item.itemValue?.length?:0
                    ) {
                        // Copies the value as it is now, including the two appended spaces.
                        copyToClipboard(item.itemValue)
                    }
                }

                // Reassigning the params applies the constraint and margin changes made above.
                layoutBinding.issueItemValue.layoutParams = itemValueView
                layoutBinding.issueItemValue.setTextColor(
                    ResourceUtils.getColor(
                        if (item.needSpecialColor) R.color.ipo_follow_more else R.color.ipo_follow_color_stock
                    )
                )
                layoutBinding.issueItemArrow.visibility = if (item.needArrow) View.VISIBLE else View.GONE
                // Value taps are checked in order: industry items open the sponsor page with code
                // 10006 and the industry code; stock-detail items open quotes with the value as
                // the stock code; other arrow items open redirectUrl. The ipoId is appended with
                // "&" when the URL already has a "?", otherwise with "?".
                layoutBinding.issueItemValue.setOnClickListener {
                    if (item.industryClick) {
                        IpoStats.trackIndustryClick(baseInfo?.securityName, stockId, item.itemValue)
                        CommonActivity.ActivityBuilder()
                            .setTargetClass(SponsorInfoFragment::class.java)
                            .setBundle(
                                SponsorInfoFragment.config(
                                    10006,
                                    item.itemKey,
                                    item.industryCode,
                                    "from_industry"
                                )
                            )
                            .setTitleBar(false)
                            .start3(activity)
                    } else if (item.stockDetailClick) {
                        ProviderHub.openQuotesDetail(activity, StockBaseInfo().apply {
                            stockCode = item.itemValue
                            stockName = ""
                            // A null dataType falls back to 0.
                            dataType = baseInfo?.dataType?.toInt() ?: 0
                        })
                    } else if (item.needArrow) {
                        ProviderHub.openLiveUrl(activity,
                            if (item.redirectUrl.contains("?"))
                                item.redirectUrl + "&ipoId=$stockId"
                            else
                                item.redirectUrl + "?ipoId=$stockId"
                        )
                    }
                }
                // Arrow taps log an analytics event picked by comparing itemKey with the localized
                // labels, then open the same ipoId URL as a value tap; keys matching no label are
                // only navigated.
                layoutBinding.issueItemArrow.setOnClickListener {
                    if (item.needArrow) {
                        if (item.itemKey == ResourceUtils.getStringById(R.string.ipo_stock_offer_shares)) {
                            IpoStats.trackOfferDetailsClick(baseInfo?.securityName, stockId)
                        } else if (item.itemKey == ResourceUtils.getStringById(R.string.ipo_stock_green_shoe)) {
                            IpoStats.trackGreenshoeClick(baseInfo?.securityName, stockId)
                        } else if (item.itemKey == ResourceUtils.getStringById(R.string.ipo_stock_use_proceed)) {
                            IpoStats.trackProceedsClick(baseInfo?.securityName, stockId)
                        }
                        ProviderHub.openLiveUrl(activity,
                            if (item.redirectUrl.contains("?"))
                                item.redirectUrl + "&ipoId=$stockId"
                            else
                                item.redirectUrl + "?ipoId=$stockId"
                        )
                    }
                }
                binding.itemContainer.addView(layoutBinding.root)
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text labelled "website", then confirms with a short
     * toast.
     */
    private fun copyToClipboard(content: String?) {
        val clipboard =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("website", content)
        clipboard.setPrimaryClip(clip)
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ipo_copy_success))
    }
}
