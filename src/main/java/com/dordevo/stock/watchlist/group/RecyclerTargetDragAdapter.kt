/*
 * Builds one editable list of header columns in five row kinds: a label row, the selected headers,
 * a second label row, the headers that can still be added, and a footer. Selected rows have a drag
 * handle that starts a drag on the swipe-menu recycler view on touch down, and their checkbox
 * removes the header from PrefHeaderManager when cleared. Addable rows add the header when
 * checked. Both kinds post a HeaderChangedEvent after the change. The two public lists back every
 * row, and callers may reorder alreadyList directly, as long as they notify the adapter of the
 * move.
 */
package com.dordevo.stock.watchlist.group

import adapter.ItemViewHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.draledor.stock.ext.setInVisible
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import model.HeaderChangedEvent
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

class RecyclerTargetDragAdapter(
    private val mMenuRecyclerView: SwipeMenuRecyclerView,
    private val mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder maps each one to a layout
     * and holder.
     */
    companion object {
        private const val P_V_HOLDER = 0
        private const val I_V_HOLDER = 1
        private const val P_V1_HOLDER = 2
        private const val I_ADD_V_HOLDER = 3
        private const val FOOT_HOLDER = 4
    }

    /**
     * Selected headers, shown at adapter positions 1 to size, so list index = position - 1.
     */
    val alreadyList: MutableList<HeaderPrefBean> = mutableListOf()
    val canAddList: MutableList<HeaderPrefBean> = mutableListOf()
    override fun getItemCount(): Int {
        // Three fixed rows: two labels and the footer. With 4 selected and 5 addable headers there
        // are 12 rows.
        return alreadyList.size + canAddList.size + 3
    }

    /**
     * With 4 selected and 12 rows: 0 is the label, 1–4 are selected, 5 is the second label, 6–10
     * are addable and 11 is the footer. The order of checks matters. With both lists empty,
     * position 1 is caught as the second label before the footer check, and position 2 becomes the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> P_V_HOLDER
            position <= alreadyList.size -> I_V_HOLDER
            position == alreadyList.size + 1 -> P_V1_HOLDER
            position == itemCount - 1 -> FOOT_HOLDER
            else -> I_ADD_V_HOLDER
        }
    }

    /**
     * The argument must be non-null because of !!. The whole list is redrawn.
     */
    fun setAlreadyList(pAlreadyList: List<HeaderPrefBean>?) {
        alreadyList.clear()
        alreadyList.addAll(pAlreadyList!!)
        notifyDataSetChanged()
    }

    fun setCanAddList(pCanAddList: List<HeaderPrefBean>?) {
        canAddList.clear()
        canAddList.addAll(pCanAddList!!)
        notifyDataSetChanged()
    }


    /**
     * Translates adapter positions back to list indexes. With 4 selected headers, position 6 maps
     * to canAddList[6 - 4 - 2] = canAddList[0]. The footer click casts mContext to Activity, so
     * the adapter must be built with an Activity context.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PVHolder) {

        } else if (holder is FootVHolder) {
            holder.itemView.setOnClickListener {
                ProviderHub.getTempProvider().closeTempPage(mContext as Activity)
            }
        } else if (holder is IVHolder) {
            holder.bind(alreadyList[position - 1])
        } else {
            (holder as IAddVHolder).bind(canAddList[position - alreadyList.size - 2])
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both label rows use PVHolder and differ only in layout, so they need no binding.
            P_V_HOLDER -> PVHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_option_editor_header_label,
                    parent,
                    false
                )
            )
            I_V_HOLDER -> IVHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_option_editor_header, parent, false)
            ).apply {
                // Only selected rows get the recycler view, because only they can start a drag.
                setRecyclerView(mMenuRecyclerView)
            }
            P_V1_HOLDER -> PVHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_option_editor_header_label2,
                    parent,
                    false
                )
            )
            FOOT_HOLDER -> FootVHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_option_editor_footer, parent, false)
            )
            else -> IAddVHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_option_editor_header, parent, false)
            )
        }
    }

    class PVHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FootVHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class IVHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!),
        View.OnTouchListener {
        var helper = ItemViewHolder(itemView)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: HeaderPrefBean) {
            helper.setText3(R.id.mTvName, item.getName())
            helper.findView<View>(R.id.image_right_sort).setOnTouchListener(this)
            helper.findView<View>(R.id.mCheckBox).let {
                val checkBox = it as CheckBox
                // The listener is attached before isChecked is set to true. When a recycled box
                // flips to true, this listener then only records the click and leaves the
                // preferences unchanged. Only unchecking removes the header.
                checkBox.setOnCheckedChangeListener { buttonView, b ->
                    if (b) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                        return@setOnCheckedChangeListener
                    }
                    PrefHeaderManager.removePrefHead(item.sortKey)
                    EventBus.getDefault().post(HeaderChangedEvent())
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                }
                checkBox.isChecked = true
                // Headers with system == 1 hide the checkbox, so they cannot be removed. INVISIBLE
                // keeps their layout space.
                if (item.system == 1) {
                    helper.setViewVisibility(R.id.mCheckBox, View.INVISIBLE)
                } else {
                    helper.setViewVisibility(R.id.mCheckBox, View.VISIBLE)
                }
            }
            val sortHandle = helper.findView<View>(R.id.image_right_sort)
            // The drag handle's visibility follows the item's needSort flag.
            sortHandle.setInVisible(!item.needSort)

        }

        /**
         * Set once in onCreateViewHolder; while it is null, touches on the handle start no drag.
         */
        private var recyclerView: SwipeMenuRecyclerView? = null

        fun setRecyclerView(recyclerView: SwipeMenuRecyclerView?) {
            this.recyclerView = recyclerView
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The drag starts on touch down. Returning false lets other handlers still receive the
            // event.
            if (event.action == MotionEvent.ACTION_DOWN) {
                recyclerView?.startDrag(this)
            }
            return false
        }
    }

    inner class IAddVHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var helper = ItemViewHolder(itemView)

        fun bind(prefBean: HeaderPrefBean) {
            helper.setText3(R.id.mTvName, prefBean.getName())
            helper.findView<View>(R.id.image_right_sort).visibility = View.INVISIBLE
            helper.findView<View>(R.id.mCheckBox).let {
                val checkBox = it as CheckBox
                checkBox.visibility = View.VISIBLE
                // Visibility and check state are reset on every bind because the views are
                // recycled. The listener is attached only afterwards, so this reset goes through
                // the previous listener's unchecked branch, which only records the click.
                checkBox.isChecked = false
                checkBox.setOnCheckedChangeListener { buttonView, b ->
                    if (!b) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                        return@setOnCheckedChangeListener
                    }
                    // Checking the box adds the header. The list itself is not changed here.
                    PrefHeaderManager.addPrefHead(prefBean.sortKey)
                    EventBus.getDefault().post(HeaderChangedEvent())
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                }
            }
        }

    }

}
