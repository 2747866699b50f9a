/*
 * Shows a RecyclerView adapter's items in a dimmed, card-styled drop-down PopupWindow tied to an
 * anchor view, and closes it when that anchor goes away. The companion's create builds a
 * RecyclerView inside a FrameLayout inside a CardView, measures that tree once to find the card's
 * padding inset, and passes the window and insets to the private constructor. Each show attaches
 * an attach-state listener to the anchor and, when the activity is a FragmentActivity, fragment
 * lifecycle callbacks. detachAnchor, set as the window's dismiss listener, removes both whenever
 * the popup closes.
 */
package com.dordevo.core.uikit.dropdownpopup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.core.uikit.R
import com.draledor.expand.resolveThemeColor
import kotlin.math.roundToInt

class TradeRecyclerDropDownPopup private constructor(
    private val activity: Activity,
    private val popupWindow: PopupWindow,
    private val contentInsetLeftPx: Int,
    private val contentInsetTopPx: Int,
) {

    /**
     * Every dp value is converted to pixels in create; the divider colour and height are only read
     * when showDivider is true.
     */
    data class Style(
        val cornerRadiusDp: Float = 4f,
        val shadowElevationDp: Float = 8f,
        val showDivider: Boolean = false,
        @ColorRes val dividerColorRes: Int = R.color.hs_divider,
        val dividerHeightDp: Float = 0.5f,
        val paddingTopDp: Float = 0f,
        val paddingBottomDp: Float = 0f,
    )

    /**
     * Non-null only between attachAnchor and detachAnchor, so the fragment and visibility checks
     * act on the anchor of the current showing and no other.
     */
    private var anchorView: View? = null
    private var fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Removing the anchor from its window dismisses the popup, and the dismiss listener then
     * removes this listener as well.
     */
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit

        override fun onViewDetachedFromWindow(v: View) {
            dismiss()
        }
    }

    init {
        // Every way the window can close, including outside touches and back, ends here, so
        // listeners and callbacks do not outlive the visible popup.
        popupWindow.setOnDismissListener { detachAnchor() }
    }

    /**
     * Dims the window behind the popup; skipped if the popup root has no window layout params.
     */
    private fun applyDimBackground() {
        // The content view's root only carries WindowManager.LayoutParams once the popup is in a
        // window, so this must run after showAsDropDown.
        val root = popupWindow.contentView.rootView ?: return
        val lp = root.layoutParams as? WindowManager.LayoutParams ?: return
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return

        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.55f
        windowManager.updateViewLayout(root, lp)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun show(anchorView: View, xOff: Int, yOff: Int) {
        // A detached or hidden anchor returns silently, before any listener is attached.
        if (!anchorView.isAttachedToWindow || !anchorView.isShown) return

        attachAnchor(anchorView)

        try {
            // Subtracting the insets lines the visible card edge, not its transparent shadow
            // padding, up with the anchor plus offset; with an 8 px inset and xOff 0, the window
            // is placed at -8.
            popupWindow.showAsDropDown(
                anchorView,
                xOff - contentInsetLeftPx,
                yOff - contentInsetTopPx,
            )
        } catch (t: Throwable) {
            // Avoid leaving listeners attached if show fails for any reason.
            detachAnchor()
            throw t
        }

        applyDimBackground()
        // Closes the popup again if the anchor is no longer shown by the time the window is up.
        dismissIfAnchorHidden()
    }

    private fun attachAnchor(anchorView: View) {
        // Clearing first means a second show with another anchor leaves no listener or callback on
        // the old one.
        detachAnchor()
        this.anchorView = anchorView
        anchorView.addOnAttachStateChangeListener(attachStateListener)
        registerFragmentCallbacks()
    }

    private fun registerFragmentCallbacks() {
        val fragmentActivity = activity as? FragmentActivity ?: return

        val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            // Pausing the fragment that holds the anchor, or destroying its view, closes the
            // popup.
            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                dismissIfAnchorInFragment(f)
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                dismissIfAnchorInFragment(f)
            }
        }

        fragmentCallbacks = callbacks
        // The true flag makes the callbacks also fire for child fragments at any depth.
        fragmentActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, true)
    }

    private fun detachAnchor() {
        anchorView?.removeOnAttachStateChangeListener(attachStateListener)
        unregisterFragmentCallbacks()
        anchorView = null
    }

    private fun unregisterFragmentCallbacks() {
        val callbacks = fragmentCallbacks ?: return
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null) {
            fragmentActivity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        }
        // Reset even when the activity is not a FragmentActivity, so a later attach starts clean.
        fragmentCallbacks = null
    }

    private fun dismissIfAnchorHidden() {
        val view = anchorView ?: return
        if (!view.isAttachedToWindow || !view.isShown) dismiss()
    }

    private fun dismissIfAnchorInFragment(fragment: Fragment) {
        val fragmentView = fragment.view ?: return
        val local = anchorView ?: return
        if (isDescendantOf(local, fragmentView)) dismiss()
    }

    /**
     * The start view itself counts as a match; the walk ends at the first parent that is not a
     * View.
     */
    private fun isDescendantOf(start: View?, parent: View): Boolean {
        var view = start
        while (view != null) {
            if (view === parent) return true
            view = view.parent as? View
        }
        return false
    }

    companion object {
        fun create(
            activity: Activity,
            adapter: RecyclerView.Adapter<*>,
            widthDp: Int,
            style: Style,
        ): TradeRecyclerDropDownPopup {
            // Used as the list's minimum width, so wider items can still make the popup grow
            // beyond it.
            val widthPx = dp(activity, widthDp.toFloat())

            val recyclerView = RecyclerView(activity).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                itemAnimator = null
                layoutManager = LinearLayoutManager(activity)
                this.adapter = adapter
                isNestedScrollingEnabled = false
                // Turning off clipping lets items scroll through the top and bottom padding
                // instead of being cut at it.
                clipToPadding = false
                val pt = dp(activity, style.paddingTopDp)
                val pb = dp(activity, style.paddingBottomDp)
                setPadding(0, pt, 0, pb)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )
                minimumWidth = widthPx

                if (style.showDivider) {
                    addItemDecoration(
                        DropDownDividerDecoration(
                            style.dividerColorRes.resolveThemeColor(),
                            dp(activity, style.dividerHeightDp),
                        ),
                    )
                }
            }

            val contentContainer = FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )
                addView(recyclerView)
            }

            val popupRoot = CardView(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )
                radius = dp(activity, style.cornerRadiusDp).toFloat()
                cardElevation = dp(activity, style.shadowElevationDp).toFloat()
                maxCardElevation = cardElevation
                useCompatPadding = true
                preventCornerOverlap = false
                setCardBackgroundColor(R.color.hs_foreground.resolveThemeColor())
                addView(contentContainer)
            }

            // Measuring with UNSPECIFIED sizes the tree from its content alone, before any window
            // exists, which the inset calculation below needs.
            popupRoot.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )

            // With compat padding on, the card is larger than its content on every side; half the
            // difference is taken as one side's inset, so a 216 px card around 200 px of content
            // gives 8, and a negative result is clamped to 0.
            val insetLeftPx = ((popupRoot.measuredWidth - contentContainer.measuredWidth) / 2)
                .coerceAtLeast(0)
            val insetTopPx = ((popupRoot.measuredHeight - contentContainer.measuredHeight) / 2)
                .coerceAtLeast(0)

            val popupWindow = PopupWindow(
                popupRoot,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true,
            ).apply {
                isOutsideTouchable = true
                // A transparent background keeps the card's corners and shadow visible and lets
                // outside touches dismiss the window.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            }

            return TradeRecyclerDropDownPopup(activity, popupWindow, insetLeftPx, insetTopPx)
        }

        /**
         * The result is rounded to whole pixels, so 0.5 dp at density 3 becomes 1.5 and then 2 px.
         */
        fun dp(activity: Activity, value: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                activity.resources.displayMetrics,
            ).roundToInt()
        }

    }
}
