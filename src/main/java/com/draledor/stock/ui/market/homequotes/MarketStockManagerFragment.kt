/*
 * Shows the market tabs as a draggable list so the user can reorder or reset them, and saves the
 * new order on exit. marketTabs holds the working order and is compared with a snapshot taken in
 * parseArgs; on back or the left title button a changed order is written to a preference and
 * posted on EventBus. Rows come from marketTabs passed through withCryptoTabVisibility, and edits
 * made on those rows are merged back with mergeVisibleMarketTabs. A gray-scale check rebuilds the
 * rows whenever GrayScaleManager reports a refresh or clear.
 */
package com.draledor.stock.ui.market.homequotes

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding8.ImageDragTitleBinding
import app.binding8.MarketStockManagerBinding

import base.presenter.Presenter

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.pref.PrefViewModel
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.event.MarketTabNotice
import com.draledor.stock.ui.market.homequotes.marketfragment.tab.TabType
import com.dordevo.quotes.R
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.util.Collections

import kotlinx.coroutines.launch

import listadapter.SwipeMenuAdapter

import touch.OnItemMoveListener
import touch.OnItemStateChangedListener

import org.greenrobot.eventbus.EventBus

import handler.HandlerUtil

import adapter.ItemViewHolder

import kotlin.jvm.JvmStatic

class MarketStockManagerFragment : LazyFragment<Presenter<*>>() {

    private lateinit var binding: MarketStockManagerBinding
    private lateinit var adapter: MarketManagerAdapter
    private lateinit var marketTabs: ArrayList<Int>
    /**
     * Separate copy of the incoming list, so reassigning marketTabs never changes it and the
     * comparison with it shows a real edit.
     */
    private lateinit var initialMarketTabs: List<Int>
    private val prefViewModel by lazy { PrefViewModel(lifecycleScope) }

    /**
     * Entries with no TabType match are dropped. For example, if the tabs resolve to tab values 1
     * and 5, the builder holds "1,5," and "1,5" is stored. The event carries the full marketTabs
     * list.
     */
    private fun saveTabsIfChanged() {
        if (marketTabs != initialMarketTabs) {
            val tabOrder = StringBuilder()
            marketTabs.forEach { tab ->
                TabType.findByTabName(tab)?.let {
                    tabOrder.append(it.tab).append(",")
                }
            }
            // Stores the tab order as a comma-separated list, without the trailing comma
            lifecycleScope.launch {
                prefViewModel.updateOnePref("143", tabOrder.substring(0, tabOrder.length - 1))
            }
            EventBus.getDefault().post(MarketTabNotice(marketTabs))
        }
    }

    override fun onBackPressed(): Boolean {
        // Saves before super runs, so the order is stored before the screen closes.
        saveTabsIfChanged()
        return super.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MarketStockManagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        setupRecyclerView()
        observeCryptoTabGrayScale()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Must run before onViewCreated, because setupRecyclerView reads the lateinit marketTabs
        // and would throw if it were unset.
        marketTabs = arguments?.getIntegerArrayList(EXTRA_TABS) ?: arrayListOf()
        initialMarketTabs = marketTabs.toList()
        return super.parseArgs(context, args)
    }

    private fun setupTitleBar() {
        hsTitleBar?.apply {
            // Saves first, because finishing the activity directly skips onBackPressed.
            setLeftViewOnclickListener { saveTabsIfChanged(); activity?.finish() }
            setTitleText(MR.strings.market_app_1_3.toLocal())
            val view = addTextForRight(MR.strings.market_app_1_4.resourceId) { resetTabs() }
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            view.setTextColor(view.resources.getColor(R.color.option_pan_gex_first_tip))
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            itemAnimator?.apply {
                // No change animation, so the rebinding of all rows after a drag does not flash
                // every row.
                changeDuration = 0L
            }
            adapter = MarketManagerAdapter(this).also {
                this@MarketStockManagerFragment.adapter = it
            }
            setOnItemMoveListener(itemMoveListener)
            setOnItemStateChangedListener(itemStateChangedListener)
        }
        // The rows may be a filtered view of marketTabs, so later edits are merged back into
        // marketTabs rather than copied from the rows.
        adapter.updateData(marketTabs.withCryptoTabVisibility(isCryptoTabGrayEnabled()))
    }

