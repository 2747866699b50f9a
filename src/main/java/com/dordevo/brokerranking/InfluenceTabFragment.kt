/*
 * Hosts a two-tab influence screen that swaps between a positive and a negative
 * InfluenceListFragment child, each tagged by an "influence_type" argument. onCreateView inflates
 * the binding and calls initView, which wires the tab clicks, pull-to-refresh, the collapsible
 * description and the update-date observer, then adds the default child and applies the tab index
 * read in parseArgs. The description's expanded state is saved to the guest key-value store as "1"
 * or "0" and read back asynchronously.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.cache.KeyValueStore
import app.ranking.BrokerRankingTracker
import app.refresh.RefreshListener
import com.dordevo.brokerranking.viewmodel.InfluenceTabVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import databinding.FragmentInfluenceBinding
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class InfluenceTabFragment : BrokerTabBaseFragment() {
    private lateinit var mBinding: FragmentInfluenceBinding
    private var descShowDetail = false
    /**
     * Scoped to the activity, so updateDate comes from the same InfluenceTabVM instance that other
     * fragments of that activity obtain.
     */
    private val viewModel: InfluenceTabVM by activityViewModels()
    /**
     * Lazy, so each child is built only on first use; getDefaultFragment forces the positive one
     * first.
     */
    private val positiveFragment: InfluenceListFragment by lazy { createPositiveFragment() }
    private val negativeFragment: InfluenceListFragment by lazy { createNegativeFragment() }

    override fun getDefaultFragment(): Fragment = this.positiveFragment

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Stores -1 when the key is absent; selectTab ignores any value other than 0 or 1, so the
        // default positive child stays shown.
        setSelectedTab(args.getInt("args_second_tab_index", -1))
        FontManager.changeAllQuoteActivityForbid(this)
        return super.parseArgs(context, args)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = FragmentInfluenceBinding.inflate(inflater, container, false)
        this.mBinding = inflate
        initView()
        return mBinding.getRoot()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        BrokerRankingTracker.trackView("影响力")
    }

    private fun createPositiveFragment(): InfluenceListFragment {
        return InfluenceListFragment().apply {
            arguments = Bundle().apply {
                putString("influence_type", "positive_influence")
            }
        }
    }

    private fun createNegativeFragment(): InfluenceListFragment {
        return InfluenceListFragment().apply {
            arguments = Bundle().apply {
                putString("influence_type", "negative_influence")
            }
        }
    }

    override fun addDefaultFragment() {
        super.addDefaultFragment()
        // Runs after the default child is added, so an index of 1 immediately replaces it with the
        // negative list and restyles both tab labels.
        selectTab(getSelectedTab())
    }

    private fun selectTab(position: Int) {
        // Does nothing unless isLive() returns true, so a pending selection is dropped rather than
        // touching mBinding.
        if (isLive()) {
            /*0-正面影响，1-负面影响*/
            if (position == 0) {
                switchFragment(positiveFragment)
                setTabTextStyle(mBinding.tvTabPositive, true)
                setTabTextStyle(mBinding.tvTabNegative, false)
            } else if (position == 1) {
                switchFragment(negativeFragment)
                setTabTextStyle(mBinding.tvTabNegative, true)
                setTabTextStyle(mBinding.tvTabPositive, false)
            }
        }
    }

    private fun initView() {
        val binding = mBinding
        binding.clDescContent.onMultiClickWithDefaults { _: View ->
            descShowDetail = !descShowDetail
            updateDescLayout(descShowDetail)
            // Saved after the toggle, so the value written is the state now on screen, which
            // loadDescPreference restores next time.
            KeyValueStore.forGuest().putAsync("key_influence_desc", if (descShowDetail) "1" else "0")
        }

        binding.ptrLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(ptrFrameLayout: PtrFrameLayout, content: View, header: View): Boolean {
                return canRefresh()
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // The header is closed before forwarding, so it never waits on the child's own
                // loading; children that are not RefreshListener get no refresh.
                binding.ptrLayout.refreshComplete()
                getCurrentFragment().let {
                    if (it is RefreshListener) {
                        it.onRefresh()
                    }
                }
            }
        })
        binding.tvTabPositive.onMultiClickWithDefaults { _: View ->
            switchFragment(positiveFragment)
            setTabTextStyle(binding.tvTabPositive, true)
            setTabTextStyle(binding.tvTabNegative, false)
        }

        binding.tvTabNegative.onMultiClickWithDefaults { _: View ->
            switchFragment(negativeFragment)
            setTabTextStyle(binding.tvTabNegative, true)
            setTabTextStyle(binding.tvTabPositive, false)
        }

        binding.tabBackground.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(16f), dpToPx(16f),
            0f, 0f
        )

        // Initial styling matches the positive default; addDefaultFragment restyles both labels if
        // index 1 was requested.
        setTabTextStyle(binding.tvTabPositive, true)
        setTabTextStyle(binding.tvTabNegative, false)
        initAppBar(binding.appBar)

        // Relies on mBinding, which onCreateView assigns before calling initView; moving that
        // assignment later would break selectTab.
        addDefaultFragment()

        // The stored value arrives in a callback, so the layout may briefly show its inflated
        // state; a missing key reads as "0", meaning collapsed.
        loadDescPreference()

        viewModel.updateDate.observe(viewLifecycleOwner) {
            // Prepends the update label to the date, passing "--" to fallbackIfEmpty as the
            // replacement for an empty date.
            mBinding.tvUpdateTime.text =
                ResourceUtils.getStringById(R.string.qt_tp_update) + TextFormatUtils.fallbackIfEmpty(it, "--")
        }
    }

    /**
     * 加载描述偏好
     */
    private fun loadDescPreference() {
        KeyValueStore.forGuest().getStringAsync("key_influence_desc", "0") { value ->
            descShowDetail = TextUtils.equals("1", value)
            updateDescLayout(descShowDetail)
        }
    }

    /**
     * 更新描述布局
     */
    private fun updateDescLayout(showDetail: Boolean) {
        // Needed because loadDescPreference's callback is asynchronous and may run when isLive()
        // is false.
        if (!isLive()) return
        
        if (showDetail) {
            mBinding.descDetail.visibility = View.VISIBLE
            mBinding.descCollapsed.visibility = View.GONE
            // Expanded allows four lines of tvDesc, collapsed only two.
            mBinding.tvDesc.maxLines = 4
        } else {
            mBinding.descDetail.visibility = View.GONE
            mBinding.descCollapsed.visibility = View.VISIBLE
            mBinding.tvDesc.maxLines = 2
        }
    }

    companion object {
    }
}
