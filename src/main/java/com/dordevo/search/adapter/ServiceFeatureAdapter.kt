/*
 * Binds each feature to a grid cell, showing its name and loading its icon with search_all_icon
 * passed for both drawable arguments of loadImage. A tap on a cell passes that cell's item to the
 * listener given to setOnItemClickListener, and does nothing if none was set.
 */
package com.dordevo.search.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.hs.kmp.bizsearch.bean.FeatureItem
import com.dordevo.search.R
import com.draledor.controls.image.ImageLoaderHolder

/**
 * 服务功能适配器
 * 用于展示分类下的功能项
 */
class ServiceFeatureAdapter(context: Context, data: List<FeatureItem>?) :
    HeaderFooterAdapter<FeatureItem>(context, data, R.layout.item_service_feature) {

    private var onItemClickListener: ((FeatureItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (FeatureItem) -> Unit) {
        this.onItemClickListener = listener
    }

    override fun convert(helper: ItemViewHolder, item: FeatureItem) {
        val tvName = helper.itemView.findViewById<TextView>(R.id.tv_name)
        val tvTag = helper.itemView.findViewById<TextView>(R.id.tv_tag)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.iv_icon)
        tvName.text = item.name
        ImageLoaderHolder.getLoader().loadImage(ivIcon, item.icon, R.drawable.search_all_icon, R.drawable.search_all_icon)

        // 设置点击事件
        helper.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }
}
