/*
 * Edits which option chain fields are shown and in what order. show and unShow hold field titles
 * loaded from OptionChainFieldUtil. buildItems turns them into list rows, and refreshAdapter
 * pushes them into the adapter. Row taps move a title between the two lists and rebuild the rows.
 * Drags swap enabled rows in the adapter data and copy the new order back into show. When the page
 * becomes invisible, the adapter order is compared with the stored one, saved if it differs, and
 * the result is passed to setSame.
 */
package com.draledor.stock.ui.market.optionchain.set

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFieldUtil
import com.dordevo.quotes.R
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import java.util.Collections
import touch.OnItemMoveListener
import touch.OnItemStateChangedListener

class OptionChainSetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Readable from outside so AdapterObserver can reach the adapter.
     */
    var adapter: OptionChainSetAdapter? = null
        private set
    /**
     * Readable from outside so AdapterObserver can check whether an adapter is attached.
     */
    var recyclerView: SwipeMenuRecyclerView? = null
        private set
    /**
     * Titles of enabled fields in display order; buildItems reads it and a drag rewrites it.
     */
    private var show = mutableListOf<String>()  // 展示
    /**
     * Titles of disabled fields; their rows appear under the second header.
     */
    private var unShow = mutableListOf<String>()
    private var adapterObserver: AdapterObserver? = null

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_option_chain_set
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.index_recycle)

        hsTitleBar?.apply {
            setTitleText(ResourceUtils.getStringById(R.string.qt_edit_field))
            addTextForRight(R.string.restore_default) { onRestoreClick(it) }
        }

        // Loads the working lists before setupAdapter, because setupAdapter builds the first rows
        // from them.
        OptionChainFieldUtil.also {
            show = it.getShow()
            unShow = it.getUnShow()
        }

        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.apply {
            setLayoutManager(layoutManager)
            setNestedScrollingEnabled(false)
        }

        // Must run after recyclerView is found, since setupAdapter dereferences it with !!.
        setupAdapter()
    }

    /**
     * 根据show/unShow构建列表数据
     */
    private fun buildItems(): MutableList<OptionChainSetItemEntity> {
        // Row order is always HEADER1, then enabled rows, then HEADER2 and disabled rows. For
        // example, show [A, B] with an empty unShow gives [HEADER1, A, B].
        val list = arrayListOf<OptionChainSetItemEntity>()
        list.add(OptionChainSetItemEntity().apply { item = OptionChainSetItemEntity.TYPE_HEADER1 })
        show.forEach {
            val item = OptionChainSetItemEntity().apply {
                item = OptionChainSetItemEntity.TYPE_DATA_ENABLE
                title = it
                sort = true
            }
            list.add(item)
        }
        // With nothing disabled, the second header is left out too.
        if (unShow.isNotEmpty()) {
            list.add(OptionChainSetItemEntity().apply { item = OptionChainSetItemEntity.TYPE_HEADER2 })
            unShow.forEach {
                val item = OptionChainSetItemEntity().apply {
                    item = OptionChainSetItemEntity.TYPE_DATA_DISABLE
                    title = it
                    sort = false
                }
                list.add(item)
            }
        }
        return list
    }


    /* -------------------------------------- 初始化adapter相关 -------------------------------------------- */

    private val dragCallback: OnItemMoveListener = object : OnItemMoveListener {
        override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
            val fromPosition = srcHolder.absoluteAdapterPosition
            val toPosition = targetHolder.absoluteAdapterPosition
            val data = adapter!!.data
            // A swap is refused when the two rows differ in type, so headers and disabled rows
            // never trade places with enabled rows.
            if (data[fromPosition].itemType != data[toPosition].itemType) {
                return false
            }
            // The target must also carry sort true, which buildItems sets only on enabled rows.
            if (!data[toPosition].sort) { // 非 enable 区域
                return false
            }
            // Rows are swapped one step at a time. For example, [HEADER1, A, B, C] with A dragged
            // from 1 to 2 becomes [HEADER1, B, A, C], and the sync sets show to [B, A, C].
            Collections.swap(data, fromPosition, toPosition)
            adapter!!.notifyItemMoved(fromPosition, toPosition)
            syncShowFromAdapter()
            return true
        }

        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * 监听拖拽的状态。
     */
    private val itemStateListener: OnItemStateChangedListener = OnItemStateChangedListener { viewHolder, actionState ->
        onItemStateChanged(viewHolder, actionState)
    }

    /**
     * The adapter and drag listeners are created only once, while the rows and the tap listener
     * are set again on every call.
     */
    private fun setupAdapter() {
        if (adapter == null) {
            adapter = OptionChainSetAdapter(activity!!, recyclerView!!, arrayListOf())
            recyclerView?.apply {
                setAdapter(this@OptionChainSetFragment.adapter)
                setOnItemMoveListener(dragCallback)
                setOnItemStateChangedListener(itemStateListener)
            }
        }
        refreshAdapter()

        adapter?.setListener {
            bindListener(this)
        }
    }

    /**
     * The adapter's names are reversed from their effect: checkDisable receives taps on enabled
     * rows.
     */
    private fun bindListener(it: OptionChainSetAdapter.Listener) {
        it.checkDisable { item ->
            disableField(item)
        }
        it.checkEnable { item ->
            enableField(item)
        }
    }

    /**
     * 从unShow中移除
     */
    private fun enableField(item: OptionChainSetItemEntity) {
        // Drops every entry equal to the tapped title from unShow, then appends the title to the
        // end of show. For example, unShow [C, D] with C tapped gives unShow [D] and show [...,
        // C].
        val list = arrayListOf<String>()
        unShow.forEach {
            if (item.title != it) {
                list.add(it)
            }
        }
        unShow.clear()
        unShow.addAll(list)
        item.title?.let { show.add(it) }
        refreshAdapter()
    }

    /**
     * 从show中移除
     */
    private fun disableField(item: OptionChainSetItemEntity) {
        // The last shown field cannot be disabled; a dialog explains this and the lists stay
        // unchanged.
        if (show.size == 1) {
            DialogWidget(activity).showMessageWithButton(ResourceUtils.getStringById(R.string.qt_index_necessary),
                    ResourceUtils.getStringById(R.string.dialog_tittle_know), null)
            return
        }
        // Same filtering as enableField, but in the other direction: the title is removed from
        // show and appended to unShow.
        val list = arrayListOf<String>()
        show.forEach {
            if (item.title != it) {
                list.add(it)
            }
        }
        show.clear()
        show.addAll(list)
        item.title?.let { unShow.add(it) }
        refreshAdapter()
    }

    /**
     * 拖拽状态监听
     */
    private fun onItemStateChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        // 0 is the idle state, reached when a drag ends. When it is reached, an AdapterObserver
        // is registered on the next frame if none is registered yet.
        if (actionState == 0) {
            recyclerView?.post {
                registerAdapterObserver()
            }
        }
    }

    /**
     * The field check keeps registration to at most one observer per fragment, however many drags
     * end.
     */
    private fun registerAdapterObserver() {
        if (adapterObserver != null) return
        adapterObserver = AdapterObserver(this)
        adapter!!.registerAdapterDataObserver(adapterObserver!!) // 注册观察者
    }

    /**
     * 恢复默认设置
     */
    private fun onRestoreClick(view: View) {
        restoreDefault()
    }

    /**
     * Does nothing until setupAdapter has created the adapter.
     */
    fun refreshAdapter() {
        adapter?.replaceData(buildItems())
    }

    /**
     * 同步一下展示的数据
     */
    private fun syncShowFromAdapter() {
        // A row with a null title is stored as an empty string.
        adapter?.apply {
            val list = arrayListOf<String>()
            data.forEach {
                if (it?.itemType == OptionChainSetItemEntity.TYPE_DATA_ENABLE) {
                    list.add(it.title ?: "")
                }
            }
            show.clear()
            show.addAll(list)
        }

    }

    /**
     * 展示字段是否未变更，有变更时保存
     */
    fun isShowUnchanged(): Boolean {
        // Comparison is by order, element by element. For example, stored [A, B] against adapter
        // [B, A] returns false and saves the new lists through reset. With no adapter, it returns
        // false without saving.
        adapter?.apply {
            val data = this.data
            val show = arrayListOf<String>()
            val unShow = arrayListOf<String>()
            data.forEach {
                when (it?.itemType) {
                    OptionChainSetItemEntity.TYPE_DATA_ENABLE -> show.add(it.title ?: "")
                    OptionChainSetItemEntity.TYPE_DATA_DISABLE -> unShow.add(it.title ?: "")
                }
            }
            val same = show.toTypedArray().contentEquals(OptionChainFieldUtil.getShow().toTypedArray())
            // Both lists are rebuilt from the adapter rows, not from the fragment's fields.
            val optionChainFieldUtil = OptionChainFieldUtil
            if (!same) {
                optionChainFieldUtil.reset(show, unShow)
            }
            return same
        }
        return false
    }

    fun restoreDefault() {
        OptionChainFieldUtil.also {
            // toMutableList gives fresh lists, so later clear and add calls leave the lists
            // returned by the default getters untouched.
            show = it.getDefaultShow().toMutableList()
            unShow = it.getDefaultUnShow().toMutableList()
        }

        refreshAdapter()
    }

    /**
     * The save check runs each time the page turns invisible, and the result is passed to setSame.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        OptionChainFieldUtil.apply {
            setSame(isShowUnchanged())
        }
    }
}