    private fun resetTabs() {
        // Not saved here; saveTabsIfChanged stores it on exit only if it differs from the
        // snapshot.
        marketTabs = ArrayList(TabType.getAllTabs())
        refreshAdapterData()
    }

    private fun refreshAdapterData() {
        adapter.updateData(marketTabs.withCryptoTabVisibility(isCryptoTabGrayEnabled()))
    }

    private fun isCryptoTabGrayEnabled(): Boolean {
        return GrayScaleManager.instance.checkGrayScale("86")
    }

    private fun observeCryptoTabGrayScale() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collecting stops when the view drops below STARTED and starts again on return, so no
            // refresh touches the adapter while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow needs its own coroutine because collect does not return until
                // cancelled.
                launch {
                    GrayScaleManager.instance.refreshCompleteFlow.collect { refreshAdapterData() }
                }
                launch {
                    GrayScaleManager.instance.clearFlow.collect { refreshAdapterData() }
                }
            }
        }
    }

    private val itemMoveListener = object : OnItemMoveListener {
        override fun onItemMove(
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val from = source.adapterPosition
            val to = target.adapterPosition
            // The visible rows are swapped in place and the row move is animated.
            Collections.swap(adapter.data, from, to)
            adapter.notifyItemMoved(from, to)
            // Rebuilt from the moved rows because adapter.data may omit the crypto tab, which must
            // stay in marketTabs.
            marketTabs = ArrayList(
                mergeVisibleMarketTabs(
                    marketTabs,
                    adapter.data,
                    isCryptoTabGrayEnabled()
                )
            )
            return true
        }

        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
        }
    }

    // Rebinds all rows once the item state is back to 0 (drag finished)
    private val itemStateChangedListener = OnItemStateChangedListener { _, actionState ->
        if (actionState == 0) {
            // Posted so the rebind runs after the state-change callback has returned.
            HandlerUtil.post {
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
    }

    private inner class MarketManagerAdapter(recyclerView: SwipeMenuRecyclerView) :
        SwipeMenuAdapter<Int>(recyclerView) {
        override fun getLayoutId(): Int = R.layout.item_market_stock_manager

        override fun bindItem(
            holder: SwipeViewHolder,
            item: Int,
            viewHolder: ItemViewHolder
        ) {
            convert(holder, item, viewHolder)
        }

        fun updateData(newData: List<Int>) {
            setData(newData)
        }

        protected fun convert(
            holder: SwipeViewHolder,
            item: Int,
            viewHolder: ItemViewHolder
        ) {
            val binding = ImageDragTitleBinding.bind(viewHolder.itemView)
            // Read at bind time; it only decides whether the top arrow is hidden for the first
            // row.
            val pos = viewHolder.position
            binding.textTitle.text = ResourceUtils.getStringById(item)
            binding.imageTop.visibility = if (pos == 0) View.GONE else View.VISIBLE
            // Moves the tapped item to the top of the list
            binding.imageTop.setOnClickListener {
                // Read at click time because rows move after they are bound. The check skips row
                // 0, which is already on top, and NO_POSITION (-1).
                val itemPosition = holder.absoluteAdapterPosition
                if (itemPosition > 0) {
                    CollectionUtils2.moveLeft(this@MarketManagerAdapter.data, itemPosition, 0)
                    // The saved order follows the rows, as after a drag.
                    marketTabs = ArrayList(mergeVisibleMarketTabs(marketTabs, data, isCryptoTabGrayEnabled()))
                    // Every row changes position, so the whole list is rebound.
                    notifyDataSetChanged()
                }
            }
            // The holder receives the handle's touches, so dragging starts from the drag handle.
            binding.imageDrag.setOnTouchListener(holder)
        }
    }

    companion object {
        private val EXTRA_TABS = "market_tabs"

        @JvmStatic
        fun start(context: Context?, tabs: ArrayList<Int>) {
            // Without a context nothing is started and no error is raised.
            if (context == null) return
            CommonActivity.ActivityBuilder()
                .setBundle(Bundle().apply { putIntegerArrayList(EXTRA_TABS, tabs) })
                .setTargetClass(MarketStockManagerFragment::class.java)
                .start(context)
        }
    }
}
