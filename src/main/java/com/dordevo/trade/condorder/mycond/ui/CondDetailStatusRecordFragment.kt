/*
 * A bottom dialog that lists the status records of one condition order, loaded through
 * CondDetailStatusRecordVM. showDialog puts the arguments in a Bundle, ARouter injects them in
 * onAttach, and onViewCreated passes them to the view model and starts the load. The view model
 * sends numeric load-status codes, which showStatus routes either to the full-panel loading view
 * or to the load-more footer. It delivers the records to the adapter. A positive height makes the
 * panel fill the dialog, adds a back arrow and sets the window height in onStart.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailStatusRecordAdapter
import com.dordevo.trade.condorder.mycond.vm.CondDetailStatusRecordVM
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.refreshlayout.AppRefreshFooter
import com.draledor.viewmodel.InitLoadVM
import trade.binding.CondDetailStatusRecordBinding

@Instrumented
class CondDetailStatusRecordFragment : BaseBottomDialog() {
    private lateinit var mBinding: CondDetailStatusRecordBinding

    /**
     * Filled by ARouter's inject from the fragment arguments, so each name must match a key
     * written in showDialog.
     */
    @Autowired(name = "exchangeType")
    @JvmField var exchangeType: String? = null
    @Autowired(name = "conditionId")
    @JvmField var conditionId: String? = null
    @Autowired(name = "condType")
    @JvmField var condType: Int  ? = null
    @Autowired(name = "height")
    @JvmField var height = 0

    private lateinit var mAdapter: CondDetailStatusRecordAdapter

    private val viewModel by viewModels<CondDetailStatusRecordVM>()


    /**
     * Returns 0 because the view comes from the binding in onCreateView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates stop once the dialog's view is destroyed.
        viewModel.loadStatusLiveData.observe(viewLifecycleOwner) {
            handleLoadStatus(it)
        }


        viewModel.statusRecordBeanLiveData.observe(viewLifecycleOwner) {
            // Replaces the whole list with each emission rather than appending to it.
            mAdapter.setNewData(it)
        }
    }

    private fun handleLoadStatus(status: InitLoadVM.LoadStatus) {
        showStatus(status)
    }

    /**
     * A failure ends loading without success, while success with no more data switches the footer
     * to its no-more-data state.
     */
    private fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        if (success) {
            if (hasMore) {
                mBinding.refreshLayout.finishLoadMore(true)
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            mBinding.refreshLayout.finishLoadMore(false)
        }
    }

    private fun bindLoadingListeners() {
        // Both the failed and the empty state retry by calling loadData again.
        mBinding.loadingStatus.setOnLoadingFailedListener { v ->
            viewModel.loadData()
        }
        mBinding.loadingStatus.setOnLoadingEmptyClickListener { v ->
            viewModel.loadData()
        }
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh is off, so more rows come only from load-more at the bottom, which calls
        // viewModel.onRefresh.
        mBinding.refreshLayout.setEnableRefresh(false)
        val refreshFooter = AppRefreshFooter(activity)
        // The footer's retry calls autoLoadMore, which fires the load-more listener again.
        refreshFooter.setRetryListener {
            autoLoadMore()
        }
        mBinding.refreshLayout.setRefreshFooter(refreshFooter)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Load-more does not fire while the list is too short to fill the view.
        mBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mBinding.refreshLayout.setOnLoadMoreListener {
            viewModel.onRefresh()
        }
    }

    private fun autoLoadMore() {
        mBinding.refreshLayout.autoLoadMore()
    }



    private fun initView() {
        mBinding.closeIcon.setOnClickListener {
            dismiss()
        }
        bindLoadingListeners()
        initRefreshLayout()

        // Only a positive height switches to the full-height layout with a back arrow that also
        // dismisses.
        if(height>0){
            mBinding.constraintLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mBinding.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.hs_icon_back,0,0,0
            )
            mBinding.textView.onMultiClickWithDefaults {
                dismiss()
            }
            mBinding.closeIcon.setImageResource(R.drawable.close_black)

        }
        // Created here, before observeViewModel runs, so the lateinit adapter exists when the
        // first list arrives.
        mAdapter = CondDetailStatusRecordAdapter()
        mBinding.recyclerView.adapter= mAdapter
    }

    private fun showStatus(loadStatusBean: InitLoadVM.LoadStatus) {
        // Codes 1 to 4 drive the loading view and codes 9 to 11 close a load-more. For example, 11
        // calls finishLoadMore(true, false) and shows the no-more-data footer. Any other code is
        // ignored.
        when (loadStatusBean.status) {
            1 -> {
                mBinding.loadingStatus.loading()
            }

            2 -> {
                mBinding.loadingStatus.success()
            }

            3 -> {
                mBinding.loadingStatus.failed()
            }

            4 -> {
                mBinding.loadingStatus.empty()
            }

            9 -> {
                finishLoadMore(true, true)
            }

            10 -> {
                finishLoadMore(false, true)
            }

            11 -> {
                finishLoadMore(true, false)
            }

            else -> {}
        }
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so the fields are set before onCreateView, onStart and
        // onViewCreated read them.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Requested while the view is being built, before the dialog shows its content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        mBinding = CondDetailStatusRecordBinding.inflate(inflater, container, false)
        initView()
        observeViewModel()
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Tests for a nonzero height, while initView tests for a positive one, so a negative value
        // reaches the window but not the layout changes. The attributes are assigned back so the
        // new height is applied.
        if (height != 0) {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                if (window != null) {
                    val layoutParams = window.attributes
                    layoutParams.height = height
                    window.attributes = layoutParams
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the condition before loadData so the first request uses it.
        viewModel.setCondition(conditionId, condType)
        viewModel.loadData()
    }

    companion object {
        /**
         * Does not pass a height, so the injected height stays 0. Both overloads show the dialog
         * with a null tag.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            exchangeType: String?,
            conditionId: String?,
            condType: Int,
        ) {
            val args = Bundle()
            args.putString("exchangeType", exchangeType)
            args.putString("conditionId", conditionId)
            args.putInt("condType", condType)
            CondDetailStatusRecordFragment().apply {
                arguments = args
            }.show(fragmentManager, null)

        }

        fun showDialog(
            fragmentManager: FragmentManager,
            exchangeType: String?,
            conditionId: String?,
            condType: Int,
            height: Int
        ) {
            val args = Bundle()
            args.putString("exchangeType", exchangeType)
            args.putString("conditionId", conditionId)
            args.putInt("condType", condType)
            args.putInt("height", height)
            CondDetailStatusRecordFragment().apply {
                arguments = args
            }.show(fragmentManager, null)

        }
    }
}
