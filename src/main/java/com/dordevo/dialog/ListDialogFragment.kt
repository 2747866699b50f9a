/*
 * Provides a bottom-dialog base that shows a list of T in a vertical RecyclerView, leaving the
 * item layout to subclasses through getCustomAdapter. The adapter is built lazily on first use, so
 * setData and initViews reach the same adapter whichever of them runs first. Subclasses can keep a
 * bold title or hide the whole header through the two open hooks.
 */
package com.dordevo.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.R
import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * 通用数据类型列表
 */
abstract class ListDialogFragment<T> : BottomDialogFragment() {

    private var mRecyclerView: RecyclerView? = null
    /**
     * The lazy delegate runs getCustomAdapter once; every later getAdapter call returns that same
     * instance.
     */
    private val adapterLazy = lazy { createAdapter() }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_frozen_funds
    }

    override fun title(): CharSequence {
        return ""
    }

    fun setData(data: List<T>?) {
        getAdapter().setNewData(data)
    }

    /**
     * 创建适配器
     * create List fixed item adapter
     */
    private fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder> {
        return getCustomAdapter()
    }

    fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder> {
        return adapterLazy.value
    }

    /**
     * Returns null until initViews has run.
     */
    fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    protected open fun isBoldTitle(): Boolean {
        return false
    }

    protected open fun isTitleHidden(): Boolean {
        return false
    }

    /**
     * item适配器
     */
    protected abstract fun getCustomAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    override fun handleBundle(arguments: Bundle) {
    }


    /**
     * The title is switched to normal weight unless isBoldTitle returns true. Hiding it removes
     * both the header view and the divider from the layout.
     */
    override fun initTitle(topView: View) {
        super.initTitle(topView)
        if (!isBoldTitle()) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        val titleHidden = isTitleHidden()
        topView.visibility = if (titleHidden) View.GONE else View.VISIBLE
        dividerView?.visibility = if (titleHidden) View.GONE else View.VISIBLE
    }

    override fun initViews(viewGroup: View) {
        mRecyclerView = viewGroup.findViewById(R.id.recyclerView)
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = getAdapter()
    }


    /**
     * When no value is given, itemValue defaults to "--".
     */
    class Item(val itemType: Int?, var itemName: String?, var itemValue: String? = "--") : IBean {

    }
}
