/*
 * Shows advertisement titles in a list that seems endless, reporting Integer.MAX_VALUE items
 * whenever images is non-empty. Each adapter position is folded back onto the real list by modulo,
 * and tapping an item dispatches that image's redirect.
 */
package com.dordevo.ipo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.ipos.R
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import router.ProviderHub

class IpoOperationAdapter(private val context: Context, private val images:  List<TeachAdvertiseBean.ImagesBean>?)
    : RecyclerView.Adapter<IpoOperationAdapter.AutoHolder>() {

    /**
     * A null or empty list reports 0 items, so onBindViewHolder never divides by a zero size.
     */
    override fun getItemCount(): Int {
        return if (images.isNullOrEmpty()) {
            0
        } else {
            Integer.MAX_VALUE
        }
    }

    override fun onBindViewHolder(holder: AutoHolder, position: Int) {
        // With 3 images, position 7 maps to 7 % 3 = 1.
        val realPosition = images?.let { position % it.size } ?: position
        val item = images?.get(realPosition)
        holder.content.text = item?.title
        // The redirect type and value come from the bound image and go to
        // ProviderHub.dispatchRedirect with the adapter's context.
        holder.itemView.setOnClickListener {
            ProviderHub.dispatchRedirect(context, item?.redirectType, item?.redirectValue)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ipo_issue_operation_item, parent, false)
        return AutoHolder(view)
    }


    inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.ipoOperationContentItem)
    }
}
