/*
 * Fills a feed item's RecyclerView with a grid of a status's images and sends taps on an image to
 * the community provider. bindImages skips all work when the view's tag already holds this status
 * id. Otherwise it gathers picture beans, picks a column count, installs a new adapter, spacing
 * and touch listener, and stores the id in the tag. For display type 9 the beans come from the
 * video cover or the special-column images; for other types they are copied from picUrls.
 * ImageItemClickListener reads status.picUrls when a tap happens, so it sees whatever that field
 * holds by then.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.feed.R
import com.dordevo.feed.adapter.FeedDetailsImageListAdapter
import com.dordevo.feed.adapter.FeedItemAnimator
import com.dordevo.feed.adapter.RecyclerItemClickListener
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recyclerView.GridSpacingDecoration
import common.json.JsonParser
import router.ProviderHub

object FeedImageGridHelper {

    fun bindImages(status: Status?, activity: Activity?, recyclerview: RecyclerView?, isDetails: Boolean = false) {
        if (activity == null || recyclerview == null) {
            return
        }
        // The tag is cleared along with hiding the grid, so the id check below cannot skip the
        // next bind of this recycled view.
        if (status == null) {
            recyclerview.visibility = View.GONE
            recyclerview.tag = null
            return
        }
        val statusId = recyclerview.tag as? String
        // The view is already showing this status, so its adapter and listener are kept as they
        // are.
        if (TextUtils.equals(statusId, status.id)) {
            return
        }
        val picUrls: MutableList<Status.PicUrlsBean> = mutableListOf()
        if (9 == status.urlObjectsDisplayType) {
            // A video feed gets one bean whose three sizes all point at the cover, or at an empty
            // string when there is no cover.
            if (status.isVideoFeed) {
                val imgUrl = status.videoCover ?: ""
                picUrls.add(Status.PicUrlsBean().apply {
                    thumbnail_pic = imgUrl
                    bmiddle_pic = imgUrl
                    original_pic = imgUrl
                })
            } else {
                status.specialColumnObject?.allImg?.forEach { imgUrl ->
                    picUrls.add(Status.PicUrlsBean().apply {
                        thumbnail_pic = imgUrl
                        bmiddle_pic = imgUrl
                        original_pic = imgUrl
                    })
                }
            }
            // The list is written back to status.picUrls because the click listener indexes that
            // field, and it must match what the grid shows.
            status.picUrls = picUrls
        } else {
            status.picUrls?.forEach {
                picUrls.add(it)
            }
        }
        // With nothing to show, the grid is hidden and its tag cleared, the same as for a null
        // status.
        if (picUrls.isEmpty()) {
            recyclerview.visibility = View.GONE
            recyclerview.tag = null
            return
        }
        recyclerview.visibility = View.VISIBLE
        // In details, 2 or 4 images give 2 columns, so four form a 2x2 grid; 1 image gives 1
        // column and any other count gives 3. Outside details, only a single image gets 1 column,
        // so 4 images lay out as a row of 3 plus 1.
        val spanCount = when {
            isDetails -> when {
                picUrls.size == 2 || picUrls.size == 4 -> 2
                picUrls.size == 1 -> 1
                else -> 3
            }
            picUrls.size == 1 -> 1
            else -> 3
        }
        recyclerview.tag = status.id
        recyclerview.itemAnimator = FeedItemAnimator()
        // Turning off nested scrolling leaves scroll gestures to the enclosing list.
        recyclerview.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(activity, spanCount)
        recyclerview.layoutManager = layoutManager
        // The adapter gets the same list and span count that the layout manager and spacing use.
        recyclerview.adapter = FeedDetailsImageListAdapter(R.layout.sc_details_image_list_item, picUrls, isDetails, spanCount)
        // Spacing from an earlier bind is removed, then added only to a grid with no decoration
        // yet and more than one column, so rebinding does not stack gaps.
        for (i in recyclerview.itemDecorationCount - 1 downTo 0) {
            if (recyclerview.getItemDecorationAt(i) is GridSpacingDecoration) {
                recyclerview.removeItemDecorationAt(i)
            }
        }
        if (recyclerview.itemDecorationCount == 0 && spanCount != 1) {
            recyclerview.addItemDecoration(GridSpacingDecoration(spanCount, UiUtil.dipToPxInt(5), false, isDetails))
        }
        // The listener of an earlier bind is kept under R.id.weibo_image, as in FeedStatusRenderer.
        (recyclerview.getTag(R.id.weibo_image) as? RecyclerView.OnItemTouchListener)?.let { recyclerview.removeOnItemTouchListener(it) }
        val clickListener = ImageItemClickListener(recyclerview, status, activity)
        recyclerview.setTag(R.id.weibo_image, clickListener)
        recyclerview.addOnItemTouchListener(clickListener)

    }

    /**
     * Holds the status and activity from the bind that created it; a later bind replaces this
     * listener.
     */
    class ImageItemClickListener(view: RecyclerView, val status: Status, val activity: Activity) : RecyclerItemClickListener(view) {

        override fun onItemClick(vh: RecyclerView.ViewHolder) {
            // Positions past the end of status.picUrls are ignored.
            if (vh.absoluteAdapterPosition >= status.picUrls.size) {
                return
            }
            // The tapped cell's screen coordinates are sent along with the whole image list as
            // JSON and the tapped index.
            val locations = IntArray(2)
            vh.itemView.getLocationOnScreen(locations)
            val urlObjectsJson = JsonParser.toJsonString(status.picUrls)
            ProviderHub.getCommunityProvider().requestPermissions(activity, urlObjectsJson, vh.absoluteAdapterPosition, locations)
        }


        /**
         * Long presses do nothing.
         */
        override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
        }

    }


}
