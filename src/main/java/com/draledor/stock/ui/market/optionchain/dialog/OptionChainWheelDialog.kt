/*
 * Shows a bottom dialog with two wheel pickers. The second column either holds its own independent
 * list, or is linked so that its list depends on the row picked in the first column. Callers set
 * the data, default indexes and title before the view exists, and initView then fills both wheels
 * through initData. Scroll callbacks keep selectedList holding the current item of each column.
 * Confirm hands that list to SelectedListener.onSelected, and reset moves both columns back to row
 * 0.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.draledor.controls.picker.lib.WheelView
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import picker.PickerViewItem
import app.quotes.ThemeMode
import wheel.ListWheelAdapter

/** 期权链选择滚轮 */
class OptionChainWheelDialog<T : PickerViewItem> : BaseBottomDialog() {

    /** 是否是联动 */
    private var isLinked: Boolean = false
    /**
     * Independent column data, used only while isLinked is false.
     */
    private var TItems1: List<T>? = null
    private var TItems2: List<T>? = null
    /**
     * Linked data, used only while isLinked is true: linkageItems2[i] is the column-two list shown
     * when column one is on row i.
     */
    private var linkageItems1: List<T>? = null
    private var linkageItems2: List<List<T>>? = null
    private lateinit var wheelView1: WheelView
    private lateinit var wheelView2: WheelView
    private var title: String? = null
    private lateinit var tvTitle: TextView

    /** 第一列滚轮当前所选下标 */
    private var index1 = 0

    /** 第二列滚轮当前所选下标 */
    private var index2 = 0

    /** 第一列滚动中选中、尚未确认的下标 */
    private var tmpIndex1 = 0

    /**
     * Slot 0 holds the picked item of column one and slot 1 holds that of column two; a slot is
     * null when its index is out of range. This same list instance is what listeners receive.
     */
    private val selectedList = arrayListOf<T?>(null, null)
    private var listener: SelectedListener<T>? = null

    /**
     * 联动
     * 设置数据
     * @param items1 第1列数据源
     * @param option1 第1列设置默认索引
     * @param items2 第2列数据源
     * @param option2 第2列设置默认索引
     * */
    fun setDataLinkage(
        items1: List<T>?, option1: Int = 0,
        items2: List<List<T>>?, option2: Int = 0
    ) {
        // A null items1 changes nothing, so the previous data and mode stay in place.
        items1?.let {
            linkageItems1 = items1
            linkageItems2 = items2
            isLinked = true
            index1 = option1
            index2 = option2
            // getOrNull leaves the slot null for an out-of-range default; for example, option1 = 5
            // with 3 items gives null.
            selectedList[0] = linkageItems1?.getOrNull(index1)
            linkageItems2?.let {
                // The column-two item comes from the sublist that belongs to the chosen column-one
                // row.
                selectedList[1] = it.getOrNull(index1)?.getOrNull(index2)
            }
        }
    }

    /**
     * 设置两个滚轮数据
     * @param items1 第1列数据源
     * @param option1 第1列默认数据
     * @param items2 第2列数据源
     * @param option2 第2列默认数据
     * */
    fun setData(
        items1: List<T>?, option1: Int = 0,
        items2: List<T>?, option2: Int = 0
    ) {
        items1?.let {
            TItems1 = items1
            TItems2 = items2
            isLinked = false
            index1 = option1
            index2 = option2
            selectedList[0] = TItems1?.getOrNull(index1)
            TItems2?.let {
                // In independent mode, option2 indexes TItems2 directly, with no dependence on
                // option1.
                selectedList[1] = TItems2?.getOrNull(index2)
            }
        }
    }

    fun setSelectedListener(listener: SelectedListener<T>?) {
        this.listener = listener
    }

