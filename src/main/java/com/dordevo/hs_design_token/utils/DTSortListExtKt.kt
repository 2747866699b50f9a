/*
 * Fills a ViewGroup with one vertical RecyclerView that shows the given lines through
 * DTSortListAdapter, or hides the container when there is nothing to show. The list is inflated
 * from SortListBinding, and every item gets the same bottom spacing from a dimension resource.
 */
package com.dordevo.hs_design_token.utils

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.dialog.DTSortListAdapter
import viewbinding.SortListBinding

fun ViewGroup.bindSortList(orderedList: Boolean, msgList: List<CharSequence>?){
    // Clearing first means repeated calls replace the old list instead of stacking a new one.
    removeAllViews()
    (msgList?.takeIf { it.isNotEmpty() })?.let {
        // The view is inflated with attachToRoot false, so it is attached only by the addView
        // below.
        val dataBinding = SortListBinding.inflate(LayoutInflater.from(context), this, false)
        dataBinding.recyclerView.apply {
            adapter = DTSortListAdapter(orderedList, it)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // set overwrites whatever super produced, so every item, including the last,
                    // gets exactly this bottom space.
                    outRect.set(0, 0, 0, view.resources.getDimensionPixelSize(R.dimen.spacing_dialog_sequence_padding_x))
                }
            })
        }
        addView(dataBinding.root)
        visibility = View.VISIBLE
    } ?: run {
        // This is reached only for a null or empty list, so the container becomes GONE. The
        // non-empty path makes the container VISIBLE.
        visibility = if(msgList.isNullOrEmpty()) View.GONE else View.VISIBLE

    }
}
