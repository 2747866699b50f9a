/*
 * Shows the financing or securities-lending interest list for a stock type, either opened as its
 * own screen through TransCommonActivity or embedded through newInstance, with both paths passing
 * the same bundle from BaseInterestFragment.getArgs. onCreateView inflates the binding. onInit
 * then sets the title, passes the binding's recycler view to initRecyclerView, links the
 * activity-scoped share view model to the fragment's own InterestViewModel, and starts loading.
 * showEmpty, showFailed and showSuccess switch the binding's loading status view, so mBinding must
 * be inflated before any of them runs.
 */
package com.dordevo.trade.account.interest.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import trade.binding.InterestFragmentBinding
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.vm.InterestShareViewModel
import com.dordevo.trade.account.interest.vm.InterestViewModel
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.draledor.controls.LoadingStatusView

class InterestFragment : BaseInterestFragment() {
    companion object {
        /**
         * JvmOverloads and JvmStatic let Java callers pass only the leading arguments;
         * marginOrShortFlag then defaults to 1 and searchTime to the moment of the call.
         */
        @JvmOverloads
        @JvmStatic
        fun start(
            context: Context?,
            stockType: String?,
            marginOrShortFlag: Int = 1,
            searchTime: Long = System.currentTimeMillis(),
            searchLastDayInMonth: Boolean = false
        ) {
            // A null context makes start return without opening anything and without an error.
            context ?: return
            TransCommonActivity.TransCommonConfigBuilder()
                .setBundle(BaseInterestFragment.getArgs(stockType, marginOrShortFlag, searchTime, searchLastDayInMonth))
                .setTargetClass(
                    InterestFragment::class.java
                )
                .setTitleBar(true)
                .start(context)
        }

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            stockType: String?,
            marginOrShortFlag: Int = 1,
            searchTime: Long =System.currentTimeMillis(),
            searchLastDayInMonth: Boolean = false
        ): InterestFragment {
            // Arguments are set before the fragment is attached, so the framework keeps them when
            // it recreates the fragment.
            return InterestFragment().apply {
                arguments =
                    BaseInterestFragment.getArgs(stockType, marginOrShortFlag, searchTime, searchLastDayInMonth)
            }
        }
    }

    private lateinit var mBinding: InterestFragmentBinding  // 声明View一个Binding对象
    /**
     * activityViewModels gives one instance shared by every fragment of the same activity, unlike
     * the fragment-scoped model from initViewModel.
     */
    private val shareViewModel: InterestShareViewModel by activityViewModels()

    private fun updateTitle() {
        // Flag 1 selects the financing title and 2 the securities-lending title; any other value
        // leaves the title unchanged, as does a null hsTitleBar.
        when (viewModel.getInterestFlag()) {
            1 -> {
                hsTitleBar?.setTitleText(
                    getString(R.string.financing_interest)
                )
            }
            2 -> {
                hsTitleBar?.setTitleText(
                    getString(R.string.securities_lending_interest)
                )
            }
        }
    }

    private fun inflateRecyclerView(fragment: InterestFragment):RecyclerView?{
        // view is null until onCreateView has returned, and in that case this yields null.
        val stub =fragment.view?.findViewById<ViewStub>(R.id.layout_top)
        return(stub?.inflate() as? RecyclerView)
    }

    /**
     * lazy caches the first result, including null, so a read made before the view exists stays
     * null; the cache also keeps the ViewStub from being inflated twice.
     */
    private val recyclerViewLazy= lazy {
        inflateRecyclerView(this@InterestFragment)
    }
    override fun getRecyclerView(): RecyclerView? {
        return recyclerViewLazy.value
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        mBinding.loadingStatusView.apply {
            enableNestedScrolling()
        }
        return mBinding.loadingStatusView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = InterestFragmentBinding.inflate(inflater, container, false)   // 绑定Binding
        return mBinding.root  // 返回Binding根视图
    }

    override fun onFirstVisible() {
    }

    override fun onInit(view: View) {
        updateTitle()
        // onInit works with the binding's recycler view, not the one returned by getRecyclerView.
        val recyclerView = mBinding.recyclerView
        initRecyclerView(recyclerView)
        // The share model is linked before loadData, so it is already in place when loading
        // starts.
        viewModel.setShareInterestViewModel(shareViewModel)
        viewModel.loadData()
    }

    override fun showEmpty() {
        // Uses the same flags as updateTitle: 1 and 2 pick a specific empty message, and any other
        // value shows the default empty view.
        when (viewModel.getInterestFlag()) {
            1 -> {
                mBinding.loadingStatusView.empty(
                    getString(R.string.no_financing_interest)
                )
            }
            2 -> {
                mBinding.loadingStatusView.empty(
                    getString(R.string.no_short_interest)
                )
            }
            else -> {
                mBinding.loadingStatusView.empty()
            }
        }
    }
    /**
     * errorCode and errorMsg are ignored, and the failed view keeps its default content.
     */
    override fun showFailed(errorCode: String?, errorMsg: String?) = mBinding.loadingStatusView.failed()
    override fun showSuccess() = mBinding.loadingStatusView.success()

    /**
     * ViewModelProvider(this) scopes this model to the fragment rather than to the activity.
     */
    override fun initViewModel(): InterestViewModel = ViewModelProvider(this)[InterestViewModel::class.java]
}
