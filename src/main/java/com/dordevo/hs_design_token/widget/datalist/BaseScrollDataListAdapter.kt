/*
 * Specialises BaseDataListAdapter with the scroll header and item layouts. The base-info column
 * uses the width_datalist_list_l dimension in both header and rows. Building a header also hands
 * its dt_header view, the dt_item_container id and the parent view to a NorroLioManager, which is
 * created only once.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.datalist.scroll.NorroLioManager
import model.StockItem

/**
 * 滚动数据列表适配器
 *
 * @property context 上下文对象
 */
abstract class BaseScrollDataListAdapter<T : StockItem>(
    private val context: Context,
    private val titleList: List<Pair<String, String>>?,
    private val parent: ViewGroup?,
    private val showCheckBox: Boolean,
) : BaseDataListAdapter<T>(context, titleList) {

    /**
     * Created by initScrollView and null until the first header is built.
     */
    private var scrollSynchronizer: NorroLioManager? = null

    override fun getContext() = context
    override fun getHeaderView(parent: ViewGroup): View {
        val headerView = super.getHeaderView(parent)
        // super builds and fills the header before its dt_header view is passed on.
        initScrollView(R.id.dt_item_container, headerView.findViewById(R.id.dt_header))
        return headerView
    }

    override fun getHeaderWidth(): Int {
        return getContext().resources.getDimensionPixelSize(R.dimen.width_datalist_list_l)
    }

    override fun getHeaderLayout() = R.layout.dt_scroll_datalist_header_layout

    override fun getItemWidth(): Int {
        return getContext().resources.getDimensionPixelSize(R.dimen.width_datalist_list_l)
    }

    override fun getItemLayout() = R.layout.dt_scroll_datalist_item_layout
    /**
     * showCheckBox is not passed to the super constructor, so this override is how the base class
     * sees the flag.
     */
    override fun isShowCheckBox() = showCheckBox

    override fun getTitleList(): List<Pair<String, String>>? = titleList

    open fun getParentView(): ViewGroup? = parent

    /**
     * 初始化滚动视图
     * @param scrollViewId 滚动视图的 ID
     * @param header 标题视图
     */
    protected open fun initScrollView(@IdRes scrollViewId: Int, header: View?) {
        // Only the first header reaches the manager; headers from later view holders are not
        // passed to it.
        if (scrollSynchronizer == null) {
            scrollSynchronizer = NorroLioManager(getParentView(), header, scrollViewId)
        }
    }
}
