/*
 * Shows the indicator-settings list, with two header layouts and one data-row layout shared by
 * enabled rows (type 0) and disabled rows (type 3). replaceData sorts incoming items into the
 * enable and disable lists by their sort flag, then hands them to the base adapter. convert binds
 * data rows: the checkbox area fires disableAction on enabled rows and enableAction on disabled
 * rows, the "set" view fires clickAction, and only enabled rows get a drag handle that starts a
 * drag on the SwipeMenuRecyclerView. Callbacks come from setListener; until it is called, taps do
 * nothing.
 */
package com.dordevo.quotes.ui.detail.set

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class SecondIndexAdapter : BaseMultiItemQuickAdapter<SecondItemEntity, BaseViewHolder> {

    /**
     * Types 0 and 3 share one layout, so convert alone makes them look different; header types 1
     * and 2 get no binding beyond their layout.
     */
    constructor(data: MutableList<SecondItemEntity>?) : super(data) {
        addItemType(1, R.layout.qt_item_head1_index)
        addItemType(2, R.layout.qt_item_head2_index)
        addItemType(0, R.layout.qt_item_data_index)
        addItemType(3, R.layout.qt_item_data_index)
    }

    /**
     * Stays null with the one-argument constructor, and then the drag handle's startDrag call is
     * skipped.
     */
    private var activity: Activity? = null
    private var recyclerView: SwipeMenuRecyclerView? = null

    constructor(
        activity: Activity,
        mMenuRecyclerView: SwipeMenuRecyclerView,
        data: MutableList<SecondItemEntity>?
    ) : this(data) {
        this.activity = activity
        recyclerView = mMenuRecyclerView
    }

    /**
     * Only replaceData fills these lists, so data passed to a constructor is not reflected here
     * until replaceData runs.
     */
    private val enableItems: MutableList<SecondItemEntity> = mutableListOf()
    private val disableItems: MutableList<SecondItemEntity> = mutableListOf()

    /**
     * Returns the backing list itself as read-only, so a kept reference reflects later replaceData
     * calls.
     */
    val disable: List<SecondItemEntity>
        get() = disableItems

    val enable: List<SecondItemEntity>
        get() = enableItems

    /**
     * Every item lands in exactly one list, headers included: a header with the default sort=false
     * goes to disable. For example, [A(sort=true), header, B(sort=false)] gives enable [A] and
     * disable [header, B].
     */
    override fun replaceData(data: Collection<SecondItemEntity>) {
        enableItems.clear()
        disableItems.clear()
        for (index in data) {
            if (index.sort) {
                enableItems.add(index)
            } else {
                disableItems.add(index)
            }
        }
        // Splitting first keeps enable and disable in step with the data the adapter shows.
        super.replaceData(data)
    }

    /**
     * A null item matches the else branch, so nothing is bound.
     */
    override fun convert(helper: BaseViewHolder, item: SecondItemEntity?) {
        when (item?.itemType) {
            0 -> {
                val tittle = helper.getView<TextView>(R.id.tittle)
                val dragView = helper.getView<ImageView>(R.id.iv_index_sort)
                val checkBox = helper.getView<CheckBox>(R.id.checkbox)
                val cbLayout = helper.getView<View>(R.id.container_cb)
                val set = helper.getView<View>(R.id.set)
                // The listener field is read when the tap happens, so a setListener call made
                // after binding still takes effect.
                cbLayout.onMultiClickWithDefaults {
                    listener?.disableAction?.invoke(item)
                }
                set.onMultiClickWithDefaults {
                    listener?.clickAction?.invoke(item)
                }
                dragView.setVisible(true)
                checkBox.isChecked = true
                tittle.text = translateTitle(item.title)
                // Pressing the handle starts dragging the row
                dragView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Returning false in both branches leaves the event to the view's other
                        // handlers.
                        recyclerView?.startDrag(helper)
                        return@setOnTouchListener false
                    }
                    return@setOnTouchListener false
                }


            }

            3 -> {
                val tittle = helper.getView<TextView>(R.id.tittle)
                val dragView = helper.getView<ImageView>(R.id.iv_index_sort)
                val checkBox = helper.getView<CheckBox>(R.id.checkbox)
                val cbLayout = helper.getView<View>(R.id.container_cb)
                val set = helper.getView<View>(R.id.set)
                cbLayout.onMultiClickWithDefaults {
                    listener?.enableAction?.invoke(item)
                }
                set.onMultiClickWithDefaults {
                    listener?.clickAction?.invoke(item)
                }
                // INVISIBLE keeps the handle's space so disabled titles line up with enabled ones;
                // no touch listener is set, so these rows cannot be dragged this way.
                dragView.visibility = View.INVISIBLE
                checkBox.isChecked = false
                tittle.text = translateTitle(item?.title)
            }
            else -> {

            }
        }
    }

    /**
     * Maps known indicator codes to localized strings, and returns any other title unchanged, null
     * included; "VOL" is the one code whose resource is named qt_index_vol.
     */
    private fun translateTitle(title: String?): String? {
        return when (title) {
            "BOLL" -> {
                ResourceUtils.getStringById(R.string.index_BOLL)
            }
            "MA" -> {
                ResourceUtils.getStringById(R.string.index_MA)
            }
            "MACD" -> {
                ResourceUtils.getStringById(R.string.index_MACD)
            }
            "VOL" -> {
                ResourceUtils.getStringById(R.string.qt_index_vol)
            }
            "DMA" -> {
                ResourceUtils.getStringById(R.string.index_DMA)
            }
            "EMA" -> {
                ResourceUtils.getStringById(R.string.index_EMA)
            }
            "EMV" -> {
                ResourceUtils.getStringById(R.string.index_EMV)
            }
            "IV" -> {
                ResourceUtils.getStringById(R.string.index_IV)
            }
            "CCI" -> {
                ResourceUtils.getStringById(R.string.index_CCI)
            }
            "HV" -> {
                ResourceUtils.getStringById(R.string.index_HV)
            }
            "VR" -> {
                ResourceUtils.getStringById(R.string.index_VR)
            }
            "WR" -> {
                ResourceUtils.getStringById(R.string.index_WR)
            }
            "KDJ" -> {
                ResourceUtils.getStringById(R.string.index_KDJ)
            }
            "MTM" -> {
                ResourceUtils.getStringById(R.string.index_MTM)
            }
            "OBV" -> {
                ResourceUtils.getStringById(R.string.index_OBV)
            }
            "PSY" -> {
                ResourceUtils.getStringById(R.string.index_PSY)
            }
            "RSI" -> {
                ResourceUtils.getStringById(R.string.index_RSI)
            }
            "ARBR" -> {
                ResourceUtils.getStringById(R.string.index_ARBR)
            }
            else -> {
                title
            }
        }
    }

    /**
     * Null until setListener runs, so each ?. call in convert's click handlers does nothing before
     * then.
     */
    private var listener: Listener? = null

    /**
     * Setters are private, so the callbacks can be set only through checkEnable, checkDisable and
     * setClick inside the setListener block.
     */
    inner class Listener {

        var clickAction: ((SecondItemEntity) -> Unit)? = null
            private set

        var disableAction: ((SecondItemEntity) -> Unit)? = null
            private set
        var enableAction: ((SecondItemEntity) -> Unit)? = null
            private set


        fun checkEnable(action: (SecondItemEntity) -> Unit) {
            enableAction = action
        }

        fun checkDisable(action: (SecondItemEntity) -> Unit) {
            disableAction = action
        }

        fun setClick(action: (SecondItemEntity) -> Unit) {
            clickAction = action
        }

    }

    /**
     * Each call builds a fresh Listener, so a callback not set in the new block becomes null
     * again.
     */
    fun setListener(listener: (Listener.() -> Unit)) {
        this.listener = Listener().apply(listener)
    }
}
