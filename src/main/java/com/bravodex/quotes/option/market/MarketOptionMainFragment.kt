/*
 * Builds the option market home screen: onCreateView inflates the layout, puts seven child
 * fragments into their containers and sets up pull-to-refresh. It uses an activity-scoped view
 * model and asks it for teaching ad info in two places. The first is when the view is created. The
 * second is each pull, which also tells every attached child that implements PtrRefresh to reload.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.option.binding.MarketOptionMain
import base.presenter.Presenter
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionPdpVM
import com.bravodex.quotes.option.ui.OptionNewsFragment
import com.bravodex.quotes.option.ui.market.MarketOptionStarFragment
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * 期权市场入口
 */
class MarketOptionMainFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView before initView and initPullRefresh run, because both read it; touching
     * it earlier throws.
     */
    private lateinit var binding: MarketOptionMain
    /**
     * Scoped to the host activity, so this fragment shares one instance with any other fragment in
     * that activity that asks for the same type.
     */
    private val viewModel: MarketOptionPdpVM by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MarketOptionMain.inflate(inflater, container, false)
        initView()
        initPullRefresh()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.queryTeachAdvertiseInfo()
    }

    private fun initPullRefresh() {
        val f = binding.refreshLayout
        // Horizontal drags do not start a pull, so horizontal gestures inside the page are not
        // swallowed.
        f.disableWhenHorizontalMove(true)
        f.setLastUpdateTimeRelateObject(this)
        f.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Tests binding.scroll rather than the content argument, so a pull starts only
                // when that scroll view is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.scroll, header)
            }
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                reloadData()
                // Runs right after the requests are started, so the header closes without waiting
                // for any results.
                f.refreshComplete()
            }
        })
    }

    private fun reloadData() {
        viewModel.queryTeachAdvertiseInfo()
        // 通知支持下拉刷新的子页面刷新
        childFragmentManager.fragments.forEach {
            if (it is PtrRefresh) {
                it.onPtrRefresh()
            }
        }
    }

    private fun initView() {
        // Each onCreateView places new instances of all seven children in their container ids.
        replaceChildFragment(R.id.quotes_option, MarketOptionQuotesFragment(), null, false)
        replaceChildFragment(R.id.news_option, OptionNewsFragment(), null, false)
        replaceChildFragment(R.id.banner_option, MarketOptionBannerFragment(), null, false)
        replaceChildFragment(R.id.star_option, MarketOptionStarFragment(), null, false)
        replaceChildFragment(R.id.list_option, MarketOptionListTabFragment(), null, false)
        replaceChildFragment(R.id.change_option, MarketOptionChangeFragment(), null, false)
        replaceChildFragment(R.id.learn_option, MarketOptionLearningFragment(), null, false)
    }

    override fun notifyVisible(isFirstVisibleRequest: Boolean) {
        super.notifyVisible(isFirstVisibleRequest)
    }

}
