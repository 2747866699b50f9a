/*
 * Shows the user's dividend records as a list, and opens a detail page when a row is tapped. Setup
 * runs once per binding: it wires the adapter and inflates a hidden extra list from a stub. Each
 * new view re-subscribes to the list and single-item LiveData from DividendVM. A list result
 * drives the extra list's visibility, the adapter data, the cached read-id set and the one-time
 * tips dialog. Single-item updates replace matching rows in place.
 */
package com.dordevo.trade.account.assetchange.dividend.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.dividend.vm.DividendVM
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.ViewHelper
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import trade.binding.DividendListBinding
import router.ProviderHub

@Route(path = "/account/dividendRecord")
@Instrumented
@Redirect(
    androidType = "/account/dividendRecord",
    redirectType = ["\n            dividendRecord\n            交易-股息记录\n            androidValue\n            {\n                \"params\": [],\n                \"hasTitle\": true\n            }\n        "]
)
class DividendListFragment :
    HsPullLoadFragment<DividendVM>() {
    private lateinit var binding: DividendListBinding
    /**
     * Extra list inflated from the layout_top stub with a header row; it stays gone until a
     * non-empty result arrives, and is null if the stub is absent or not a RecyclerView.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Built on first use, which is the first non-empty result that passes the first-show check.
     */
    private val tipsDialog by lazy { createTipsDialog() }

    private val adapter by lazy { createAdapter() }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context makes the call a silent no-op.
            if (context == null) {
                return
            }
            TransCommonActivity.TransCommonConfigBuilder().setTargetClass(DividendListFragment::class.java).setTitleBar(true).start(context)
        }

        @JvmStatic
        fun newInstance(): DividendListFragment {
            return DividendListFragment()
        }
    }

    override fun showEmpty() {
        binding.loadingStatus.empty(getString(R.string.no_dividend_record))
    }

    override fun initViewModel(): DividendVM {
        return ViewModelProvider(this)[DividendVM::class.java]
    }

    override fun getPageTitle(): String {
        return "股息记录"
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        // Error code and message are ignored; the status view shows its generic failure state.
        binding.loadingStatus.failed()
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        binding.loadingStatus.enableNestedScrolling()
        return binding.loadingStatus
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Pull-to-refresh is turned off; the layout is still handed to the base class.
        binding.refreshLayout.setEnableRefresh(false)
        return binding.refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view, so a returning fragment reuses the same view tree. Setup
        // runs only on the first inflate; the observers follow each view's lifecycle.
        if (!::binding.isInitialized) {
            binding = DividendListBinding.inflate(inflater, container, false)
            val root = binding.root
            onInit(root)
        }
        observeData()
        return binding.root
    }

    private fun onInit(view: View) {
        getHsTitleBar()?.setTitleText(getString(R.string.dividend_record))


        // The question icon is added only if the view model delivers a non-blank URL.
        viewModel.toInvestStudy {
            handleStudyUrl(it)
        }
        // The null check keeps the stub from being inflated twice, since a stub can only be
        // inflated once.
        if (recyclerView == null) {
            recyclerView =
                view.findViewById<ViewStub>(R.ViewIds.layout_top)?.inflate() as? RecyclerView

            recyclerView?.let {
                ViewHelper.setupRecyclerView(
                    layoutInflater.inflate(
                        R.layout.header_dividend_record_list,
                        view as? ViewGroup,
                        false
                    ),
                    it
                )
            }
            recyclerView?.visibility = View.GONE
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.addItemDecoration(SpaceItemDecoration())
    }

    private fun createAdapter(): DividendRecordAdapter {
        val adapter = DividendRecordAdapter(context, R.layout.item_dividend_record_list)
        adapter.setOnItemClickListener(object : DividendRecordAdapter.OnItemClickListener {
            override fun onItemClick(item: CustomerEquityInfo, position: Int) {
                DividendDetailsFragment.start(adapter.getContext(), item)
                EventTracker2.logPair("Trade_DIVrecord", "股息记录点击数")
            }
        })
        return adapter
    }

    private fun createTipsDialog(): DialogWidget {
        val tipsDialog = DialogWidget(context)
        tipsDialog.addTitledView(tipsDialog.context.getString(R.string.dividend_warm_tips), tipsDialog.context.getString(R.string.dividend_remind_tips), false)
        tipsDialog.setRightButton(getString(R.string.i_got_ti)) {
            tipsDialog.dismiss()
        }

        tipsDialog.boldTitle()
        tipsDialog.messageView.setPadding(
            dpToPxInt(15),
            0,
            dpToPxInt(15),
            0
        )
        return tipsDialog
    }

    private fun observeData() {
        // Bound to viewLifecycleOwner because this runs on every onCreateView; old observers end
        // with the previous view.
        viewModel.getDividendListLD().observe(viewLifecycleOwner, this::handleListResult)

        DividendVM.observeSingleUpdateItem(viewLifecycleOwner) {
            updateItem(it)
        }
    }

    /**
     * Rows are matched by a non-empty id. Null info, a null or empty id, or an id missing from the
     * list changes nothing. Otherwise only the first match is replaced and redrawn.
     */
    private fun updateItem(info: CustomerEquityInfo?) {
        val id = info?.id
        val position = adapter.data.indexOfFirst { !id.isNullOrEmpty() && id == it.id }.takeIf { it >= 0 }
        if (position != null) {
            adapter.data[position] = info
            adapter.notifyItemChanged(position)
        }
    }

    private fun handleListResult(result: List<CustomerEquityInfo>?) {
        // Null or empty hides the extra list.
        recyclerView?.isVisible = !result.isNullOrEmpty()
        adapter.setData(result)
        viewModel.markDividendsShown(result)
        // 更新已读列表
        val readList = result!!.mapNotNull { model ->
            model.id?.let {
                // Keeps the part before the first comma: "123,HK" becomes "123". A comma at index
                // 0 or no comma keeps the whole id.
                val comma = it.indexOf(",")
                if (comma > 0) it.substring(0, comma) else it
            }
        }.take(20)
        val key = "dividend_dispatch_read_record_list"
        // The set replaces what was stored under this key. Duplicate trimmed ids collapse, so it
        // may hold fewer than 20 entries.
        UserCache.putStringSet(key, readList.toSet())
        // An empty list never triggers the tips dialog.
        if (result.isNotEmpty()) {
            showTipsIfNeeded()
        }
    }

    private fun handleStudyUrl(url: String) {
        if (url.isNotBlank()) {
            getHsTitleBar()?.addIconForRight(R.drawable.trans_cond_question) {
                ProviderHub.openLiveUrl(context, url)
            }
        }
    }

    private fun showTipsIfNeeded() {
        if (viewModel.isFirstShowDialog()) {
            if (!tipsDialog.isShowing) {
                // Marked before showing, so a dialog that is dismissed at once still counts as
                // shown; isShowing stops a second show while it is open.
                viewModel.markDialogShown();
                tipsDialog.show()
            }
        }
    }

}
