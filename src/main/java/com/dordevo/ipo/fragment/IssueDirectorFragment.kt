/*
 * Shows a section listing manager names and positions, taken from a view model shared with the
 * parent fragment, above a description containing a tappable link. onViewCreated reads the manager
 * list and the fragment arguments, then either hides the whole section or builds one row per
 * manager and styles the link. After layout it reports its own height to the parent. The parent
 * must be an IssueInfoFragment, and the view model may only be reached once the fragment is
 * attached.
 */
package com.dordevo.ipo.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevo.ipo.bean.Manager
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import ui.binding.IpoDirectorItemBinding
import ui.binding.IssueDirectorBinding
import base.presenter.Presenter
import router.ProviderHub
import app.stats.IpoStats

class IssueDirectorFragment : LazyFragment<Presenter<IView>>() {

    companion object {
        private fun getParentOwner(fragment: IssueDirectorFragment): ViewModelStoreOwner =
            fragment.requireParentFragment()

        /**
         * Reports the measured root height under the key "ipo_issue_manager". It does nothing when
         * detached, and throws a ClassCastException if the parent is another fragment type.
         */
        private fun updateParentHeight(fragment: IssueDirectorFragment ) {
            fragment.parentFragment?.let {
                (it as IssueInfoFragment).setChildHeight(
                    "ipo_issue_manager",
                    fragment.directorBinding.root.height
                )
            }
        }
    }
    private lateinit var directorBinding: IssueDirectorBinding

    // The view model is shared with the parent fragment
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { getParentOwner(this) }

    /**
     * The store comes from the parent, so both fragments get the same instance. The factory falls
     * back to this fragment's own default when the parent supplies none.
     */
    private val viewModel  = createViewModelLazy(
        viewModelClass = IPOIssueInfoViewModel::class,
        storeProducer = { ownerLazy.value.viewModelStore },
        factoryProducer = {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: this@IssueDirectorFragment.defaultViewModelProviderFactory
        }
    )
    /**
     * Stays null until onViewCreated, where null entries are filtered out.
     */
    private var managers: List<Manager>? = null
    private var newStockId: String = ""
    private var listingStatus = 0
    private var stockBaseInfo: StockBaseInfo? = null


    /**
     * Clearing the container first keeps repeated calls from duplicating rows.
     */
    private fun addDirectorViews() {
        directorBinding.managersContainer.removeAllViews()
        managers?.forEach {
            val itemView = IpoDirectorItemBinding.inflate(layoutInflater)
            itemView.name.text = it.name
            itemView.position.text = it.position
            directorBinding.managersContainer.addView(itemView.root)
        }
    }

    private fun getViewModel(): IPOIssueInfoViewModel {
        return viewModel.value
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        directorBinding = IssueDirectorBinding.inflate(inflater)
        return directorBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the current value once, so later changes to ipoManager do not rebuild the rows.
        managers = getViewModel().ipoManager.value?.filterNotNull()
        // Missing arguments fall back to "" and 0; with 0, the description stays hidden.
        newStockId = arguments?.getString("ipo_new_stock_id") ?: ""
        listingStatus = arguments?.getInt("IPO_LISTING_STATUS") ?: 0
        stockBaseInfo = arguments?.getParcelable("stock_base_info")
        // When the list is null or empty, the section is gone and no height is sent to the parent.
        if (managers.isNullOrEmpty()) {
            directorBinding.root.visibility = View.GONE
        } else {
            addDirectorViews()
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            directorBinding.descriptionText.movementMethod = LinkMovementMethod.getInstance()
            val descStr = ResourceUtils.getStringById(R.string.ipo_directors_manager_desc)
            val serviceString = SpannableStringBuilder(descStr).apply {
                // Clickable range of the link text within the description
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            IpoStats.trackExecutivesClick(stockBaseInfo?.stockName, newStockId)
                            ProviderHub.getQuotesProvider().openStockTab(
                                activity, stockBaseInfo, 6
                            )
                        }

                        // Colors the link and removes the default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ResourceUtils.getColor(R.color.hs_link)
                            ds.isUnderlineText = false
                        }
                    },
                    if (LanguageUtils.isEnglishSelected()) 63 else 17,
                    if (LanguageUtils.isEnglishSelected()) 81 else 21,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            directorBinding.descriptionText.text = serviceString
            // The description is shown only when listingStatus equals 5.
            directorBinding.descriptionText.visibility = if (listingStatus != 5) View.GONE else View.VISIBLE
            // Posting waits until layout has run, so the height sent to the parent is the measured
            // one rather than 0.
            directorBinding.root.post {
                updateParentHeight(this)
            }
        }
    }
}
