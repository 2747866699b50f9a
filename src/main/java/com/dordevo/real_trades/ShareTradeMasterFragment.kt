/*
 * Stacks a recommendation child and the discover-tab child in one container inside a scroll view
 * and forwards refresh to both. The children are added only on a fresh creation when neither is
 * already added; scrollToTop smooth-scrolls that view to the top.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding4.ShareTradeMasterBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

/**
 * 主理人Fragment
 */
class ShareTradeMasterFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: ShareTradeMasterBinding

    /**
     * Created with this fragment, so onRefresh can always call both, even before they are added.
     */
    private val recommendFragment = ShareTradeRecommendFragment()
    private val discoverTabFragment = ShareTradeDiscoverTabFragment()

    /**
     * 滚动到顶部
     */
    fun scrollToTop() = binding.scroll.smoothScrollTo(0, 0)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ShareTradeMasterBinding.inflate(inflater).run {
        binding = this
        root
    }

    /**
     * 刷新
     */
    fun onRefresh() {
        // 刷新推荐列表
        recommendFragment.onRefresh()

        // tab切换器里面刷新
        discoverTabFragment.onRefresh()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) = super.onViewCreated(view, savedInstanceState).run {
        // 嵌套Fragment
        if (savedInstanceState == null && !recommendFragment.isAdded && !discoverTabFragment.isAdded) {
            // Both are added to the same container in a single transaction;
            // commitAllowingStateLoss lets it commit even after state has been saved.
            childFragmentManager.beginTransaction().run {
                // 添加布局
                add(R.id.shareTradeMasterContent, recommendFragment)
                add(R.id.shareTradeMasterContent, discoverTabFragment)
            }.commitAllowingStateLoss()
        }

        // Ends the run block with Unit to match the override's return type.
        Unit
    }
}