    /**
     * 更新WheelView选项
     * @param items WheelView选项数据源
     * @param option 默认选项
     * @param wheelNumber 要更新哪个WheelView 0：第1列 1：第2列（默认）
     * */
    @JvmOverloads
    fun updateWheel(items: List<T>?, option: Int, wheelNumber: Int = 1) {
        // Any wheelNumber other than 0 targets column two. Both branches touch lateinit wheels, so
        // initView must have run first.
        if (wheelNumber == 0) {
            wheelView1.adapter = ListWheelAdapter(items)
            wheelView1.currentItem = option
            selectedList[wheelNumber] = items?.getOrNull(option)
        } else {
            wheelView2.adapter = ListWheelAdapter(items)
            wheelView2.currentItem = option
            selectedList[1] = items?.getOrNull(option)
        }
    }

    @JvmOverloads
    fun updateDefaultIndexWheel(text: String, wheelNumber: Int = 0) {
        // Searches only the independent lists, never the linkage lists.
        val items: List<T>? = if(wheelNumber == 0) {
            TItems1
        } else {
            TItems2
        }
        // 滚轮可能尚未初始化，此时只更新下标
        val wheel: WheelView? = if(wheelNumber == 0) {
            if (::wheelView1.isInitialized) wheelView1 else null
        } else {
            if (::wheelView2.isInitialized) wheelView2 else null
        }
        items?.let {
            for(i in it.indices) {
                // The first item whose picker text equals text wins. If nothing matches, neither
                // the wheel nor the index changes.
                if (items[i].pickerViewText == text) {
                    // With no wheel yet, only index1 or index2 is stored, and initData applies it
                    // later when the view is built.
                    wheel?.let { w ->
                        w.adapter = ListWheelAdapter(items)
                        w.currentItem = i
                    }

                    if(wheelNumber == 0) {
                        index1 = i
                    } else {
                        index2 = i
                    }
                    break
                }
            }
        }
    }


    override fun getLayoutId() = R.layout.qt_dialog_option_chain_wheel

