/*
 * Builds and refreshes the button strip of a dialog or bottom sheet from the settable fields
 * below. inflateLayout clears the target container and then either adds a custom view or picks one
 * binding by buttonType. bindButtons attaches that binding and subscribes an observer to a
 * LiveData that holds this same object. Each later postUpdate runs its lambda on this instance and
 * posts it. The observer then reapplies text, color, background, margin, enabled state and click
 * handling to whichever start and end views the chosen layout has. inflateLayout must run before
 * postUpdate has any visible effect, and every call drops the previous observer.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import viewbinding.DialogBottomSheetButtonsHorizontalBinding
import viewbinding.DialogBottomSheetButtonsHorizontalNormalBinding
import viewbinding.DialogBottomSheetButtonsSingle2Binding
import viewbinding.DialogBottomSheetButtonsSingleBinding
import viewbinding.DialogButtonsHorizontal2Binding
import viewbinding.DialogButtonsHorizontalBinding
import viewbinding.DialogButtonsSingleBinding
import viewbinding.DialogButtonsVerticalBinding
import viewbinding.DialogTextHorizontal2Binding

/**
 * 对话框按钮区域。
 *
 * [buttonType] 对应的布局：
 *  0    -> [DialogButtonsHorizontalBinding]
 *  1    -> [DialogButtonsHorizontal2Binding]
 *  2、3 -> [DialogButtonsVerticalBinding]（3 时隐藏起始按钮）
 *  4    -> [DialogButtonsSingleBinding]
 *  5    -> [DialogTextHorizontal2Binding]
 *  10   -> [DialogBottomSheetButtonsHorizontalBinding]
 *  11   -> [DialogBottomSheetButtonsSingleBinding]
 *  12   -> [DialogBottomSheetButtonsSingle2Binding]
 *  13   -> [DialogBottomSheetButtonsHorizontalNormalBinding]
 * */
class DTDialogBtn {

    /**
     * Holds this instance itself from construction, so an observer added in bindButtons receives
     * it as soon as its lifecycle is active, without waiting for a postUpdate. Every later value
     * is the same object with changed fields.
     */
    private val liveData = MutableLiveData(this)

    /**
     * The single observer tied to the views now in the container. It is kept so inflateLayout can
     * unsubscribe it before replacing those views; otherwise the detached older views would still
     * be rebound on each update.
     */
    private var buttonsObserver: Observer<DTDialogBtn>? = null

    /**按钮类型*/
    var buttonType: Int = 0

    /**起始按钮文字*/
    var startText: CharSequence? = null

    /**结束按钮文字*/
    var endText: CharSequence? = null

    /**起始按钮文字颜色*/
    @ColorInt
    var startTextColor: Int? = null


    /**结束按钮文字颜色*/
    @ColorInt
    var endTextColor: Int? = null

    /**起始按钮背景*/
    var startBackground: Drawable? = null

    /**结束按钮背景*/
    var endBackground: Drawable? = null

    /**横边距*/
    var startMargin: Int? = null

    /**横边距*/
    var endMargin: Int? = null

    /**左按钮是否能点击*/
    var startEnabled: Boolean = true

    /**结束按钮是否能点击*/
    var endEnabled: Boolean = true

    /**起始点击回调*/
    var startClickListener: View.OnClickListener? = null

    /**结束点击回调*/
    var endClickListener: View.OnClickListener? = null

    /**自定义视图*/
    var customView: View? = null

    /**
     * 根据 [buttonType] 加载对应的按钮布局；已有或提供了自定义视图时改为加载自定义视图。
     *
     * @param viewGroup 承载按钮布局的容器。
     * @param lifecycleOwner 用于订阅 LiveData 变更的生命周期持有者。
     * @param container 用于生成按钮布局时的 LayoutInflater 容器。
     * @param customViewProvider 未设置 [customView] 时用于提供自定义视图。
     * @param dismiss 绑定按钮点击后的对话框关闭动作。
     */
    internal fun inflateLayout(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup?,
        customViewProvider: (() -> View?)?,
        dismiss: () -> Unit
    ) {
        // A stored customView wins over the provider. The provider's result is saved below, so a
        // second inflateLayout reuses that view instead of asking the provider again.
        val customView = this.customView ?: customViewProvider?.invoke()
        // Clearing first keeps exactly one layout in the container per call, whether it ends up
        // being a custom view or a button binding.
        viewGroup.removeAllViews()
        // Because the observer is dropped before the branch, the custom-view path ends with no
        // observer at all, so postUpdate then changes fields but touches no view.
        buttonsObserver?.let(liveData::removeObserver)
        buttonsObserver = null
        if (customView != null) {
            this.customView = customView
            viewGroup.addView(customView)
            // Returning here skips buttonType entirely, so the start and end fields have no effect
            // while a custom view is present.
            return
        }
        // A buttonType outside 0–5 and 10–13, such as 6, matches no branch and leaves the
        // container empty with no observer.
        when (buttonType) {
            0 -> inflateStackedButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
            1 -> inflateSplitButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
            2, 3 -> inflateWideButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
            4 -> inflateSingleButtonLayout(viewGroup, lifecycleOwner, container, dismiss)
            5 -> inflateCompactButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
            10 -> inflateBothButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
            11 -> inflateEndButtonLayout(viewGroup, lifecycleOwner, container, dismiss)
            12 -> inflateEndButtonAltLayout(viewGroup, lifecycleOwner, container, dismiss)
            13 -> inflateAltBothButtonsLayout(viewGroup, lifecycleOwner, container, dismiss)
        }
    }

