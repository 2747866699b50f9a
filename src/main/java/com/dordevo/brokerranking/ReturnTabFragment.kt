/*
 * Hosts a gainer tab and a loser tab, each a ReturnListFragment that differs only in its
 * "return_type" argument. Two dropdown selectors, for date and broker type, write the chosen index
 * into the activity-scoped ReturnTabVM and also save it as a string in the guest key-value store.
 * When the view is created, initView wires the clicks and styles, then calls loadPreferences.
 * loadPreferences reads the saved indices on the IO dispatcher, restores the labels and ViewModel
 * positions, and only then adds the default child fragment. Pull-to-refresh is handed on to
 * whichever child fragment is current.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.KeyValueStore
import app.ranking.BrokerRankingTracker
import app.refresh.RefreshListener
import com.dordevo.brokerranking.viewmodel.ReturnTabVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import databinding.ReturnTabBinding
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReturnTabFragment : BrokerTabBaseFragment() {

    private lateinit var binding: ReturnTabBinding
    private var indicatorDialog: IndicatorPopup? = null
    /**
     * Both arrays are read once at construction. Every stored or selected index is a position in
     * one of these arrays.
     */
    private val dateList: Array<String> = ResourceUtils.getStringArray2(R.array.qt_broker_date)
    private val brokerTypes: Array<String> = ResourceUtils.getStringArray2(R.array.qt_broker_type)
    /**
     * The ViewModel is scoped to the host activity, so the positions outlive this fragment's view.
     * Any fragment of the same activity that asks for ReturnTabVM sees the same values.
     */
    private val viewModel: ReturnTabVM by activityViewModels()
    /**
     * The fragments are lazy, so each tab fragment is built once and reused on every switch.
     */
    private val gainerFragment: ReturnListFragment by lazy { createGainerFragment() }
    private val loserFragment: ReturnListFragment by lazy { createLoserFragment() }

    private fun createGainerFragment(): ReturnListFragment {
        return ReturnListFragment().apply {
            arguments = Bundle().apply {
                putString("return_type", "return_gainer")
            }
        }
    }

    private fun createLoserFragment(): ReturnListFragment {
        return ReturnListFragment().apply {
            arguments = Bundle().apply {
                putString("return_type", "return_loser")
            }
        }
    }

    private fun initView() {
        // Each tab click restyles both labels, so exactly one of them looks selected.
        binding.tvGainnerRanking.onMultiClickWithDefaults {
            switchFragment(gainerFragment)
            applyTabTextStyle(binding.tvGainnerRanking, true)
            applyTabTextStyle(binding.tvLoserRanking, false)
        }
        binding.tvLoserRanking.onMultiClickWithDefaults {
            switchFragment(loserFragment)
            applyTabTextStyle(binding.tvLoserRanking, true)
            applyTabTextStyle(binding.tvGainnerRanking, false)
        }
        binding.ptrLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return canRefresh()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // refreshComplete is called at once, so the pull header collapses immediately and
                // any loading work is left to the child. A current fragment that is not a
                // RefreshListener refreshes nothing.
                binding.ptrLayout.refreshComplete()
                val currentFragment = getCurrentFragment()
                if (currentFragment is RefreshListener) {
                    currentFragment.onRefresh()
                }
            }
        })

        // The container gets two 16dp radii followed by two zero radii, so only some of its
        // corners are rounded.
        binding.contentContainer.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(16f),
            dpToPx(16f),
            0f,
            0f
        )
        binding.tvPDate.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_background),
            dpToPx(12f)
        )
        binding.tvPBroker.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_background),
            dpToPx(12f)
        )
        // The popup opens with the ViewModel's current date highlighted, or index 0 if the
        // ViewModel has no value yet.
        binding.tvPDate.onMultiClickWithDefaults {
            showSelectorPopup(
                binding.tvPDate,
                dateList.toList(),
                viewModel.datePosition.value ?: 0
            ) {
                // Picking index 2 sets the label to dateList[2], closes the popup through the
                // indicatorDialog field, publishes 2 to the ViewModel and saves "2"
                // asynchronously. loadPreferences reads that value back later.
                binding.tvPDate.text = dateList[it]
                indicatorDialog?.dismiss()
                viewModel.datePosition.value = it
                KeyValueStore.forGuest()
                    .putAsync("key_broker_date_index", TextFormatUtils.toStringOrEmpty(it))

            }

        }
        binding.tvPBroker.onMultiClickWithDefaults {
            showSelectorPopup(
                binding.tvPBroker,
                brokerTypes.toList(),
                viewModel.typePosition.value ?: 0
            ) {
                binding.tvPBroker.text = brokerTypes[it]
                indicatorDialog?.dismiss()
                viewModel.typePosition.value = it
                KeyValueStore.forGuest()
                    .putAsync("key_broker_type_index", TextFormatUtils.toStringOrEmpty(it))

            }
        }

        // The gainer tab is styled as selected before the saved preferences load.
        initAppBar(binding.appBar)
        applyTabTextStyle(binding.tvGainnerRanking, true)
        applyTabTextStyle(binding.tvLoserRanking, false)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.updateDate.observe(viewLifecycleOwner) {
            showUpdateDate(it)
        }

        // This runs last, so every click handler is in place before the restored values arrive.
        loadPreferences()
    }

    /**
     * The label is a fixed prefix followed by the update date, or by "--" when the date is empty.
     */
    private fun showUpdateDate(s: String?) {
        binding.tvUpdateDate.text = ResourceUtils.getStringById(R.string.qt_tp_update) +
                TextFormatUtils.fallbackIfEmpty(s, "--")
    }

    private fun loadPreferences() {
        lifecycleScope.launch {
            var dateIndex = ""
            var typeIndex = ""
            // 在 IO 线程读取上次保存的选择
            withContext(Dispatchers.IO) {
                dateIndex = KeyValueStore.forGuest()
                    .getStringOrDefault("key_broker_date_index", "0")
                typeIndex = KeyValueStore.forGuest()
                    .getStringOrDefault("key_broker_type_index", "0")
            }

            // 更新日期
            TextFormatUtils.parseIntOrZero(dateIndex).let {
                binding.tvPDate.text = dateList[it]
                viewModel.datePosition.value = it
            }

            // 更新经纪商类别
            TextFormatUtils.parseIntOrZero(typeIndex).let {
                binding.tvPBroker.text = brokerTypes[it]
                viewModel.typePosition.value = it
            }

            // Child fragments are added only after both positions are in the ViewModel.
            addDefaultFragment()
        }
    }

    /**
     * Nothing happens unless isLive() is true. Position 0 selects the gainer tab and 1 the loser
     * tab; any other value leaves the fragment and both labels as they are.
     */
    private fun updateTabStyle(position: Int) {
        if (isLive()) {
            if (position == 0) {
                val fmt = gainerFragment
                switchFragment(fmt)
                setTabTextStyle(binding.tvGainnerRanking, true)
                setTabTextStyle(binding.tvLoserRanking, false)
            } else if (position == 1) {
                val fmt = loserFragment
                switchFragment(fmt)
                setTabTextStyle(binding.tvLoserRanking, true)
                setTabTextStyle(binding.tvGainnerRanking, false)
            }
        }
    }

    private fun applyTabTextStyle(tv: TextView, select: Boolean) {
        setTabTextStyle(tv, select)
    }

    private fun showSelectorPopup(
        anchor: View,
        strList: List<String>,
        currentPosition: Int,
        onItemOnclick: (Int) -> Unit,
    ) {
        // The popup is 124dp wide and 44dp tall per item, so three entries give 132dp. The popup
        // is kept in the field so the selection callbacks can dismiss it.
        indicatorDialog =
            IndicatorBuilder(activity).width(UiUtil.dipToPxInt(124)).height(
                UiUtil.dipToPxInt(
                    strList.size * 44
                )
            )
                .arrowSize(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true)
                .gravity(IndicatorBuilder.GRAVITY_LEFT)
                .arrowRatio(0f).radius(8).dimAmount(0.2f)
                .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(
                    PopupItemAdapter(
                        strList,
                        currentPosition, onItemOnclick, activity, R.layout.single_pop
                    )
                )
                .create()
        indicatorDialog?.setOutsideDismiss(true)
        // The dropdown is offset 3dp horizontally and 6dp vertically from the anchor.
        indicatorDialog?.showAsDropDown(anchor, 3.dpToPxInt(), 6.dpToPxInt())

    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // A view event is tracked each time notifyVisible runs, not only on the first call.
        BrokerRankingTracker.trackView("持股收益")
    }

    override fun addDefaultFragment() {
        super.addDefaultFragment()
        // After the base class adds its default fragment, the tab chosen in parseArgs is applied
        // on top of it.
        updateTabStyle(getSelectedTab())
    }

    override fun getDefaultFragment(): Fragment {
        // The gainer list is the fragment the base class adds first.
        return gainerFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding must be inflated before initView, which uses it throughout.
        binding = ReturnTabBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    companion object {}

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The second-tab index is stored before the base parsing runs, with -1 when the argument
        // is missing. addDefaultFragment later reads it back through getSelectedTab.
        setSelectedTab(args.getInt("args_second_tab_index", -1))
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

}
