/*
 * Adapts dialog and picker layouts to window insets on Android 15 (API 35) and later, reaching
 * their views through reflection. applyCustomInsets reads a View field by name and installs an
 * insets listener. That listener passes the keyboard and system-bar bottom insets to a
 * caller-supplied calculator, then applies the Padding it returns. applyPickerInsets reads the
 * fixed rootView and contentContainer fields and listens on the root. It sets the content's bottom
 * margin to the keyboard height, or to the navigation-bar height when the keyboard is closed.
 * Reflection errors are caught and leave the views as they were.
 */
package com.dordevo.trade.common.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import java.lang.reflect.Field

object ViewInsetsHelper {

    /**
     * Android 15+ 适配辅助类
     * 兼容和封装android 15+ 后的UI布局方式变化
     */

    // 参数：只关心键盘和导航栏
    @JvmStatic
    fun applyCustomInsets(
        view: Any?, // 你的 Dialog 实例
        fieldName: String, // Dialog类里持有的 BottomSheet 变量名
        paddingCalculator: (imeBottom: Int, navBottom: Int) -> Padding, // 只接收键盘和导航栏
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (view == null) {
                return
            }
            try {
                // Searches the object's class and its superclasses; null comes back when the field
                // is missing, unreadable or not a View.
                val field = findViewField(view, fieldName)
                if (field != null) {
                    // Padding is recomputed on every insets dispatch, so opening or closing the
                    // keyboard updates it.
                    field.setOnApplyWindowInsetsListener { v, insets ->
                        applyPadding(paddingCalculator, v, insets)
                    }
                }
            } catch (e: Exception) {
                e.message
            }
            return
        }

        try {

        } catch (e: Exception) {
            e.message
        }
    }


    /**
     * 适配 BottomSheetPicker 类型的弹窗
     * 使用反射，直接在 picker 中找 rootView, contentContainer 字段
     */
    @JvmStatic
    fun applyPickerInsets(pickerView: Any?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }
        if (pickerView == null) {
            return
        }
        try {
            // Both field names are fixed, so the picker class or one of its superclasses must
            // declare them.
            val rootField = findField(pickerView::class.java, "rootView")
            val contentField = findField(pickerView::class.java, "contentContainer")

            // 必须字段都找到了才继续
            if (rootField != null && contentField != null) {
                // Private fields must be made accessible before get() will read them.
                rootField.isAccessible = true
                contentField.isAccessible = true

                val root = rootField.get(pickerView) as? ViewGroup
                val contentLp = contentField.get(pickerView) as? ViewGroup

                if (root != null && contentLp != null) {
                    // The listener sits on the root, but the margin change is applied to the
                    // content container.
                    root.setOnApplyWindowInsetsListener { _, insets ->
                        adjustBottomMargin(contentLp, insets)
                    }
                    // Forces a dispatch now, so the margin is set at once rather than on the next
                    // insets change.
                    root.requestApplyInsets()
                }
            }
        } catch (_: Exception) {
            // 防止反射异常
        }
    }

    // Picker 专用的底边距调整
    private fun adjustBottomMargin(v: View, insets: WindowInsets): WindowInsets {
        // 对sheet部分的底边距适配：键盘弹出时取键盘高度，否则取导航栏高度
        val imeInsets = insets.getInsets(WindowInsets.Type.ime())
        val barInsets = insets.getInsets(WindowInsets.Type.systemBars()) // 包含顶部及底部系统栏
        val navInsets = insets.getInsets(WindowInsets.Type.navigationBars())
        // Example: with the keyboard open, ime bottom 800 and nav bottom 48 give a margin of 800;
        // with it closed, ime 0 gives 48.
        val bottomMargin = if (imeInsets.bottom > 0) {
            imeInsets.bottom
        } else {
            navInsets.bottom
        }
        val lp = v.layoutParams
        // The margin is set only when the content's params are FrameLayout.LayoutParams, as a
        // FrameLayout parent supplies; otherwise the insets are still consumed.
        val mlp = lp as? FrameLayout.LayoutParams
        if (mlp != null) {
            mlp.bottomMargin = bottomMargin
            // Reassigning layoutParams triggers a new layout pass that picks up the margin.
            v.layoutParams = mlp
        }
        // Consuming the insets stops them from reaching the root's children, so they don't pad
        // themselves again.
        return WindowInsets.CONSUMED
    }

    // 通用的内边距填充
    private fun applyPadding(
        paddingCalculator: (Int, Int) -> Padding,
        v: View,
        insets: WindowInsets,
    ): WindowInsets {
        val bottomInsets = insets.getInsets(WindowInsets.Type.ime())
        val navInsets = insets.getInsets(WindowInsets.Type.systemBars())
        // The keyboard bottom comes first and the system-bars bottom second, e.g. (0, 48) while
        // the keyboard is closed.
        val padding = paddingCalculator(bottomInsets.bottom, navInsets.bottom)
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        // The insets are returned unconsumed, so the view's children still receive them.
        return insets
    }

    // 沿父类链查找字段
    private fun findField(clazz: Class<*>?, fieldName: String): Field? {
        var current: Class<*>? = clazz
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs
        // superclasses until it passes Object and returns null.
        while (current != null) {
            try {
                return current.getDeclaredField(fieldName)
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }

    private fun findViewField(target: Any, fieldName: String): View? {
        try {
            val field = findField(target::class.java, fieldName)
            if (field != null) {
                field.isAccessible = true
                // A null or non-View value falls through to the null result.
                val result = field.get(target)
                if (result is View) {
                    return result
                }
            }
        } catch (_: Exception) {
            return null
        }
        return null
    }

    /**
     * Pixel paddings from the caller's calculator, applied by setPadding in left, top, right,
     * bottom order.
     */
    data class Padding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    )
}
