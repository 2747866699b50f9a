/*
 * Shows a popup of business-type checkboxes in a flow layout and reports the user's
 * multi-selection as comma-separated codes plus a short title label. initViews binds the views
 * first, and setUpViews then inflates one CheckBox per ParentTypeBean with its code stored as the
 * tag. setSelectedTypes pre-checks boxes by tag. Reset only clears the checks, while confirm sends
 * the codes to callback and the title to titleCallBack, then closes. The checked state of the
 * flowLayout children is the only selection state, and both derived properties re-read it on every
 * access.
 */
package com.dordevo.trade.garlalin.securitylist.filter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.dordevo.trade.R
import com.dordevo.widget.filter.FilterBasePopWindow
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.nonNullOrEmpty
import com.draledor.controls.layout.FlowLayout
import com.draledor.stock.ext.toResStr

class FilterBusinessPopWindow @JvmOverloads constructor(context: Context?, val titleCallBack: (String) -> Unit) :
    FilterBasePopWindow<String>(context) {
    @JvmField
    var trans_bgView: View? = null
    @JvmField
    var flowLayout: FlowLayout? = null

    // Title text: "all" when nothing or everything is checked, the single label, or "multiple"
    private val selectedText: String
        get() {
            val list = ArrayList<String>()
            flowLayout!!.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view is CheckBox) {
                        val cb = view
                        if (cb.isChecked) {
                            list.add(cb.text.toString())
                        }
                    }
                }
            }
            // The count is compared with childCount, which includes any non-CheckBox children.
            // With three boxes, zero or three checked gives the "all" string, one checked gives
            // its label, and two gives the "multiple" string.
            return if (list.isEmpty() || list.size == (flowLayout?.childCount ?: 0)) {
                toResStr(R.string.trade_app_1_38)
            } else {
                if (list.size == 1) {
                    list[0]
                } else {
                    toResStr(R.string.trade_app_1_39)
                }
            }
        }

    // Comma-separated codes of the checked types
    private val selectedTags: String
        get() {
            val builder = StringBuilder()
            flowLayout!!.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view is CheckBox) {
                        val cb = view
                        if (cb.isChecked) {
                            builder.append(cb.tag.toString()).append(",")
                        }
                    }
                }
            }

            var tags = builder.toString()
            if (!TextUtils.isEmpty(tags)) {
                // Drops the comma appended after every code, so "A,B," becomes "A,B". When nothing
                // is checked, the result stays empty.
                tags = tags.substring(0, tags.length - 1)
            }
            return tags
        }

    override fun getLayoutId(): Int {
        return R.layout.popup_capital_more_filter
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // These must be bound before setUpViews, setSelectedTypes or either getter runs, because
        // those use !! on them.
        trans_bgView = parent?.findViewById(R.ViewIds.trans_bg)
        flowLayout = parent?.findViewById(R.ViewIds.flow_layout)
        parent?.findViewById<View?>(R.ViewIds.reset_btn)?.run {
            setOnClickListener(this@FilterBusinessPopWindow::onViewClicked)
        }
        parent?.findViewById<View?>(R.ViewIds.confirm_btn)?.run {
            setOnClickListener(this@FilterBusinessPopWindow::onViewClicked)
        }
    }

    fun setSelectedTypes(types: String?) {
        if (TextUtils.isEmpty(types)) return

        // dropLastWhile removes only trailing empty pieces, so "A,B," yields [A, B]. Codes with no
        // matching tag are ignored, and boxes that are already checked are never cleared here.
        types!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.run {
            this.forEach {
                flowLayout!!.run {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        if (view is CheckBox) {
                            val cb = view
                            if (TextUtils.equals(TextFormatUtils.toStringOrEmpty(cb.tag), it)) {
                                cb.isChecked = true
                                // Stops at the first box whose tag matches, so with duplicate tags
                                // only the first one is checked.
                                break
                            }
                        }
                    }
                }
            }
        }
        // The title is reported even when no code matched any box.
        titleCallBack(selectedText)
    }

    fun onViewClicked(view: View) {
        when (view.id) {
            // Reset neither notifies callback nor dismisses, so the cleared state is only reported
            // on confirm.
            R.ViewIds.reset_btn -> {
                flowLayout!!.run {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        if (view is CheckBox) {
                            view.isChecked = false
                        }
                    }
                }
            }

            R.ViewIds.confirm_btn -> {
                // Passes an empty string when nothing is checked, and reports it before the title
                // and the dismiss.
                callback?.onResult(selectedTags)
                titleCallBack(selectedText)
                dismiss()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpViews(values: List<ParentTypeBean>) {
        // Clearing the children also discards any previous selection, so call setSelectedTypes
        // after this.
        flowLayout!!.removeAllViews()
        // A touch on the translucent background closes the popup. post defers dismiss until touch
        // dispatch finishes, and returning true consumes the event.
        trans_bgView!!.setOnTouchListener { v: View?, event: MotionEvent? ->
            trans_bgView!!.post { dismiss() }
            true
        }
        for (dataBean in values) {
            val cb =
                LayoutInflater.from(contentView.context)
                    .inflate(R.layout.capital_biz_type_item, flowLayout, false) as CheckBox
            cb.text = dataBean.text.nonNullOrEmpty()
            // The code is read back as a string by selectedTags and matched by setSelectedTypes.
            cb.tag = dataBean.code
            flowLayout!!.addView(cb)
        }
    }
}
