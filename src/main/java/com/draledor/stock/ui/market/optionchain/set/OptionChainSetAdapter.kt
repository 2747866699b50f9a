/*
 * Binds the option chain field settings list, with two header rows, enabled field rows and
 * disabled field rows. replaceData splits incoming items into the enable and disable lists by
 * their sort flag before handing them to the base adapter. convert reads those list sizes while
 * binding rows. Taps on a row's checkbox area are routed to the Listener callbacks set through
 * setListener. Touching an enabled row's handle starts a drag on the SwipeMenuRecyclerView.
 */
package com.draledor.stock.ui.market.optionchain.set

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFieldUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class OptionChainSetAdapter : BaseMultiItemQuickAdapter<OptionChainSetItemEntity, BaseViewHolder> {

    /**
     * Stays null when the single-argument constructor is used.
     */
    private var activity: Activity? = null
    /**
     * Stays null when the single-argument constructor is used, and then onDragTouch never starts a
     * drag.
     */
    private var menuRecyclerView: SwipeMenuRecyclerView? = null
    /**
     * Rebuilt on every replaceData; convert uses its size to decide whether an enabled row shows
     * its sort handle and checkbox.
     */
    val enable = mutableListOf<OptionChainSetItemEntity>() // 启用
    /**
     * Holds every item whose sort is false, including header items built with the default false,
     * so its size is not the count of disabled rows.
     */
    val disable = mutableListOf<OptionChainSetItemEntity>() // 未启用
    private var listener: Listener? = null

    constructor(data: MutableList<OptionChainSetItemEntity>?) : super(data) {

        addItemType(OptionChainSetItemEntity.TYPE_HEADER1, R.layout.qt_item_option_set_head1)
        addItemType(OptionChainSetItemEntity.TYPE_HEADER2, R.layout.qt_item_option_set_head2)
        // Both data types share one layout; convert sets the checkbox state and handle visibility
        // differently for each.
        addItemType(OptionChainSetItemEntity.TYPE_DATA_ENABLE, R.layout.qt_item_option_set_data_index)
        addItemType(OptionChainSetItemEntity.TYPE_DATA_DISABLE, R.layout.qt_item_option_set_data_index)
    }

    constructor(activity: Activity, menuRecyclerView: SwipeMenuRecyclerView, data: MutableList<OptionChainSetItemEntity>?)
        : this(data) {
        this.activity = activity
        this.menuRecyclerView = menuRecyclerView
    }


    /**
     * Items are split in input order; for example [HEADER1, A(sort), HEADER2, B] gives enable =
     * [A] and disable = [HEADER1, HEADER2, B].
     */
    override fun replaceData(data: MutableCollection<out OptionChainSetItemEntity>) {
        enable.clear()
        disable.clear()
        data.forEach {
            if (it.sort) {
                enable.add(it)
            } else {
                disable.add(it)
            }
        }
        // The split happens before the base replacement, so rows rebound after the data change
        // read the new list sizes.
        super.replaceData(data)
    }

    /**
     * Each call builds a fresh Listener, so callbacks not set inside the block are null and their
     * taps do nothing.
     */
    fun setListener(block: Listener.() -> Unit) {
        listener = Listener().apply(block)
    }

    /**
     * Header types match no branch and keep their layout as inflated; a null item is skipped.
     */
    override fun convert(helper: BaseViewHolder, item: OptionChainSetItemEntity?) {
        if (item == null) return
        when (item.itemType) {
            OptionChainSetItemEntity.TYPE_DATA_ENABLE -> {
                with(helper) {
                    val tittle = getView<TextView>(R.id.tittle)
                    val index = getView<ImageView>(R.id.iv_index_sort)
                    val cb = getView<CheckBox>(R.id.checkbox)
                    val container = getView<View>(R.id.container_cb)
                    // Tapping an enabled row's checkbox area asks the owner to disable that field,
                    // not to enable it.
                    container.onMultiClickWithDefaults {
                        onEnableItemClick(item, it)
                    }
                    // With a single enabled field, the handle and checkbox are hidden, so that row
                    // can be neither dragged nor visibly unchecked.
                    index.setVisible(enable.size > 1)
                    cb.isChecked = true
                    cb.setVisible(enable.size > 1)
                    tittle.text = ResourceUtils.getStringById(OptionChainFieldUtil.getFieldLabelResId(item.title))
                    // The handle listener is set on every bind and captures this holder, so a drag
                    // always starts from the row currently shown.
                    index.setOnTouchListener { v, event ->
                        onDragTouch(helper, v, event)
                    }

                }
            }
            OptionChainSetItemEntity.TYPE_DATA_DISABLE -> {
                with(helper) {
                    val tittle = getView<TextView>(R.id.tittle)
                    val index = getView<ImageView>(R.id.iv_index_sort)
                    val cb = getView<CheckBox>(R.id.checkbox)
                    val container = getView<View>(R.id.container_cb)
                    container.onMultiClickWithDefaults {
                        onDisableItemClick(item, it)
                    }
                    cb.isChecked = false
                    // INVISIBLE keeps the handle's space, so disabled titles line up with enabled
                    // ones while no drag can start.
                    index.visibility = View.INVISIBLE
                    tittle.text = ResourceUtils.getStringById(OptionChainFieldUtil.getFieldLabelResId(item.title))
                }
            }
        }

    }

    /**
     * 启用项的点击事件
     */
    private fun onEnableItemClick(item: OptionChainSetItemEntity, view: View) {
        // An enabled row maps to disableAction, which the fragment uses to move the field out of
        // the shown list.
        listener?.disableAction?.invoke(item)
    }

    /**
     * 未启用项的点击事件
     */
    private fun onDisableItemClick(item: OptionChainSetItemEntity, view: View) {
        // A disabled row maps to enableAction, which the fragment uses to move the field into the
        // shown list.
        listener?.enableAction?.invoke(item)
    }

    /**
     * Returns false so the touch is not consumed; the drag starts on ACTION_DOWN alone.
     */
    private fun onDragTouch(viewHolder: BaseViewHolder, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            menuRecyclerView?.startDrag(viewHolder)
        }
        return false
    }

    /**
     * Inner class, so each instance belongs to the adapter that created it; the public actions can
     * be assigned only through its setter functions.
     */
    inner class Listener {
        var enableAction: ((OptionChainSetItemEntity) -> Unit)? = null
            private set
        var disableAction: ((OptionChainSetItemEntity) -> Unit)? = null
            private set
        private var clickAction: ((OptionChainSetItemEntity) -> Unit)? = null
        fun checkDisable(action: (OptionChainSetItemEntity) -> Unit) {
            disableAction = action
        }

        fun checkEnable(action: (OptionChainSetItemEntity) -> Unit) {
            enableAction = action
        }

        fun setClick(action: (OptionChainSetItemEntity) -> Unit) {
            clickAction = action
        }
    }
}
