/*
 * Wraps a subclass's own content view in a shared dialog frame with a title, a cancel and confirm
 * button pair, a close icon and either centred or bottom-sheet placement. When the fragment is
 * shown, onCreateView inflates the frame and asks the subclass for its content. onViewCreated then
 * wires the clicks, attaches the content, calls initViews, copies the stored settings onto the
 * views and finally sizes the window. Most setters only store fields that updateButtons and
 * setupWindow read in onViewCreated, so they must be called before the dialog is shown to have any
 * effect. A confirm click asks the subclass for a typed result and passes it to both the confirm
 * listener and the confirm callback.
 */
package com.dordevo.trade.common.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResDrawable
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setSize
import trade.binding.CommonDialogBinding
import kotlin.jvm.JvmOverloads

@Instrumented
abstract class CommonDialogFragment<T : Any?> : BaseDialogFragment() {
    /**
     * Set through hideButtons; a hidden button stays hidden whichever ButtonStyle is active.
     */
    private var hideCancel: Boolean = false
    private var hideConfirm: Boolean = false
    /**
     * maxHeight and widthRatio are both initialised from this value, so with it at zero both
     * limits start out disabled.
     */
    private var defaultWidthRatio: Float = 0f
    /**
     * Assigned in onCreateView; the getters that return its views throw if called before that.
     */
    protected lateinit var mBaseBinding: CommonDialogBinding
    /**
     * Built by the subclass in onCreateView and attached to layoutContent only in
     * bindClickListeners.
     */
    private lateinit var mContentView: View
    /**
     * When set, replaces the default dismiss on the close icon rather than running in addition to
     * it.
     */
    private var closeListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: OnConfirmListener<T>? = null
    private var lifecycleListener: DialogLifecycleListener? = null

    /**
     * Receives the value from getConfirmResult together with whichever confirm button was clicked.
     */
    interface OnConfirmListener<T> {
        fun onConfirm(result: T, v: View)
    }

    /**
     * Runs after confirmListener on each confirm click; stored by setOnConfirm or by
     * setConfirmButton.
     */
    private var confirmCallback: ((T, View) -> Unit)? = null

    /**
     * Null or empty keeps whatever text the layout already gives tvTitle.
     */
    private var title: CharSequence? = null

    private var boldTitle: Boolean = true

    private var hideTitle: Boolean = false

    private var cancelText: String? = null

    private var boldCancel: Boolean = true

    private var confirmText: String? = null

    private var boldConfirm: Boolean = false

    private var closeIcon: Drawable? = null
    private var background: Drawable? = null

    /**
     * SHAPE shows btnStart and btnEnd; NO_SHAPE shows the NoShape pair plus the horizontal divider
     * and, when both are visible, the vertical one.
     */
    enum class ButtonStyle {
        SHAPE, NO_SHAPE
    }

    private var bottomSheet: Boolean = false

    private var fullScreen: Boolean = false

    private var fillContent: Boolean = false

    /**
     * Defaults to true, so the close icon appears only if hideButtons is called with hideClose set
     * to false.
     */
    private var hideClose: Boolean = true

    var buttonStyle: ButtonStyle = ButtonStyle.SHAPE

    private var cancelOnTouchOutside: Boolean = true

    /**
     * A value of -1 means the real screen height, a positive value caps the dialog height in
     * pixels, and 0 applies no cap.
     */
    private var maxHeight: Float = defaultWidthRatio

    /**
     * Below 1 this is a fraction of the real screen width, 1 or more is an absolute pixel width,
     * and 0 or less skips width limiting.
     */
    private var widthRatio: Float = maxHeight

    // 控制弹窗的整体高度
    var heightRatio: Float = 0.9f

    /**
     * The returned view is added to layoutContent later, so it must not already have a parent.
     */
    protected abstract fun getContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    /**
     * Receives the frame root after the content is attached; updateButtons runs afterwards and can
     * overwrite title or button text set here.
     */
    protected abstract fun initViews(root: View)

    /**
     * Called again on every confirm click, so it should read the current state of the content.
     */
    protected abstract fun getConfirmResult(): T

    fun setFillContent(fillContent: Boolean) {
        this.fillContent = fillContent
    }

