/*
 * Builds a bottom-sheet dialog fragment whose view is one shared binding with three slots (title,
 * content and buttons), and sets the sheet's height, hideability and window dim. Each slot has a
 * parameter object that is created lazily and filled by the bind methods. In onCreateView that
 * object gets the slot container, the view lifecycle owner and a provider for an optional custom
 * view from the getCustom*View hooks. onDestroyView detaches those custom views again. Sizes and
 * flags come from private defaults that are read only through protected open getters, so
 * subclasses tune the sheet by overriding those getters.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.annotation.FloatRange
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.debug.layoutborder.DebugDTokenComponentBorder
import com.dordevo.hs_design_token.debug.layoutborder.LayoutBorderSwitch
import com.dordevo.hs_design_token.utils.DTHelper
import com.dordevo.hs_design_token.utils.getAlphaFraction
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.abs
import viewbinding.CommBottomSheetBinding

@Suppress("SENSELESS_COMPARISON","MemberVisibilityCanBePrivate")
open class DTCommBottomSheetDialog : BottomSheetDialogFragment(),IDTView {
    /**
     * showListener is called right after show returns and dismissListener after super.onDismiss.
     * cancelListener is handed to the dialog only in onCreateDialog, so it must be set before the
     * dialog is created.
     */
    private var showListener: DialogInterface.OnShowListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Assigned only in onCreateView; applyTopSliderAndHeight and clearLayoutViews read it and must
     * not run before that.
     */
    private lateinit var mBaseBinding: CommBottomSheetBinding
    /**
     * The three parameter objects are created on first access, whether that comes from a bind call
     * or from onCreateView. They are fields of the fragment, so the same instances are reused when
     * the view is recreated.
     */
    private val titleLazy:Lazy<DTDialogTitle>         = lazy { createTitleParams() }
    private val contentLazy:Lazy<DTDialogContent>     = lazy { createContentParams() }
    private val btnLazy:Lazy<DTDialogBtn>             = lazy { createBtnParams() }
    val titleParams:DTDialogTitle         get()    =   titleLazy.value
    val contentParams:DTDialogContent     get()    =   contentLazy.value
    val btnParams:DTDialogBtn             get()    =   btnLazy.value
    /**
     * Fraction of the display height used for both peek and max height. For example, 0.875 × 2000
     * px gives 1750 px.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var maxHeightRatio: Float = 0.875f
    /**
     * A value of 0 or less leaves the root's layout params untouched, because getContentHeightPx
     * then returns MATCH_PARENT (-1) and applyTopSliderAndHeight only applies heights above 0.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var contentHeightRatio: Float = 0f
    /**
     * hideableEnabled both shows the drag slider and makes the behavior hideable.
     * hideOnDragEnabled only does the latter.
     */
    private var hideableEnabled: Boolean = false
    private var hideOnDragEnabled: Boolean = false
    override fun getTheme(): Int {
        return R.style.DTBottomSheetDialogStyle
    }
    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An anonymous BottomSheetDialog subclass adds two things: it clears the sheet background,
        // and it hides the keyboard on outside taps.
        val bottomSheetDialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun setContentView(view: View) {
                super.setContentView(view)
                // Clears the default sheet background once the container is laid out
                (view.parent as? ViewGroup)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        bottomSheet.post {
                            // The background change runs between MethodInfo's enter and end calls;
                            // keep that pair balanced around any code added to this block.
                            MethodInfo.onClickEventEnter(bottomSheet, javaClass)
                            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                            MethodInfo.onClickEventEnd()
                        }
                    }
            }

            // Hides the soft keyboard when a touch ends outside the focused EditText
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                // Only the end of a gesture is checked, so down and move events pass through with
                // focus unchanged.
                if (ev.action == MotionEvent.ACTION_UP) {
                    // With nothing focused there is no keyboard target, so the event is dispatched
                    // as usual.
                    val view = currentFocus ?: return super.dispatchTouchEvent(ev)
                    if (shouldHideSoftInput(view, ev)) {
                        // Focus is cleared before the keyboard is hidden. The same touch is still
                        // dispatched below, so the tapped view still receives it.
                        view.clearFocus()
                        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        if (inputMethodManager is InputMethodManager) {
                            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }
                }
                return super.dispatchTouchEvent(ev)
            }
        }
        bottomSheetDialog.setOnCancelListener(cancelListener)
        return configureBottomSheet(bottomSheetDialog)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the dialog attaches the returned root itself.
        mBaseBinding = CommBottomSheetBinding.inflate(inflater, container, false)
        // Runs after the binding exists but before the slots are filled, so the slider and root
        // height are set first.
        applyTopSliderAndHeight()
        inflateTitleLayout(inflater, container, savedInstanceState)
        inflateContentLayout(inflater, container, savedInstanceState)
        inflateButtonLayout(inflater, container, savedInstanceState)
        return mBaseBinding.root
    }

    override fun onDestroyView() {
        // The parameter objects outlive the view, so their custom views are taken out of the old
        // slot containers before the hierarchy is torn down.
        clearLayoutViews()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so its background and dim can be changed here.
        applyWindowDim()
    }
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            // The debug border and navigation bar adjustment run only after super, once the view
            // is attached to the fragment.
            applyDebugBorder()
            DTHelper.adapterNavBar(view)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    protected open fun shouldHideSoftInput(v: View?, event: MotionEvent?): Boolean {
        // True only when the focused view is an EditText and the touch is not inside it according
        // to isTouchInsideView. Any other focused view keeps the keyboard open.
        return v != null && v is EditText && !v.isTouchInsideView(event)
    }

    fun show(fragmentManager: FragmentManager){
        // The tag defaults to the class's simple name, so two instances of the same class share a
        // tag.
        show(fragmentManager, javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The listener gets whatever dialog holds right after super.show returns.
        showListener?.onShow(dialog)
    }

    fun show(transaction: FragmentTransaction){
        show(transaction, javaClass.simpleName)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Returns the back-stack id from super and then notifies showListener.
        return super.show(transaction, tag).also {
            showListener?.onShow(dialog)
        }
    }
    /**
     * Each hook returns null by default. It is called through the customViewProvider lambda given
     * to the slot's inflateLayout, not directly in onCreateView.
     */
    protected open fun getCustomTitleView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null

    protected open fun getCustomContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null

    protected open fun getCustomButtonView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null

    /**
     * This and the next three overrides call super first, then report the same lifecycle event to
     * FragmentTrackHelper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    fun bindTitleSpace(params: DTDialogTitle.() -> Unit) {
        // Each title binder sets its style code before queueing the block through postUpdate.
        // Style 6 is also the default from createTitleParams, so this call reasserts the default.
        titleParams.setLayoutStyle(6)
        titleParams.postUpdate(params)
    }

    fun bindTitleInfo(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(5)
        titleParams.postUpdate(params)
    }

    fun bindTitleEndText(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(4)
        titleParams.postUpdate(params)
    }

    fun bindTitleEndIcon(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(3)
        titleParams.postUpdate(params)
    }

    fun bindContentMsg(params: DTDialogContent.() -> Unit) {
        // The content binders differ only in the type code, 0 or 1, set before the block is
        // queued.
        contentParams.setContentType(0)
        contentParams.postUpdate(params)
    }

    fun bindContentList(params: DTDialogContent.() -> Unit) {
        contentParams.setContentType(1)
        contentParams.postUpdate(params)
    }

    fun bindBtnSingle(params: DTDialogBtn.() -> Unit) {
        // The button binders set codes 10 to 13, one per binder, before queueing the block.
        btnParams.setButtonType(11)
        btnParams.postUpdate(params)
    }

    fun bindBtnSingle2(params: DTDialogBtn.() -> Unit) {
        btnParams.setButtonType(12)
        btnParams.postUpdate(params)
    }

    fun bindBtnHorizontal(params: DTDialogBtn.() -> Unit) {
        btnParams.setButtonType(10)
        btnParams.postUpdate(params)
    }

    fun bindBtnHorizontalNormal(params: DTDialogBtn.() -> Unit) {
        btnParams.setButtonType(13)
        btnParams.postUpdate(params)
    }

    open fun getDimAmount(): Float {
        // Takes the alpha of the mask colour as a 0–1 fraction. It falls back to 0.5 when context
        // is null, meaning the fragment is not attached.
        return context?.let { R.color.color_activityviews_mask_bg.toResColor(it).getAlphaFraction() } ?: 0.5f
    }

    @FloatRange(from = 0.0, to = 1.0)
    protected open fun getContentHeightRatio(): Float = contentHeightRatio

    @CallSuper
    protected open fun applyTopSliderAndHeight() {
        mBaseBinding.topDragSlider.visibility = if (isHideable()) View.VISIBLE else View.GONE
        val contentHeight = getContentHeightPx()
        if (contentHeight > 0) {
            // For example, a ratio of 0.5 on a 2000 px display replaces the root params with
            // MATCH_PARENT × 1000 px.
            mBaseBinding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentHeight
            )
        }
    }

    open fun applyWindowDim() {
        dialog?.window?.run {
            // The window background is always made transparent. The dim is changed only when
            // getDimAmount returns a value from 0 to 1, so an override returning, say, -1 keeps
            // the theme's dim.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dimAmount = getDimAmount()
            if (dimAmount in 0.0f..1.0f) {
                attributes = attributes.apply {
                    this.dimAmount = dimAmount
                }
            }
        }
    }

    protected open fun getPeekHeightPx(): Int {
        // A ratio of 0 or less means the full display height. The product is truncated by toInt,
        // so 0.875 × 1999 = 1749.1 becomes 1749.
        val maxRatio = getMaxHeightRatio()
        return when {
            maxRatio <= 0f -> screenHeightFraction(1f)
            else -> screenHeightFraction(maxRatio)
        }.toInt()
    }

    @FloatRange(from = 0.0, to = 1.0)
    protected open fun getMaxHeightRatio(): Float = maxHeightRatio

    protected open fun getContentHeightPx(): Int {
        val ratio = getContentHeightRatio()
        // MATCH_PARENT is negative, which applyTopSliderAndHeight treats as "no fixed height".
        if (ratio <= 0f) return ViewGroup.LayoutParams.MATCH_PARENT
        return screenHeightFraction(ratio).toInt()
    }

    protected open fun isHideable(): Boolean = hideableEnabled

    protected open fun isHideOnDrag(): Boolean = hideOnDragEnabled

    private fun configureBottomSheet(dialog: BottomSheetDialog): BottomSheetDialog {
        // With dismiss animation off, dismissing skips the slide-down animation.
        dialog.setDismissWithAnimation(false)
        // The behavior must be hideable if either flag is set, because SlideHideCallback can only
        // move it to STATE_HIDDEN when hiding is allowed.
        dialog.behavior.isHideable = isHideable()||isHideOnDrag()
        // Peek and max height get the same value, so the sheet opens at its tallest and cannot
        // expand beyond that.
        dialog.behavior.peekHeight = getPeekHeightPx()
        dialog.behavior.maxHeight = getPeekHeightPx()
        dialog.behavior.addBottomSheetCallback(SlideHideCallback(dialog))
        return dialog
    }

    private fun applyDebugBorder() {
        // Does nothing unless the layout-border switch is on.
        if (LayoutBorderSwitch.isOpenLayoutBorder().not())return
        DebugDTokenComponentBorder.INSTANCE
            .drawBorder(dialog)
    }

    private fun inflateTitleLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // The title and button slots get a default action that dismisses the dialog; the content
        // slot gets none.
        titleParams.inflateLayout(
            parent = mBaseBinding.layoutTitle,
            lifecycleOwner = viewLifecycleOwner,
            viewContainer = container,
            customViewProvider = {
                getCustomTitleView(inflater, container, savedInstanceState)
            },
            defaultActionHandler = { dismiss() }
        )
    }

    private fun inflateContentLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        contentParams.inflateLayout(
            parent = mBaseBinding.layoutContent,
            lifecycleOwner = viewLifecycleOwner,
            viewContainer = container,
            customViewProvider = {
                getCustomContentView(inflater, container, savedInstanceState)
            }
        )
    }

    private fun inflateButtonLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        btnParams.inflateLayout(
            parent = mBaseBinding.layoutButton,
            lifecycleOwner = viewLifecycleOwner,
            viewContainer = container,
            customViewProvider = {
                getCustomButtonView(inflater, container, savedInstanceState)
            },
            defaultActionHandler = { dismiss() }
        )
    }

    private fun clearLayoutViews() {
        mBaseBinding.layoutTitle.removeView(titleParams.customView)
        mBaseBinding.layoutContent.removeView(contentParams.customView)
        mBaseBinding.layoutButton.removeView(btnParams.customView)
        // Returns true by default, so custom views are dropped and the hooks are asked again the
        // next time the view is created. Overriding it to return false keeps the views held by the
        // parameter objects.
        if (shouldReleaseParams()) {
            titleParams.customView = null
            contentParams.customView = null
            btnParams.customView = null
        }
    }

    protected open fun shouldReleaseParams(): Boolean = true

    private fun screenHeightFraction(ratio: Float): Float {
        // Reads resources, so it must only be called while the fragment is attached. For example,
        // a 2000 px height × 0.5 gives 1000f.
        return resources.displayMetrics.heightPixels.times(ratio)
    }


    companion object {
        private fun createTitleParams(): DTDialogTitle =
            (DTDialogTitle()).apply {
                // Gives the title a style code even when no title binder is ever called.
                setLayoutStyle(6)
            }

        private fun createContentParams(): DTDialogContent = DTDialogContent()

        private fun createBtnParams(): DTDialogBtn = DTDialogBtn()

    }

    // Hides the sheet when it is settling after having slid at least halfway
    private class SlideHideCallback(
        private val dialog: BottomSheetDialog
    ) : BottomSheetBehavior.BottomSheetCallback() {

        /**
         * onStateChanged receives no offset, so the last offset from onSlide is kept here. It
         * starts at 0, so a state change before any slide never hides the sheet.
         */
        private var lastSlideOffset: Float = 0f

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            lastSlideOffset = slideOffset
            hideIfSlidFarEnough(slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            hideIfSlidFarEnough(lastSlideOffset)
        }

        private fun hideIfSlidFarEnough(slideOffset: Float) {
            // Acts only while the sheet is settling, that is after the user has let go of it.
            if (dialog.behavior.state != BottomSheetBehavior.STATE_SETTLING) {
                return
            }
            // The offset runs from -1 (hidden) through 0 (collapsed). Settling at -0.6 hides the
            // sheet; settling at -0.3 lets it return.
            if (abs(slideOffset) >= 0.5f) {
                dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