    /**
     * 统一绑定 ViewGroup 内部的按钮视图并处理点击及数据订阅。
     */
    private fun bindButtons(
        rootContainer: ViewGroup,
        inflatedView: View,
        startTextView: HSDTTextView?,
        endTextView: HSDTTextView?,
        lifecycleOwner: LifecycleOwner,
        dismiss: () -> Unit
    ) {
        // The binding was inflated against the separate parent with attachToParent false, which
        // only sizes its layout params. It is attached here to rootContainer, which may be a
        // different group.
        rootContainer.addView(inflatedView)
        // The observer captures these particular views, so each emitted value is rendered into
        // them. A null start view, as for types 4, 11 and 12, makes every update skip the start
        // fields.
        val observer = Observer<DTDialogBtn> {
            updateButtons(startTextView, this, dismiss, endTextView, it)
        }
        buttonsObserver = observer
        // LiveData delivers only while the owner is at least started and drops the observer when
        // the owner is destroyed. Since a value is already set, the first delivery binds the views
        // as soon as the owner becomes active.
        liveData.observe(lifecycleOwner, observer)
    }

    /**
     * 绑定数据源中的起始按钮文字、状态及点击事件。
     * @param startTextView 起始按钮
     * @param dismiss 关闭外层对话框/弹窗的回调
     */
    private fun DTDialogBtn.bindStartButton(
        startTextView: HSDTTextView,
        btnParams: DTDialogBtn,
        dismiss: () -> Unit
    ) {
        // Blank text hides the button (GONE): a null or "  " startText removes the start button,
        // while any visible character shows it.
        startTextView.isVisible = !btnParams.startText.isNullOrBlank()
        startTextView.text = btnParams.startText
        startTextView.isEnabled = btnParams.startEnabled
        // A null color or background leaves the view's current value, so a color once applied
        // stays until another non-null one is posted.
        btnParams.startTextColor?.let(startTextView::setTextColor)
        btnParams.startBackground?.let(startTextView::setBackground)

        // One margin value sets both horizontal sides. The cast requires the button's parent to
        // supply margin layout params, and reassigning layoutParams makes the change take effect.
        btnParams.startMargin?.let {
            val layoutParams = startTextView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = it
            layoutParams.marginEnd = it
            startTextView.layoutParams = layoutParams
        }

        // A set listener replaces dismissal. onClick returns Unit, which is non-null, so dismiss()
        // runs only when startClickListener is null; a listener that needs the dialog closed must
        // close it itself.
        startTextView.setOnClickListener {
            btnParams.startClickListener?.onClick(it) ?: dismiss()
        }
        // This must follow the visibility step above. Otherwise, for type 3, a non-blank startText
        // would reveal the start button again on every update.
        if (btnParams.buttonType == 3) {
            startTextView.isVisible = false
        }
    }

    /**
     * 绑定数据源中的结束按钮文字、状态及点击事件。
     * @param endTextView 结束按钮
     * @param dismiss 关闭外层对话框/弹窗的回调
     */
    private fun DTDialogBtn.bindEndButton(
        endTextView: HSDTTextView,
        btnParams: DTDialogBtn,
        dismiss: () -> Unit
    ) {
        // Same rules as the start button: a blank or null endText hides this view. Unlike the
        // start side, no buttonType forces it hidden.
        endTextView.isVisible = !btnParams.endText.isNullOrBlank()
        endTextView.text = btnParams.endText
        endTextView.isEnabled = btnParams.endEnabled
        btnParams.endTextColor?.let(endTextView::setTextColor)
        btnParams.endBackground?.let(endTextView::setBackground)

        btnParams.endMargin?.let {
            val layoutParams = endTextView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = it
            layoutParams.marginEnd = it
            endTextView.layoutParams = layoutParams
        }
        // As on the start side, a non-null endClickListener runs instead of dismiss, not in
        // addition to it.
        endTextView.setOnClickListener {
            btnParams.endClickListener?.onClick(it) ?: dismiss()
        }
    }

