/*
 * Shows an IPO's major shareholders as name and percentage rows, followed by a description whose
 * middle section opens the stock's quote screen. The shareholder list comes from the view model
 * shared with the parent fragment, while the stock id, listing status and stock info come from the
 * fragment arguments. onViewCreated reads all of these, hides the whole view when there are no
 * shareholders, builds the rows and the linked text, and once layout is done reports its height to
 * the parent IssueInfoFragment.
 */
package com.dordevo.ipo.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import ui.binding.IpoHolderItemBinding
import ui.binding.IpoIssueShareHolderBinding
import com.dordevo.ipo.bean.MajorShareholder
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import kotlin.math.min
import base.presenter.Presenter
import router.ProviderHub
import app.stats.IpoStats

class IssueShareholderFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var holderBinding: IpoIssueShareHolderBinding
    private var shareholders: List<MajorShareholder>? = null
    private var listingStatus = 0
    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Scoped to the parent fragment, so this fragment reads the same ipoMajorShareholder data the
     * parent holds; requireParentFragment throws if there is no parent.
     */
    private val viewModel by viewModels<IPOIssueInfoViewModel>(ownerProducer = { parentViewModelOwner })
    private var newStockId: String = ""

    private val issueInfoViewModel: IPOIssueInfoViewModel
        get() = viewModel

    private val parentViewModelOwner: ViewModelStoreOwner
        get() = requireParentFragment()

    @SuppressLint("SetTextI18n")
    private fun populateShareholders() {
        // Clearing first stops rows from stacking up if this runs more than once.
        holderBinding.content.removeAllViews()
        shareholders?.forEach { item ->
            val itemBinding = IpoHolderItemBinding.inflate(layoutInflater)
            itemBinding.holderItemName.text = item.name
            // A null percent is formatted as 0.0, with two decimal places requested.
            itemBinding.holderItemPercent.text =
                StringUtils2.formatPercentFromRatio(item.percent?.toDouble() ?: 0.0, 2)
            holderBinding.content.addView(itemBinding.root)
        }
    }

    /**
     * A null parent means nothing is reported, but a parent of any other type makes the cast
     * throw.
     */
    private fun updateParentHeight() {
        (parentFragment as IssueInfoFragment?)?.setChildHeight(
            "ipo_issue_major_shareholder",
            holderBinding.root.height
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        holderBinding = IpoIssueShareHolderBinding.inflate(inflater)
        return holderBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareholders = issueInfoViewModel.ipoMajorShareholder.value?.filterNotNull()
        newStockId = arguments?.getString("ipo_new_stock_id") ?: ""
        listingStatus = arguments?.getInt("IPO_LISTING_STATUS") ?: 0
        stockBaseInfo = arguments?.getParcelable("stock_base_info")

        // With no shareholders the view is gone and its height is never reported to the parent.
        if (shareholders.isNullOrEmpty()) {
            holderBinding.root.visibility = View.GONE
            return
        }

        populateShareholders()
        // Without this movement method, taps on the ClickableSpan below would not reach onClick.
        holderBinding.desc.movementMethod = LinkMovementMethod.getInstance()
        val descText =
            SpannableStringBuilder(ResourceUtils.getStringById(R.string.ipo_substantial_shareholders_desc))
        // Each bound is clamped to the text length: an English text of 70 characters gives start
        // 62 and end 70, and one under 62 characters gives start equal to max, so no span is set.
        val max = descText.length
        // The clickable part of the description sits at a different range per language
        val start =
            if (LanguageUtils.isEnglishSelected()) min(62, max) else min(18, max)
        val end = if (LanguageUtils.isEnglishSelected()) min(84, max) else min(22, max)
        if (start < max && end <= max && start < end) {
            descText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    IpoStats.trackShareholdersClick(stockBaseInfo?.stockName, newStockId)
                    ProviderHub.getQuotesProvider().openStockQuote(activity, stockBaseInfo)
                }

                // Keeps the default link styling, then applies the link color and removes the
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.hs_link)
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holderBinding.desc.text = descText
        // The description is shown only for listing status 5 and hidden for every other value.
        holderBinding.desc.visibility = if (listingStatus == 5) View.VISIBLE else View.GONE
        // Posting waits for layout, since the root's height is still 0 inside onViewCreated.
        holderBinding.root.post { updateParentHeight() }
    }
}