    /**
     * setStyle only applies if it is called before the dialog is created. Note that setFillContent
     * alone changes sizing through isFullScreen but never applies this style.
     */
    fun setFullScreen(full: Boolean) {
        fullScreen = full
        if (isFullScreen()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen)
        }
    }

    /**
     * Neither path dismisses the dialog. Overrides should call super to keep the listener and the
     * callback working.
     */
    protected open fun onConfirm(result: T, v: View) {
        this.confirmListener?.onConfirm(result, v);
        this.confirmCallback?.invoke(result, v);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBaseBinding = CommonDialogBinding.inflate(inflater, container, false)
        // This is inflated without attaching. bindClickListeners adds it to layoutContent.
        mContentView = getContentView(inflater, container, savedInstanceState)
        return mBaseBinding.root
    }

    /**
     * The listener is notified before the base class tears the dialog down.
     */
    override fun onDismiss(dialog: DialogInterface) {
        lifecycleListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The content is attached before initViews so the subclass can find its views under the
        // root. setupWindow comes last because its posted sizing measures the filled layout.
        bindClickListeners()

        initViews(mBaseBinding.root)

        updateButtons()

        setupWindow()
    }

    private fun loadDrawable(@DrawableRes id: Int) = id.toResDrawable(context)

    private fun bindClickListeners() {
        // A custom close listener takes over completely and must dismiss the dialog itself if it
        // needs to close.
        mBaseBinding.ivClose.setOnClickListener {
            if (closeListener != null) {
                closeListener?.onClick(it)
            } else {
                dismiss()
            }
        }

        // Both cancel variants share this rule; only the one matching buttonStyle is visible.
        mBaseBinding.btnStart.setOnClickListener {
            if (cancelListener != null) {
                cancelListener?.onClick(it)
            } else {
                dismiss()
            }
        }

        mBaseBinding.btnStartNoShape.setOnClickListener {
            if (cancelListener != null) {
                cancelListener?.onClick(it)
            } else {
                dismiss()
            }
        }

        // Confirm never dismisses on its own, so closing is left to onConfirm or its listeners.
        mBaseBinding.btnEnd.setOnClickListener {
            onConfirm(getConfirmResult(), it)
        }
        mBaseBinding.btnEndNoShape.setOnClickListener {
            onConfirm(getConfirmResult(), it)
        }

        mBaseBinding.layoutContent.addView(mContentView)
    }

    /**
     * onShow fires before the fragment transaction runs, and the dialog is added with an empty
     * tag.
     */
    fun show(fragmentManager: FragmentManager) {
        lifecycleListener?.onShow()
        super.show(fragmentManager, "")
    }

    fun show(transaction: FragmentTransaction) {
        lifecycleListener?.onShow()
        super.show(transaction, "")
    }

    private fun isFullScreen(): Boolean {
        return fullScreen || fillContent
    }

    /**
     * For example, with a real width of 1080, widthRatio 0.8 and a measured view width of 1000,
     * the width becomes 864. With a real height of 2400 and the default heightRatio of 0.9, the
     * limit is 2160, so a 2300 px view is set to 2160. A view that is already shorter keeps its
     * height.
     */
    private fun computeLayoutParams(params: WindowManager.LayoutParams): WindowManager.LayoutParams {
        val realWidth = getRealWidth()
        val realHeight = getRealHeight()

        if (isFullScreen()) {
            params.width = realWidth
            params.height = realHeight
            mBaseBinding.root.setSize(params.width, params.height)
            if (fillContent) {
                mContentView.setSize(params.width, params.height)
            }
        } else if (widthRatio > 0f) {
            // This is read inside the posted runnable, so the view has already been measured; an
            // absent view counts as 0 and is never narrowed.
            val width = view?.width ?: 0

            if (widthRatio < 1) {
                // ratio of the screen width
                if (width > (realWidth * widthRatio)) {
                    params.width = (realWidth * widthRatio).toInt()
                }
            } else {
                // absolute width
                if (width > widthRatio) {
                    params.width = widthRatio.toInt()
                }
            }
        }
        val realH = view?.height ?: 0

        // a max height of -1 stands for the full screen height
        if (maxHeight == -1f) {
            // Overwrites the field, so later calls reuse this pixel height instead of -1.
            maxHeight = realHeight.toFloat()
        }
        // The -9999 value marks "no limit" and survives only when neither heightRatio nor
        // maxHeight is positive.
        var expectedH: Float = -9999f
        if (heightRatio > 0 || maxHeight > 0) {
            expectedH = if (heightRatio < 1) realHeight * heightRatio else heightRatio
            if (maxHeight > 0) {
                expectedH = minOf(expectedH, maxHeight)
            }
        }
        // The height is only ever shrunk, and only when the laid-out view is taller than the
        // limit.
        val expectedHeight = if (expectedH > 0 && realH > expectedH) {
            expectedH.toInt()
        } else {
            -1
        }
        if (expectedHeight > 0) {
            params.height = expectedHeight
        }
        return params
    }

    /**
     * Empty text leaves the layout's label. The button is shown only if it matches the active
     * style and hideConfirm is false.
     */
    private fun bindConfirmButton(button: AppCompatTextView, visible: Boolean) {
        if (!confirmText.isNullOrEmpty()) {
            button.text = confirmText
        }

        button.paint.isFakeBoldText = boldConfirm
        button.isVisible = visible && !hideConfirm
    }

    private fun bindCancelButton(button: AppCompatTextView, visible: Boolean) {
        if (!cancelText.isNullOrEmpty()) {
            button.text = cancelText
        }

        button.paint.isFakeBoldText = boldCancel
        button.isVisible = visible && !hideCancel
    }

    @JvmOverloads
    fun hideButtons(hideCancel: Boolean, hideConfirm: Boolean = false, hideClose: Boolean = true) {
        this.hideCancel = hideCancel
        this.hideConfirm = hideConfirm
        this.hideClose = hideClose
    }

    fun setHideTitle(hide: Boolean) {
        hideTitle = hide
    }

    /**
     * For example, with NO_SHAPE and hideConfirm set, the vertical divider is hidden and
     * btnStartNoShape gets the plain background instead of a bottom-left corner shape.
     */
    private fun updateButtons() {
        updateTitle()

        bindCancelButton(mBaseBinding.btnStart, buttonStyle == ButtonStyle.SHAPE)
        bindCancelButton(mBaseBinding.btnStartNoShape, buttonStyle != ButtonStyle.SHAPE)

        bindConfirmButton(mBaseBinding.btnEnd, buttonStyle == ButtonStyle.SHAPE)
        bindConfirmButton(mBaseBinding.btnEndNoShape, buttonStyle != ButtonStyle.SHAPE)

        mBaseBinding.divider.isVisible = buttonStyle != ButtonStyle.SHAPE

        mBaseBinding.vDividerBtn.isVisible = if (buttonStyle == ButtonStyle.SHAPE) {
            false
        } else {
            !(hideCancel || hideConfirm)
        }

        // When only one no-shape button remains it takes the plain background; when both show,
        // each takes the corner shape on its own side.
        if (buttonStyle != ButtonStyle.SHAPE) {
            if (hideCancel || hideConfirm) {
                if (!hideCancel) {
                    mBaseBinding.btnStartNoShape.background = loadDrawable(R.drawable.button_no_shape_bg)
                }
                if (!hideConfirm) {
                    mBaseBinding.btnEndNoShape.background = loadDrawable(R.drawable.button_no_shape_bg)
                }
            } else {
                mBaseBinding.btnStartNoShape.background = loadDrawable(R.drawable.button_no_shape_bg_bottom_left_corner)
                mBaseBinding.btnEndNoShape.background = loadDrawable(R.drawable.button_no_shape_bg_bottom_right_corner)
            }
        }

        mBaseBinding.ivClose.apply {
            isVisible = !hideClose

            if (!hideClose) {
                // Falls back to the built-in close drawable when no icon was supplied.
                setImageDrawable(closeIcon ?: loadDrawable(R.drawable.close_black))
            }
        }

        // Skipped if the dialog does not exist yet.
        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    private fun updateTitle() {
        mBaseBinding.tvTitle.run {
            isVisible = !hideTitle
        }
        // When the title is hidden, its text and boldness are left untouched.
        if (hideTitle) return
        mBaseBinding.tvTitle.run {
            if (!title.isNullOrEmpty()) {
                text = title
            }

            paint.isFakeBoldText = boldTitle
        }
    }

    @JvmOverloads
    fun setTitle(title: CharSequence?, bold: Boolean = true) {
        this.title = title
        this.boldTitle = bold
    }

    @JvmOverloads
    fun setTitle(@StringRes title: Int, bold: Boolean = true) {
        // The string is resolved at call time, not when the dialog is shown.
        this.title = ResourceUtils.getStringById(title)
        this.boldTitle = bold
    }

    fun setCancelOnTouchOutside(cancelOnTouchOutside: Boolean) {
        this.cancelOnTouchOutside = cancelOnTouchOutside
    }

    fun setCloseIcon(icon: Int, listener: View.OnClickListener? = null) {
        setCloseIcon(loadDrawable(icon), listener)
    }

    fun setCloseIcon(icon: Drawable?, listener: View.OnClickListener? = null) {
        closeIcon = icon
        this.closeListener = listener
    }

    fun setBackground(background: Drawable?) {
        this.background = background
    }

    fun setBackgroundRes(@DrawableRes background: Int) {
        this.background = loadDrawable(background)
    }

    /**
     * Always returns the SHAPE variant, even when buttonStyle is NO_SHAPE.
     */
    fun getCancelButton(): TextView {
        return mBaseBinding.btnStart
    }

    fun getConfirmButton(): TextView {
        return mBaseBinding.btnEnd
    }

    /**
     * getMetrics reports the area available to the app, which can be smaller than getRealMetrics
     * below because system decorations are excluded.
     */
    protected fun getDisplayMetrics(): DisplayMetrics {
        val wm = mBaseBinding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics
    }

    protected fun getRealDisplayMetrics(): DisplayMetrics {
        val wm = mBaseBinding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics
    }

    protected fun getRealHeight(): Int {
        return getRealDisplayMetrics().heightPixels
    }

    protected fun getDisplayHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    protected fun getRealWidth(): Int {
        return getRealDisplayMetrics().widthPixels
    }

    @CallSuper
    protected open fun setupWindow() {
        // Without a window nothing is sized, and the posted layout pass is never scheduled.
        val window = dialog?.window ?: return
        val layoutParams = window.attributes ?: return
        val metrics = resources.displayMetrics
        val baseWidth: Int = metrics.widthPixels

        mBaseBinding.root.run {
            if (bottomSheet) {
                background =
                    this@CommonDialogFragment.background ?: loadDrawable(R.drawable.bg_shape_common_bottom_sheet_dialog)
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                window.setWindowAnimations(R.style.bottomDialogWindowAnim)
            } else {
                background = this@CommonDialogFragment.background ?: loadDrawable(R.drawable.widget_dialog_bg_shape)
                // For example, a 1080 px wide display starts the dialog at 864 px wide;
                // computeLayoutParams may narrow it further later.
                layoutParams.width = (baseWidth * 0.8).toInt()
            }
        }

        // Makes the window itself transparent so only the rounded background of the root is drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Posting defers sizing until after layout, so computeLayoutParams sees real view sizes.
        view?.post {
            window.attributes = computeLayoutParams(layoutParams)
        }
    }

    fun setBottomSheet(enable: Boolean) {
        bottomSheet = enable
    }

    fun setLifecycleListener(lifecycleListener: DialogLifecycleListener?) {
        this.lifecycleListener = lifecycleListener
    }

    /**
     * Passing a null listener clears any earlier one and restores the default dismiss.
     */
    @JvmOverloads
    fun setCancelButton(@StringRes text: Int, bold: Boolean, listener: View.OnClickListener? = null) {
        cancelText = ResourceUtils.getStringById(text)
        boldCancel = bold
        cancelListener = listener
    }

    @JvmOverloads
    fun setCancelButton(text: String?, bold: Boolean, listener: View.OnClickListener? = null) {
        cancelText = text
        boldCancel = bold
        cancelListener = listener
    }

    /**
     * Unlike setCancelButton, a null callback here keeps the previously stored confirm callback.
     */
    @JvmOverloads
    fun setConfirmButton(@StringRes id: Int, bold: Boolean, onConfirm: ((T, View) -> Unit)? = null) {
        confirmText = ResourceUtils.getStringById(id)
        boldConfirm = bold
        onConfirm?.let {
            setOnConfirm(onConfirm)
        }
    }

    @JvmOverloads
    fun setConfirmButton(text: String?, bold: Boolean, onConfirm: ((T, View) -> Unit)? = null) {
        confirmText = text
        boldConfirm = bold
        onConfirm?.let {
            setOnConfirm(onConfirm)
        }
    }

    fun setOnConfirm(onConfirm: (T, View) -> Unit) {
        confirmCallback = onConfirm
    }

    /**
     * onShow is fired by the show overloads, and onDismiss is fired from the onDismiss override.
     */
    interface DialogLifecycleListener {
        fun onShow()
        fun onDismiss()
    }

    fun getTitleView(): TextView {
        return mBaseBinding.tvTitle
    }
}
