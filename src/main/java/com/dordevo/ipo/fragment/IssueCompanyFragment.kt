/*
 * Shows a company-information section built from the company data that the parent fragment's
 * shared view model holds. Once the view exists, the section keeps only rows whose value is not
 * empty, or hides itself when there is no data or no such row. Rows marked for copying get a
 * tappable copy icon that puts the value on the clipboard. After layout, the section's measured
 * height is passed to the parent IssueInfoFragment.
 */
package com.dordevo.ipo.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setSpannable
import com.dordevo.ipo.bean.CompanyInfo
import com.dordevo.ipo.bean.IpoIssueBasicItem
import com.dordevo.ipo.viewmodel.IPOIssueBasicInfoModel
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import ui.binding.IpoItemIssueInfoBinding
import binding.IssueCompanyBinding

class IssueCompanyFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var companyBinding: IssueCompanyBinding
    /**
     * Scoped to the parent fragment, so this fragment reads the data the parent already loaded;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModelLazy : IPOIssueInfoViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )
    private var companyInfo: CompanyInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        companyBinding = IssueCompanyBinding.inflate(inflater)
        return companyBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        companyInfo = viewModelLazy.ipoCompanyInfo.value as CompanyInfo?
        var num = 0
        val companyItem = IPOIssueBasicInfoModel.getCompanyItem(companyInfo)
        for (item in companyItem) {
            if(!item.itemValue.isNullOrEmpty()){
                ++num
            }
        }
        if(companyInfo != null && num > 0){
            renderCompanyItems()
            // Posting waits until layout has run, so root.height holds the measured size rather
            // than 0.
            companyBinding.root.post { updateParentHeight() }
        }else {
            companyBinding.root.visibility = View.GONE
        }
    }

    private fun renderCompanyItems() {
        val companyItem = IPOIssueBasicInfoModel.getCompanyItem(companyInfo)
        // Clears earlier rows so rendering again does not add duplicates.
        companyBinding.itemContainer.removeAllViews()
        for (it in companyItem) {
            if(!it.itemValue.isNullOrEmpty()){
                val itemIssueInfoBinding = IpoItemIssueInfoBinding.inflate(layoutInflater)
                // With the arrow hidden, the value is re-anchored to the row's own end with no
                // margin.
                itemIssueInfoBinding.issueItemArrow.visibility = View.GONE
                val layoutParams = itemIssueInfoBinding.issueItemValue.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = 0
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                layoutParams.endToEnd = R.id.issueItemRoot
                itemIssueInfoBinding.issueItemKey.text = it.itemKey
                itemIssueInfoBinding.issueItemValue.text = it.itemValue
                if (it.needCopy){
                    // Without LinkMovementMethod the clickable icon span would not receive taps.
                    itemIssueInfoBinding.issueItemValue.movementMethod = LinkMovementMethod()
                    // For "abc" this gives "abc  " of length 5, so the icon span covers 3 to 5.
                    it.itemValue += "  "
                    val website = SpannableString(it.itemValue)
                    // The copy icon replaces the two trailing spaces appended above
                    val text = website.setSpannable(R.drawable.ipo_icon_copy,
                        it.itemValue?.length?.minus(2)?:0, it.itemValue?.length?:0) { view ->
                        onCopyClicked(it, view)
                    }
                    itemIssueInfoBinding.issueItemValue.text = text
                }
                // Assigning the params back applies the changed constraints.
                itemIssueInfoBinding.issueItemValue.layoutParams = layoutParams
                companyBinding.itemContainer.addView(itemIssueInfoBinding.root)
            }
        }
    }

    private fun onCopyClicked(item: IpoIssueBasicItem, root: View) {
        copyToClipboard(item.itemValue)
    }

    private fun copyToClipboard(content: String?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("website", content)
        clipboard.setPrimaryClip(clip)
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ipo_copy_success))
    }

    private fun updateParentHeight() {
        // The cast throws if the parent is not an IssueInfoFragment; the string key names this
        // section to the parent.
        parentFragment?.run {
            (this as IssueInfoFragment)
                .setChildHeight("ipo_issue_company", companyBinding.root.height)
        }
    }

}
