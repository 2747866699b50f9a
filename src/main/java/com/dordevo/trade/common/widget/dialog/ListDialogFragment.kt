/*
 * Bottom dialog that shows a vertical list whose adapter is supplied by a subclass through
 * getCustomAdapter. The adapter is created lazily on first access and then reused. initViews finds
 * recyclerView in the content layout and gives it a LinearLayoutManager and that adapter. setData
 * replaces the adapter's items. Subclasses can hide the title and its divider with isTitleHidden,
 * and keep the title's typeface with shouldUseDefaultTypeface.
 */
package com.dordevo.trade.common.widget.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * 列表形式的底部弹窗，列表适配器由子类提供.
 */
abstract class ListDialogFragment<T> : BottomDialogFragment() {
    protected abstract fun getCustomAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Because of lazy, getCustomAdapter runs once; data passed to setData before initViews lands
     * in the same adapter that is attached later.
     */
    val adapter: BaseQuickAdapter<T, BaseViewHolder> by lazy(::createAdapter)

    protected open fun isTitleHidden(): Boolean {
        return false
    }

    private fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder> {
        return getCustomAdapter()
    }

    fun setData(data: List<T>?) {
        adapter.setNewData(data)
    }

    override fun handleBundle(arguments: Bundle) {}
    override fun title(): CharSequence {
        return ""
    }

    protected open fun shouldUseDefaultTypeface(): Boolean {
        return false
    }

    override fun initTitle(topView: View) {
        super.initTitle(topView)
        val hidden = isTitleHidden()
        topView.visibility = if (hidden) View.GONE else View.VISIBLE
        // The divider may be null, so it is toggled only when present.
        dividerView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun initViews(viewGroup: View) {
        if (!shouldUseDefaultTypeface()) {
            // With the default false, the title is forced to a normal (non-bold) style.
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        mRecyclerView = viewGroup.findViewById(R.id.recyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        mRecyclerView.setAdapter(adapter)
    }

    protected override fun getContentLayoutId(): Int {
        return R.layout.dialog_frozen_funds
    }

    /**
     * When itemValue is omitted it shows as "--".
     */
    class Item(val itemType: Int?, var itemName: String?, var itemValue: String? ="--"): IBean

    private lateinit var mRecyclerView: RecyclerView

}
