/*
 * A tab page with three clickable labels that swap one container between three
 * ShareTradeStarFragment lists, each given a sort argument of 1, 2 or 3. sortType holds the
 * selected tab; it guards the click handlers and tells onRefresh which child to forward to. The
 * first list is built in onViewCreated, while the other two are built on first click and reused
 * after that. scrollToTop reads the lateinit binding, so it must not run before onCreateView.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding4.ShareTradeStarTabBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment

@Instrumented
class ShareTradeStarTabFragment : LazyFragment<Presenter<IView>>()  {

    private lateinit var binding: ShareTradeStarTabBinding

    // 收益率排行
    private var ratioFragment: ShareTradeStarFragment? = null
    // 收益回撤排行
    private var backFragment: ShareTradeStarFragment? = null
    // 订阅总收益排行
    private var subFragment: ShareTradeStarFragment? = null

    // 1-收益率排行 2-收益回撤排行 3-订阅总收益排行
    private var sortType: Int = 1

    /**
     * Selected labels get the accent colour and the checked background, and the others get the
     * secondary text colour and the unchecked one. A null view makes both calls no-ops.
     */
    private fun updateTabStyle(textView: TextView?, check: Boolean) {
        textView?.setTextColor(if (check) ResourceUtils.getColor(R.color.hs_accent) else ResourceUtils.getColor(R.color.hs_text_second))
        textView?.setBackgroundResource(if (check) R.drawable.sc_bg_share_real_star_check else R.drawable.sc_bg_share_real_star_uncheck)
    }

    /**
     * Scrolls the page's scroll container back to its origin with an animation.
     */
    fun scrollToTop() {
        binding.scroll.smoothScrollTo(0, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShareTradeStarTabBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Only the list for the current sortType refreshes. For example, after tvOrderBack is clicked,
     * sortType is 2 and only backFragment reloads. If that field is still null, nothing happens.
     */
    fun onRefresh() {
        when (sortType) {
            1 -> ratioFragment?.onRefresh()
            2 -> backFragment?.onRefresh()
            3 -> subFragment?.onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first list is built on every view creation and shown without a click. sortType is
        // reset to 1 first, so its argument and the tab state match the first tab.
        sortType = 1
        // Unlike backFragment and subFragment, this field gets a new instance every time the view
        // is created.
        ratioFragment = ShareTradeStarFragment().apply {
            arguments = Bundle().apply {
                putInt("share_trade_star_sort", sortType)
            }
        }
        // Each list has its own tag ("ratio", "back", "sub") in the same shareTradeStar container.
        replaceChildFragment(R.id.shareTradeStar, ratioFragment, "ratio", false)
        // Clicking the tab that is already selected does nothing, so the shown child is not
        // replaced again.
        binding.tvOrderRatio.setOnClickListener {
            if (sortType != 1) {
                sortType = 1
                replaceChildFragment(R.id.shareTradeStar, ratioFragment, "ratio", false)
                updateTabStyle(binding.tvOrderRatio, true)
                updateTabStyle(binding.tvOrderBack, false)
                updateTabStyle(binding.tvOrderSub, false)
            }
        }
        binding.tvOrderBack.setOnClickListener {
            if (sortType != 2) {
                // sortType must be set before the fragment is built, so putInt stores 2 and not
                // the previous tab's value.
                sortType = 2
                // Built only on the first selection of this tab. Later clicks reuse the same
                // instance.
                if (backFragment == null) {
                    backFragment = ShareTradeStarFragment().apply {
                        arguments = Bundle().apply {
                            putInt("share_trade_star_sort", sortType)
                        }
                    }
                }
                replaceChildFragment(R.id.shareTradeStar, backFragment, "back", false)
                updateTabStyle(binding.tvOrderBack, true)
                updateTabStyle(binding.tvOrderRatio, false)
                updateTabStyle(binding.tvOrderSub, false)
            }
        }
        binding.tvOrderSub.setOnClickListener {
            if (sortType != 3) {
                // Same order as the back tab: assigning 3 first makes the new list's argument 3.
                sortType = 3
                if (subFragment == null) {
                    subFragment = ShareTradeStarFragment().apply {
                        arguments = Bundle().apply {
                            putInt("share_trade_star_sort", sortType)
                        }
                    }
                }
                replaceChildFragment(R.id.shareTradeStar, subFragment, "sub", false)
                updateTabStyle(binding.tvOrderSub, true)
                updateTabStyle(binding.tvOrderRatio, false)
                updateTabStyle(binding.tvOrderBack, false)
            }
        }
    }
}
