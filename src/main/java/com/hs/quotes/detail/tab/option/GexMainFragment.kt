/*
 * Hosts a child area that swaps between a first GEX fragment and a strategy fragment, and reflects
 * the request status of an activity-scoped view model in a loading dialog, an in-page status view
 * and toasts. Arguments read in parseArgs feed the view model in onCreateView. onViewCreated then
 * starts loading, shows the first fragment and collects status while the view is at least STARTED.
 * Each finished status clears the view model's dataLoaded flag through resetState, which also
 * drops the cached strategy fragment. Both loading statuses are ignored while that flag is set.
 */
package com.hs.quotes.detail.tab.option

import androidx.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.draledor.stock.ext.collectWithLifecycle
import com.hs.kmp.biz.quote.option.gex.GexRequestStatus
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.dialog.GexStudyDialog
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.base.view.IView
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.getColor
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import app.loading.LoadingDialog
import base.presenter.Presenter
import quotes.binding.GexMainBinding

class GexMainFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: GexMainBinding

    companion object {
        // 根据请求状态更新加载提示和页面状态
        private fun handleRequestStatus(fragment: GexMainFragment, status: GexRequestStatus) {
            // Statuses that come with data use the modal LoadingDialog and keep the page as it is,
            // while the WithoutData variants drive loadingStatusView instead. SuccessWithoutData
            // and NetWorkErrorWithoutData show the same empty text and do not dismiss the dialog.
            when (status) {
                is GexRequestStatus.Success -> {
                    fragment.resetState()
                    LoadingDialog.dismiss()
                    fragment.binding.loadingStatusView.success()
                }
                is GexRequestStatus.SuccessWithoutData -> {
                    fragment.resetState()
                    fragment.binding.loadingStatusView.empty(toResStr(R.string.trade_app_6_121))
                }
                is GexRequestStatus.Error -> {
                    fragment.resetState()
                    LoadingDialog.dismiss()
                    ToastUtil.showShortText(status.msg)
                }
                is GexRequestStatus.NetWorkErrorWithoutData -> {
                    fragment.resetState()
                    fragment.binding.loadingStatusView.empty(toResStr(R.string.trade_app_6_121))
                }
                is GexRequestStatus.Loading -> {
                    if (fragment.viewModel.dataLoaded) return
                    LoadingDialog.showWithMessage(fragment.activity, ResUtils.getString(com.dordevo.common.R.string.is_loading))
                }
                is GexRequestStatus.LoadingWithoutData -> {
                    if (fragment.viewModel.dataLoaded) return
                    fragment.binding.loadingStatusView.loading()
                }
            }
        }
    }

    /**
     * The child shown in main_container stays null until the first switchFragment call, and that
     * call adds the target instead of hiding anything.
     */
    private var currentFragment: Fragment? = null

    private var firstFragment: GexFirstFragment? = null
    private var strategyFragment: GexStrategyFragment? = null

    private var stockCode: String? = ""
    private var stockName: String? = ""
    private var dataType: Int = 0

    private val viewModel: GexMainVM by activityViewModels()


    private fun switchFragment(targetFragment: Fragment?) {
        if (targetFragment == null) return

        val transaction = childFragmentManager.beginTransaction()

        // 如果当前没有显示任何内容，直接添加
        if (currentFragment == null) {
            transaction.add(R.id.main_container, targetFragment).commitAllowingStateLoss()
            currentFragment = targetFragment
            return
        }
        // Commits here are asynchronous, so pending ones run first. Otherwise a target committed
        // by an earlier call could still report isAdded as false and be added a second time.
        childFragmentManager.executePendingTransactions()
        // 判断新Fragment是否已添加
        if (!targetFragment.isAdded) {
            // 隐藏当前Fragment + 添加新Fragment
            currentFragment?.let {
                transaction.hide(it).add(R.id.main_container, targetFragment).commitAllowingStateLoss()
            }
        } else {
            // 隐藏当前Fragment + 显示目标Fragment
            currentFragment?.let {
                transaction.hide(it).show(targetFragment).commitAllowingStateLoss()
            }
        }

        currentFragment = targetFragment
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GexMainBinding.inflate(inflater, container, false)
        // Uses the values that parseArgs stored, and passes dataType as its decimal string. The
        // view model comes from activityViewModels, so this state is shared at activity scope.
        viewModel.init(stockCode, dataType.toString(), stockName)
        return binding.root
    }


    /**
     * 重置数据加载状态
     */
    fun resetState() {
        // Acts only when data was marked loaded, so repeated calls do nothing.
        if (viewModel.dataLoaded) {
            viewModel.dataLoaded = false
            strategyFragment = null // 下次显示时重新创建GexStrategyFragment
        }
    }

    fun showStrategyFragment() {
        val targetFragment = strategyFragment ?: GexStrategyFragment().apply {
            // Passes the first fragment's current view height, or 0 when it has no view yet. The
            // height is read only when a new instance is built, so a cached instance keeps the
            // value it was given.
            val bundle = Bundle().apply { putInt("layout_height", firstFragment?.view?.height ?: 0) }
            arguments = bundle
            strategyFragment = this
        }
        switchFragment(targetFragment)
    }

    fun showFirstFragment() {
        switchFragment(firstFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GexStudyDialog.start(childFragmentManager)

        viewModel.loadInitialData()

        firstFragment = GexFirstFragment()
        showFirstFragment()

        // Collection pauses below STARTED and ends with the view lifecycle, so status handling
        // never touches a destroyed binding.
        viewModel.chartLogic.gexRequestStateFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { status ->
            handleRequestStatus(this, status)
        }

        // Sizes the status view to the screen height minus 135dp. For example, a 2400 px screen at
        // density 3 gives 2400 - 405 = 1995 px. A non-positive result leaves the layout height
        // unchanged.
        val height = DimenUtils.getScreenHeight(activity) - 135.dpToPxInt()
        if (height > 0) {
            binding.loadingStatusView.layoutParams.height = height
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code", "")
        stockName = args.getString("stock_name", "")
        dataType = args.getInt("data_type")
        return super.parseArgs(context, args)
    }
}
