/*
 * Base popup showing a vertical RecyclerView list inside the pop_list_layout content, with a
 * BaseQuickAdapter whose bind calls are forwarded to onConvert and onConvertPayloads. Subclasses
 * customize binding by overriding those hooks, the row layout through getDefaultItemLayoutRes, or
 * the whole adapter through getCustomAdapter. The adapter is created lazily on first access, which
 * happens inside init. Those overrides therefore run while the base class is still being
 * constructed, before any subclass property is initialized.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.controls.recyclerView.SpaceItemDecoration

@Instrumented
open class TradeRecyclerPopWindow<E> @JvmOverloads constructor(val context: Context?, width: Int, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) : TradeBasePopWindow(XMLParseInstrumentation.inflate(context, R.layout.pop_list_layout, null), width, height, false) {

    /**
     * Starts as an empty list handed to the adapter when it is created; setNewData replaces it.
     */
    protected var mDataList: List<E> = mutableListOf()
    val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView)


    /**
     * Created once, so every later read of mAdapter returns the same adapter.
     */
    private val adapterLazy = lazy { getCustomAdapter() }

    private val itemLayoutResLazy = lazy { getDefaultItemLayoutRes() }

    val mAdapter: BaseQuickAdapter<E, BaseViewHolder>
        get() = adapterLazy.value

    private val itemLayoutRes: Int
        get() = itemLayoutResLazy.value

    protected open fun getCustomAdapter(): BaseQuickAdapter<E, BaseViewHolder> {
        // Built with itemLayoutRes and the current mDataList, so an override of
        // getDefaultItemLayoutRes decides the row layout here.
        return object : BaseQuickAdapter<E, BaseViewHolder>(itemLayoutRes, mDataList) {
            override fun convert(helper: BaseViewHolder, item: E) {
                onConvert(helper, item)
            }

            override fun convertPayloads(helper: BaseViewHolder, item: E, payloads: MutableList<Any>) {
                onConvertPayloads(helper, item, payloads)
            }
        }
    }

    /**
     * 子类重写[onConvert]绑定item数据，item布局可通过重写[getDefaultItemLayoutRes]修改
     */
    open fun onConvert(helper: BaseViewHolder, item: E) {

    }

    open fun onConvertPayloads(helper: BaseViewHolder, item: E, payloads: MutableList<Any>) {

    }

    /**
     * 返回item布局，默认为[R.layout.pop_list_item_entrust_status]
     */
    @LayoutRes
    open fun getDefaultItemLayoutRes(): Int {
        return R.layout.pop_list_item_entrust_status
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        //点击弹窗外部时可关闭弹窗
        isOutsideTouchable = true
    }

    /**
     * Read only by addItemDecorations, where it picks between the divider and a zero-size space.
     */
    private var showDivider = false

    /** Parts the rows with the list divider; applies to the decorations added after it. */
    fun setShowDivider(show: Boolean) {
        showDivider = show
    }

    /**
     * Each call adds one more decoration rather than replacing earlier ones.
     */
    protected open fun addItemDecorations() {
        val itemDecoration = if (showDivider) RecyclerItemDivider() else SpaceItemDecoration(0)
        recyclerView.addItemDecoration(itemDecoration)
    }

    fun setNewData(data: List<E>?): TradeRecyclerPopWindow<E> {
        // Null data is stored as an empty list, while the adapter receives the value as given.
        // Returns this so calls can be chained.
        mDataList = data ?: mutableListOf()
        mAdapter.setNewData(data)
        return this
    }
}