    /**
     * buttonType = 10：起始、结束两个按钮。
     */
    private fun inflateBothButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogBottomSheetButtonsHorizontalBinding.inflate(
            /* inflater = */ LayoutInflater.from(container.context),
            /* parent = */ parent,
            /* attachToParent = */ false,
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }

    /**
     * buttonType = 13：起始、结束两个按钮。
     */
    private fun inflateAltBothButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogBottomSheetButtonsHorizontalNormalBinding.inflate(
            /* inflater = */ LayoutInflater.from(container.context),
            /* parent = */ parent,
            /* attachToParent = */ false,
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }

    /**
     * buttonType = 11：仅结束按钮。
     */
    private fun inflateEndButtonLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogBottomSheetButtonsSingleBinding.inflate(
            /* inflater = */ LayoutInflater.from(container.context),
            /* parent = */ parent,
            /* attachToParent = */ false,
        )
        // Passing null for the start view means startText, startTextColor and the start click
        // listener are never applied for this type.
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = null,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }

    /**
     * buttonType = 12：仅结束按钮。
     */
    private fun inflateEndButtonAltLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogBottomSheetButtonsSingle2Binding.inflate(
            /* inflater = */ LayoutInflater.from(container.context),
            /* parent = */ parent,
            /* attachToParent = */ false,
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = null,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }

    /**
     * buttonType = 1：起始、结束两个按钮。
     */
    private fun inflateSplitButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogButtonsHorizontal2Binding.inflate(
            LayoutInflater.from(container.context),
            parent,
            false
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }


    /**
     * buttonType = 0：起始、结束两个按钮。
     */
    private fun inflateStackedButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogButtonsHorizontalBinding.inflate(
            LayoutInflater.from(container.context),
            parent,
            false
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }


    /**
     * buttonType = 4：仅结束按钮。
     */
    private fun inflateSingleButtonLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogButtonsSingleBinding.inflate(
            LayoutInflater.from(container.context),
            parent,
            false
        )
        // Only the end view is bound, so a single-button dialog of type 4 is configured entirely
        // through the end fields.
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = null,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }


    /**
     * buttonType = 2、3：起始、结束两个按钮（3 时隐藏起始按钮）。
     */
    private fun inflateWideButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogButtonsVerticalBinding.inflate(
            LayoutInflater.from(container.context),
            parent,
            false
        )
        // This layout is shared by types 2 and 3. The only difference lies in bindStartButton,
        // which hides the start view when buttonType is 3.
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }


    /**
     * buttonType = 5：起始、结束两个按钮。
     */
    private fun inflateCompactButtonsLayout(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        parent: ViewGroup?,
        dismiss: () -> Unit,
    ) {
        val binding = DialogTextHorizontal2Binding.inflate(
            LayoutInflater.from(container.context),
            parent,
            false
        )
        bindButtons(
            rootContainer = container,
            inflatedView = binding.root,
            startTextView = binding.btnStart,
            endTextView = binding.btnEnd,
            lifecycleOwner = lifecycleOwner,
            dismiss = dismiss
        )
    }


    /**
     * 处理数据更新：仅针对存在的按钮视图应用属性，避免不存在的布局操作报错。
     */
    private fun updateButtons(
        startTextView: HSDTTextView?,
        btn: DTDialogBtn,
        dismiss: () -> Unit,
        endTextView: HSDTTextView?,
        it: DTDialogBtn?
    ) {
        // Each present view is rebound from the emitted instance, which is this same object. The
        // whole state is therefore reapplied on every update, not only the field that changed.
        startTextView?.let { view ->
            btn.bindStartButton(view, it!!, dismiss)
        }
        endTextView?.let { view ->
            btn.bindEndButton(view, it!!, dismiss)
        }
    }

    /**
     * 发布属性更新请求，并触发对应的 View 绑定数据订阅更新。
     *
     * 该方法会在当前线程立即执行回调以修改 DTDialogBtn 定义的属性，
     * 随后通过 LiveData 进行异步通知，以触发 View 绑定数据订阅状态的刷新。
     *
     * @param params 带有 Receiver 的 Lambda，用于修改当前 DTDialogBtn 的内部属性。
     * 示例：postUpdate { this.startText = "New Title" }
     */
    fun postUpdate(params: DTDialogBtn.() -> Unit) {
        // apply runs the lambda on the calling thread and returns this, then postValue hands it to
        // the main thread. Several calls before that dispatch may collapse into one delivery,
        // which still shows all the changes because every value is the same object.
        liveData.postValue(this.apply(params))
    }
}
