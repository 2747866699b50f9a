/*
 * Toggles a single dropdown list popup anchored to a view. show dismisses the popup if it is open;
 * otherwise it builds a new one, shows it and optionally selects an item. While the popup is open
 * the anchor is marked selected, and if the activity implements TouchInterceptable, an intercept
 * callback dismisses the popup. Its dismiss listener undoes both and clears the held reference, so
 * the next show creates a fresh popup.
 */
package com.dordevo.trade.common.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.common.tools.CollectionUtils2
import com.draledor.stock.ext.dpToPxInt
import app.popup.ListPopupWindow2
import app.navigation.InterceptTouchCallback
import app.navigation.TouchInterceptable

open class TransPopupWindowBuilder<T> {


    /**
     * Non-null from creation until the popup's dismiss listener runs.
     */
    private var popupWindow: ListPopupWindow2<T>? = null

    /**
     * 收起下拉弹出框
     */
    private fun dismissIfShowing(): Boolean {
        // Returns true only when a visible popup was dismissed by this call.
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
                return true
            }
        }
        return false
    }

    /**
     * 收起下拉弹出框
     */
    fun dismiss() {
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 返回当前的下拉弹出框
     */
    fun getPopupWindow(): ListPopupWindow2<T>? {
        return popupWindow
    }

    fun attachInterceptCallback(context: Context?, callback: InterceptTouchCallback?) {
        // Contexts that do not implement TouchInterceptable are skipped; passing a null callback
        // removes the registered one.
        if (context != null && context is TouchInterceptable) {
            (context as TouchInterceptable).setInterceptTouchCallback(callback)
        }
    }

    protected open fun showPopupAtAnchor(activity: Activity?, v: View?, itemSize: Int) {
        // The default placement drops down with a 5dp offset, aligned top and end; activity and
        // itemSize are available to overrides.
        popupWindow?.showDropDownWithGravity(v, 5.dpToPxInt(), 0, Gravity.TOP or Gravity.END)
    }

    /**
     * 创建下拉列表弹出框并在[view]处显示，点击item时以位置和数据回调[callback]
     */
    protected open fun setPopupWindow(activity: Activity?, items: List<T>, view: View, callback: (position: Int, T) -> Unit) {
        // With no items, no popup is created or shown.
        if (CollectionUtils2.isEmptyCollection(items)) {
            return
        }
        val attachedPopup = ListPopupWindow2.createTransparentForDialog(activity, items)
        attachedPopup.setOnItemClickListener(ItemClickListener(items, callback))
        attachedPopup.isOutsideTouchable = false
        view.isSelected = true
        // At most six rows are visible at once.
        attachedPopup.setMaxVisibleCount(6)
        attachedPopup.setOnDismissListener {
            // 恢复锚点View未选中状态
            view.isSelected = false
            //释放弹出框引用
            popupWindow = null
            //移除触摸拦截回调
            attachInterceptCallback(activity, null)
        }

        // Stored before showing, so showPopupAtAnchor can reach it.
        popupWindow = attachedPopup

        showPopupAtAnchor(activity, view, items.size)
        // Registered once the popup is shown; the callback only dismisses a popup that is still
        // showing.
        attachInterceptCallback(activity, InterceptTouchCallback {
            //触摸时收起下拉弹出框
            dismissIfShowing()
        })
    }

    /**
     * 显示下拉弹出框，已显示时则收起；[selected]不为空时选中对应item
     */
    open fun show(activity: Activity?, list: List<T>, view: View, selected: T?, callback: (position: Int, T) -> Unit) {
        if (activity == null) return
        // A second call while the popup is open closes it instead of rebuilding.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return
        }
        setPopupWindow(activity, list, view, callback)
        // Runs after the popup is built, because selectItem acts on the new popupWindow.
        selected?.let { selection ->
            popupWindow?.selectItem(selection)
        }
    }

    @Instrumented
    class ItemClickListener<TL>(val items: List<TL>, val callback: (position: Int, item: TL) -> Unit) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View,
                                 position: Int, id: Long) {
            // Clicks on disabled rows are ignored. position indexes the items list given when the
            // listener was created.
            if (view.isEnabled) {
                val item = items[position]
                callback(position, item)
            }
        }
    }

}