    override fun initView(view: View?) {
        view ?: return
        // Closing dismisses the dialog without calling the listener.
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this::onCancelClick)
        view.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            15f.dpToPx, 15f.dpToPx, 0f, 0f
        )
        view.findViewById<View>(R.id.tv_reset).setOnClickListener(this::onResetClick)
        wheelView1 = view.findViewById(R.id.wheel_view1)
        wheelView1.setTypeface(Typeface.DEFAULT)
        wheelView2 = view.findViewById(R.id.wheel_view2)
        wheelView2.setTypeface(Typeface.DEFAULT)

        if (!ThemeMode.isLightTheme()) {
            Color.parseColor("#141922").let {
                wheelView1.setDividerColor(it)
                wheelView2.setDividerColor(it)
            }
        }

        wheelView1.setTextSize(16f)
        wheelView2.setTextSize(16f)
        wheelView1.setTextColorCenter(ResourceUtils.getColor(R.color.hs_text_primary))
        wheelView2.setTextColorCenter(ResourceUtils.getColor(R.color.hs_text_primary))
        wheelView1.setTextColorOut(ResourceUtils.getColor(R.color.hs_text_second))
        wheelView2.setTextColorOut(ResourceUtils.getColor(R.color.hs_text_second))
        tvTitle = view.findViewById(R.id.tv_title)
        // Runs after every view, including tvTitle, has been assigned, because initData writes to
        // all of them.
        initData()
        wheelView1.setOnItemSelectedListener {
            // 重置第1列下标，第2列联动需要
            // onItemSelected回调时选中下标已经改变
            tmpIndex1 = it
            if (isLinked) {
                // If the row lies beyond the list, the callback returns early and the selection
                // stays unchanged.
                selectedList[0] = linkageItems1?.getOrNull(tmpIndex1) ?: return@setOnItemSelectedListener
                linkageItems2?.let { items1 ->
                    wheelView2.adapter = ListWheelAdapter(items1[wheelView1.currentItem])
                    wheelView2.currentItem = 0
                    selectedList[1] = items1[wheelView1.currentItem].getOrNull(0)
                }
            } else {
                selectedList[0] = TItems1?.getOrNull(tmpIndex1) ?: return@setOnItemSelectedListener
                // Only independent mode notifies onWheelClick when column one scrolls.
                listener?.onWheelClick(selectedList)
            }
        }
        // Column-two scrolls update only slot 1 and do not call the listener.
        wheelView2.setOnItemSelectedListener {
            if (isLinked) {
                // The sublist is chosen by column one's current row, so the two slots stay
                // consistent.
                selectedList[1] = linkageItems2?.get(wheelView1.currentItem)?.getOrNull(it)
                    ?: return@setOnItemSelectedListener
            } else {
                selectedList[1] = TItems2?.getOrNull(it) ?: return@setOnItemSelectedListener
            }
        }
        // 循环数据 false
        wheelView1.setCyclic(false)
        wheelView2.setCyclic(false)
        // 确认选择
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent), 8f.dpToPx)
        tvConfirm.setOnClickListener(this::onConfirmClick)
    }

    /** 设置标题与滚轮数据 */
    private fun initData() {
        tvTitle.text = title
        // A null second list hides column two entirely.
        if (isLinked) {
            wheelView1.adapter = ListWheelAdapter(linkageItems1)
            wheelView1.currentItem = index1
            linkageItems2?.let {
                // Here index1 must be a valid index into linkageItems2.
                wheelView2.adapter = ListWheelAdapter(it[index1])
                wheelView2.currentItem = index2
            } ?: run { wheelView2.visibility = View.GONE }
        } else {
            wheelView1.adapter = ListWheelAdapter(TItems1)
            wheelView1.currentItem = index1
            TItems2?.let {
                wheelView2.adapter = ListWheelAdapter(it)
                wheelView2.currentItem = index2
            } ?: run { wheelView2.visibility = View.GONE }
        }
    }

    /** 点击了取消 */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onResetClick(view: View) {
        resetSelection()
    }

    private fun resetSelection() {
        index1 = 0
        index2 = 0
        tmpIndex1 = 0
        if (isLinked) {
            selectedList[0] = linkageItems1?.getOrNull(0)
            selectedList[1] = linkageItems2?.getOrNull(0)?.getOrNull(0)
            linkageItems2?.getOrNull(0)?.let { wheelView2.adapter = ListWheelAdapter(it) }
        } else {
            TItems1?.let {
                selectedList[0] = it.getOrNull(0)
            }
            TItems2?.let {
                // Independent reset clears slot 1 instead of picking row 0, then notifies
                // onWheelClick with the result.
                selectedList[1] = null
                listener?.onWheelClick(selectedList)
            }
        }
        wheelView1.currentItem = index1
        // In linked mode, column two is repositioned 200 ms later, after the adapter swap above.
        // Otherwise the change is posted with no delay.
        wheelView2.postDelayed(
            { wheelView2.currentItem = index2 },
            if (isLinked) { 200L } else{ 0L }
        )
    }

    /**
     * Like updateWheel, this needs the view to be built already.
     */
    fun clearSecondAdapter(){
        wheelView2.adapter = null
    }

    /** 点击了确定 */
    private fun onConfirmClick(view: View) {
        // The listener gets the live selectedList before tmpIndex1 is committed. Only column one's
        // index is committed here; index2 keeps its last value.
        listener?.onSelected(selectedList)
        wheelView1.currentItem = tmpIndex1
        index1 = tmpIndex1
        dismiss()
    }

    /** 触摸Dialog外部是否cancel */
    override fun canDismissOnTouchOutside(): Boolean {
        return true
    }

    /**
     * onWheelClick has an empty default, so implementers need only override onSelected.
     */
    interface SelectedListener<T : PickerViewItem> {
        fun onSelected(list: List<T?>)
        fun onWheelClick(list: List<T?>){}
    }

    fun setTitle(title:String){
        this.title = title
    }
}
