/*
 * Shows a vertical list of categories, each row being a title above a four-column grid of
 * features. setData copies the tabs and records each named tab's row index in categoryPositions,
 * so a caller can scroll to a category by name. Each bound row gets a new ServiceFeatureAdapter
 * whose clicks go to the one listener held here. That listener is read at click time, so it can be
 * set before or after setData.
 */
package com.dordevo.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.bizsearch.bean.FeatureItem
import com.hs.kmp.bizsearch.bean.TabItem
import com.dordevo.search.R
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.stock.ext.dpToPxInt

/**
 * 全部功能适配器
 * 按分类展示所有功能
 */
class AllServicesAdapter(private val context: Context) : RecyclerView.Adapter<AllServicesAdapter.CategoryViewHolder>() {

    /**
     * Rows in display order; row index equals the tab's index in the list passed to setData.
     */
    private val tabList = mutableListOf<TabItem>()
    private var onItemClickListener: ((FeatureItem) -> Unit)? = null
    // 记录每个分类的位置
    val categoryPositions = mutableMapOf<String, Int>()

    fun setOnItemClickListener(listener: (FeatureItem) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty. Tabs with a null name still get a
     * row but no map entry. With duplicate names the later index wins, so tabs "A" at 0 and 2 map
     * "A" to 2.
     */
    fun setData(tabList: List<TabItem>?) {
        this.tabList.clear()
        categoryPositions.clear()

        // 构建tabList和分类位置映射
        tabList?.forEachIndexed { tabIndex, tab ->
            val position = tabIndex
            this.tabList.add(tab)
            tab.name?.let { categoryPositions[it] = position }
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service_category_title, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val tabItem = tabList[position]
        holder.bind(tabItem)
    }

    override fun getItemCount(): Int {
        return tabList.size
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_category_title)
        private val featuresView: RecyclerView = itemView.findViewById(R.id.recycler_view_features)

        fun bind(tabItem: TabItem) {
            titleView.text = tabItem.name

            // 设置适配器
            val adapter = ServiceFeatureAdapter(context, tabItem.featureList)
            // Forwards through the outer field rather than a captured copy, so a listener set
            // later still receives clicks.
            adapter.setOnItemClickListener { featureItem ->
                onItemClickListener?.invoke(featureItem)
            }
            featuresView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 4)

            // 添加分割线，4列，间距4dp
            if (featuresView.itemDecorationCount == 0) {
                val spacing = 4.dpToPxInt()
                val decoration = GridSpacingDecoration(4, spacing, false)
                featuresView.addItemDecoration(decoration)
            }

            featuresView.adapter = adapter
            // The inner grid does not scroll on its own, leaving scrolling to the outer list.
            featuresView.isNestedScrollingEnabled = false
        }
    }
}
