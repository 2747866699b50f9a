/*
 * Runs the asset change bubble tip for one fragment and exchange type. bindView hides the bubble,
 * sets its fill color and close handler, and then, if the fragment has an activity, observes two
 * ReminderTipsVM streams. The notice stream, derived from the scoped StockExtNoticeVM, only
 * refreshes the cached notices. The showTipsLD triple alone decides the bubble's text, icons, tap
 * behavior and visibility. The view models and the dialog are built lazily on first use, and the
 * dialog's read and clear callbacks make the VM recompute the tip. bindView needs the fragment's
 * view to exist, because the observers use viewLifecycleOwner.
 */
package com.dordevo.trade.account.assetchange.change.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import trade.binding.BubbleTipsBinding2
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetchange.change.vm.StockExtNoticeVM
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.createVM

class AssetChangeBubbleTips(
    val fragment: Fragment,
    val exchangeType: String,
    val mBinding: BubbleTipsBinding2
) {
    /**
     * This is the latest list from the notice stream. It is null before the first emission and
     * after a clear, and the close click, the dialog and the read callbacks all share it.
     */
    private var notices: List<StockExtNotice>? = null

    private val reminderTipsVMLazy = lazy { createReminderVM() }

    val mReminderTipsVM: ReminderTipsVM by reminderTipsVMLazy

    private val noticeVMLazy = lazy { createNoticeVM() }
    private val noticeVM: StockExtNoticeVM by noticeVMLazy

    /**
     * The dialog is built once, with its listeners, and reused for every opening.
     */
    private val dialogLazy = lazy { createDialog() }

    private val dialog: AssetChangeDialogFragment by dialogLazy

    fun bindView() {
        mBinding.bubbleTipsLayout.visibility = View.GONE
        mBinding.tvBubbleTips.setFillColor(
            ResourceUtils.getColor(
                R.color.ts_asset_change_bubble
            )
        )
        mBinding.ivClose.onMultiClickWithDefaults {
            onCloseClick()
        }

        // Without an activity no observers are registered, so the bubble stays hidden after the
        // GONE set above.
        val activity = fragment.activity ?: return
        observeData(activity)
    }

    private fun observeData(activity: FragmentActivity) {
        mReminderTipsVM.getAssetChangeNoticeLD(noticeVM.stockExtAllNoticeListLD)
            .observe(fragment.viewLifecycleOwner) {
                updateNotices(it)
            }

        mReminderTipsVM.showTipsLD.observe(fragment.viewLifecycleOwner) {
            showTips(activity, it)
        }
    }

    private fun onCloseClick() {
        // The cached notices are marked cleared through a call on ReminderTipsVM itself, not on
        // the instance. The cache is not reset here.
        ReminderTipsVM.markClearedList(notices)
        mBinding.bubbleTipsLayout.visibility = View.GONE
    }

    private fun showTips(
        activity: FragmentActivity,
        triple: Triple<StockExtNotice?, String, Boolean>
    ) {
        // For example, (n, "2 new", false) shows the bubble with the close icon and no arrow, and
        // a tap opens n's detail. An empty desc hides the whole layout and leaves the earlier tap
        // handler and icons as they were.
        val (notice, desc, isToast) = triple
        val isVisible = desc.isNotEmpty()
        if (isVisible) {
            mBinding.tvBubbleTips.text = desc
            // With isToast set the bubble opens the full list, otherwise the single notice
            mBinding.tvBubbleTips.onMultiClickWithDefaults {
                if (isToast) {
                    showDialog()
                } else {
                    StockExtNoticeRouter.openNoticeDetail(notice, activity, exchangeType)
                }
            }
            mBinding.ivClose.visibility = if (isToast) View.GONE else View.VISIBLE
            mBinding.ivArrow.visibility = if (isToast) View.VISIBLE else View.GONE
        }
        mBinding.bubbleTipsLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showDialog() {
        // The dialog receives whatever is cached now, which may be null.
        dialog.setNotices(notices)
        dialog.show(fragment.childFragmentManager)
    }

    private fun updateNotices(data: List<StockExtNotice>?) {
        notices = data
    }

    private fun createReminderVM(): ReminderTipsVM {
        return fragment.createVM(ReminderTipsVM::class.java).apply {
            this.exchangeType = this@AssetChangeBubbleTips.exchangeType
        }
    }

    private fun createNoticeVM(): StockExtNoticeVM {
        // The VM is looked up by a string scope key, so any code using the same key shares this
        // instance and its notice list.
        return fragment.getScopeViewModel(
            "view_model_scope_account_home_fragment",
            StockExtNoticeVM::class.java
        )
    }

    private fun createDialog(): AssetChangeDialogFragment {
        val dialog = AssetChangeDialogFragment()
        dialog.setExchangeType(exchangeType)
        dialog.setReadListener(object : AssetChangeDialogFragment.OnDataReadListener {
            override fun onRead(isAllRead: Boolean, readItemList: List<StockExtNotice>) {
                // Both a single-item read and a read-all re-run sortAndShow on the cached list, so
                // the bubble reflects the new read states.
                mReminderTipsVM.sortAndShow(notices)
            }
        })
        dialog.setClearListener(object : AssetChangeDialogFragment.OnClearListener {
            override fun onClear() {
                // The tip is recomputed from null and the cache is dropped, so a later close click
                // has nothing to mark cleared.
                mReminderTipsVM.sortAndShow(null)
                notices = null
            }
        })
        return dialog
    }
}
