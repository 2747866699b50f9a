/*
 * Provides protected factory helpers that subclasses use to build guide pages and relative guides
 * around highlighted views or rectangles. Text, bubble and image page builders all pass through
 * getLayoutGuidePage(highlight, layoutRes, gravity, paddingDp, offsetRelative, callback). That
 * method gets a RelativeGuide from getRelativeGuide and wraps it with its highlight in a
 * HighlightRelativeGuide list. The list-based getLayoutGuidePage then creates the GuidePage, sets
 * any page layout and registers each highlight by subtype. When a layout is inflated, the private
 * bind helpers look up the fixed ids imageView, textView or bubble_tv, so each fixed layout must
 * contain the view it binds. The class keeps no state, and the shorter overloads fill in
 * Gravity.BOTTOM, zero padding and no offset.
 */
package com.draledor.guide

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.example.guide.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnLayoutInflatedListener
import com.draledor.guide.model.GuidePage
import com.draledor.guide.model.Highlight
import com.draledor.guide.model.HighlightRectF
import com.draledor.guide.model.HighlightView
import com.draledor.guide.model.RelativeGuide
import com.draledor.guide.model.RelativeGuide.RelativeInfo
import com.draledor.stock.ext.setSize

open class GuideBase {

    /**
     * Pairs one highlight with an optional guide placed relative to it. The list-based
     * getLayoutGuidePage takes a list of these pairs and registers each one on a page.
     */
    class HighlightRelativeGuide(var highlight: Highlight, private var relativeGuide: RelativeGuide? = null){

        /**
         * Returns the paired guide, which may be null; null is passed on to GuidePage as it is.
         */
        fun getRelativeGuide2() = relativeGuide

    }

    /**
     * Unit conversion goes through UiUtil so every dp value in this class is scaled the same way
     * before it reaches the guide model.
     */
    protected fun dpToPxFloat(dp: Float): Float {
        return UiUtil.dipToPxFloat(dp)
    }

    protected fun dpToPxInt(dp: Int): Int {
        return UiUtil.dipToPxInt(dp)
    }

    /**
     * Builds an offset whose margins are given in dp; JvmOverloads lets Java callers pass any
     * leading subset of the arguments. The default gravity of 0 is passed on unchanged.
     */
    @JvmOverloads
    protected fun getOffsetRelative(
        leftMarginDp: Float = 0f,
        topMarginDp: Float = 0f,
        rightMarginDp: Float = 0f,
        bottomMarginDp: Float = 0f,
        gravity: Int = 0
    ): RelativeInfo {
        // RelativeInfo takes gravity first, then left, top, right and bottom. Each margin is
        // converted as a float and then truncated, so 1.5dp at density 3 gives 4.5 and becomes
        // 4px.
        return RelativeInfo(
            gravity,
            dpToPxFloat(leftMarginDp).toInt(),
            dpToPxFloat(topMarginDp).toInt(),
            dpToPxFloat(rightMarginDp).toInt(),
            dpToPxFloat(bottomMarginDp).toInt()
        )
    }

    /**
     * Only sets the drawable; the controller argument is accepted to match the shape of the other
     * bind helpers.
     */
    private fun bindImageRes(
        @DrawableRes imageRes: Int,
        view: View,
        controller: Controller
    ) {
        // The inflated layout must contain an ImageView with id imageView, or this call throws.
        view.findViewById<ImageView>(R.id.imageView).setImageResource(imageRes)
    }

    /**
     * Sets the text from a string resource and then runs the optional callback.
     */
    private fun bindTextRes(
        @StringRes textRes: Int,
        function: ((TextView, Controller) -> Unit)?,
        view: View,
        controller: Controller
    ) {
        val textView = view.findViewById<TextView>(R.id.textView)
        textView.setText(textRes)
        // The callback runs after the text is set, so it can restyle the view or replace the text.
        function?.invoke(textView, controller)
    }

    /**
     * Does the same as bindTextRes but with a CharSequence; a null text leaves the view empty.
     */
    private fun bindTextView(
        text: CharSequence?,
        function: ((TextView, Controller) -> Unit)?,
        view: View,
        controller: Controller
    ) {
        val textView = view.findViewById<TextView>(R.id.textView)
        textView.text = text
        function?.invoke(textView, controller)
    }

    /**
     * Sets no content itself, so the bubble stays empty unless the callback fills it, for example
     * through setParams.
     */
    private fun bindBubbleTextLayout(
        function: ((BubbleTextView, Controller) -> Unit)?,
        view: View,
        controller: Controller
    ) {
        val bubbleTextView = view.findViewById<BubbleTextView>(R.id.bubble_tv)
        function?.invoke(bubbleTextView, controller)
    }


    /**
     * Applies the settings in this order: size, drawable, background, padding, then the callback.
     * Because the callback runs last, it can override any of the others.
     */
    private fun bindImageView(
        imageWidth: Int?,
        imageHeight: Int?,
        @DrawableRes imageRes: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?,
        function: ((ImageView, Controller) -> Unit)?,
        view: View,
        controller: Controller
    ) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        imageView.setSize(imageWidth, imageHeight)
        imageView.setImageResource(imageRes)
        // A background is set only when it is non-null and not 0; 0 is taken as no background, so
        // the layout's own background stays.
        imgBackgroundRes?.let {
            imgBackgroundRes.takeIf { it != 0 }?.let {
                imageView.setBackgroundResource(it)
            }
        }
        // Padding is applied only when the array has exactly four entries, in left, top, right,
        // bottom order, and the values go to setPadding in pixels with no dp conversion. For
        // example, intArrayOf(8, 8, 8, 8) gives 8px on each side, and a two-entry array is
        // ignored.
        imagePadding?.takeIf { it.size == 4 }?.let {
            imageView.setPadding(
                imagePadding[0],
                imagePadding[1],
                imagePadding[2],
                imagePadding[3]
            )
        }
        function?.invoke(imageView, controller)
    }


    /**
     * Variant of bindTextView with a required callback, used by getTextGuidePage.
     */
    private fun bindInflatedText(
        text: CharSequence?,
        function: (TextView, Controller) -> Unit,
        view: View,
        controller: Controller
    ) {
        val txtView = view.findViewById<TextView>(R.id.textView)
        txtView.text = text
        function.invoke(txtView, controller)
    }

    /**
     * Variant of bindBubbleTextLayout with a required callback, used by getBubbleTextPage.
     */
    private fun bindBubbleTextView(
        function: ((BubbleTextView, Controller) -> Unit),
        view: View,
        controller: Controller
    ) {
        val bubbleTextView = view.findViewById<BubbleTextView>(R.id.bubble_tv)
        function.invoke(bubbleTextView, controller)
    }

    /**
     * Every other getTextGuidePage overload ends here. Defaults are filled in as Gravity.BOTTOM,
     * padding 0, no offset, and no text when none is given.
     */
    protected fun getTextGuidePage(
        text: CharSequence?,
        highlight: Highlight,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        // The lambda runs at inflation time, so the text is bound to the view only when the guide
        // layout is inflated, not when the page is built.
        return getLayoutGuidePage(highlight, R.layout.common_guide_text_view, gravity, paddingDp, offsetRelative) { view, controller ->
            bindInflatedText(text, onInflatedText, view, controller)
        }
    }

    protected fun getTextGuidePage(
        text: CharSequence?, highlight: Highlight,
        gravity: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(text, highlight, gravity, 0, null, onInflatedText)
    }

    protected fun getTextGuidePage(
        text: CharSequence?,
        highlight: Highlight,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        // Gravity.BOTTOM is the default placement for every builder in this class.
        return getTextGuidePage(text, highlight, Gravity.BOTTOM, 0, null, onInflatedText)
    }

    protected fun getTextGuidePage(
        text: CharSequence?, highlight: Highlight, gravity: Int, paddingDp: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(text, highlight, gravity, paddingDp, null, onInflatedText)
    }

    /**
     * Passes null text, so the callback is expected to set the text itself.
     */
    protected fun getTextGuidePage(
        highlight: Highlight,
        gravity: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(null, highlight, gravity, onInflatedText)
    }

    protected fun getTextGuidePage(
        highlight: Highlight,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(null, highlight, gravity, paddingDp, offsetRelative, onInflatedText)
    }

    protected fun getTextGuidePage(
        highlight: Highlight, gravity: Int, paddingDp: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(null, highlight, gravity, paddingDp, null, onInflatedText)
    }

    protected fun getTextGuidePage(
        highlight: Highlight,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(highlight, Gravity.BOTTOM, onInflatedText)
    }

    /**
     * Resolves the string through the highlight's view context at build time, not at inflation. If
     * highlight.view is null, the text is null and the TextView stays empty unless the callback
     * sets it.
     */
    protected fun getTextGuidePage(
        @StringRes textRes: Int,
        highlight: Highlight,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        val viewContext = highlight.view?.context
        val text = viewContext?.getText(textRes)
        return getTextGuidePage(text, highlight, gravity, paddingDp, offsetRelative, onInflatedText)
    }

    protected fun getTextGuidePage(
        @StringRes textRes: Int,
        highlight: Highlight,
        gravity: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(textRes, highlight, gravity, 0, null, onInflatedText)
    }

    protected fun getTextGuidePage(
        @StringRes textRes: Int, highlight: Highlight, gravity: Int, paddingDp: Int,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(textRes, highlight, gravity, paddingDp, null, onInflatedText)
    }

    protected fun getTextGuidePage(
        @StringRes textRes: Int,
        highlight: Highlight,
        onInflatedText: (TextView, Controller) -> Unit
    ): GuidePage {
        return getTextGuidePage(textRes, highlight, Gravity.BOTTOM, onInflatedText)
    }

    // Copies margins and gravity of the given offset onto the computed position info
    private fun applyOffset(relativeInfo: RelativeInfo, offsetRelative: RelativeInfo?): RelativeInfo {
        offsetRelative?.let {
            relativeInfo.setLeftMargin(it.getLeftMargin())
            relativeInfo.setTopMargin(it.getTopMargin())
            relativeInfo.setBottomMargin(it.getBottomMargin())
            relativeInfo.setRightMargin(it.getRightMargin())
            relativeInfo.setGravity(it.getGravity())
        }
        return relativeInfo
    }

    /**
     * Wraps the single highlight in a one-element list. A null highlight gives a null list, so the
     * page gets no highlight at all.
     */
    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuide: RelativeGuide?,
        onLayoutInflated: ((View, Controller) -> Unit)?,
        @IdRes vararg clickPageDismissIds: Int
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlight?.let {
            listOf(HighlightRelativeGuide(it, relativeGuide))
        }, onLayoutInflated, *clickPageDismissIds)
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuide: RelativeGuide?,
        onLayoutInflated: ((View, Controller) -> Unit)?
    ): GuidePage {
        // The empty spread means no view ids are registered to dismiss the page.
        return getLayoutGuidePage(layoutRes, highlight, relativeGuide, onLayoutInflated, *intArrayOf())
    }

    /**
     * Main builder for the list-based overloads. It creates a fresh page, sets the layout,
     * attaches the inflation listener and then adds each highlight.
     */
    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlightRelativeGuideList: List<HighlightRelativeGuide>?,
        onLayoutInflated: ((View, Controller) -> Unit)?,
        @IdRes vararg clickPageDismissIds: Int
    ): GuidePage {
        val guidePage = GuidePage.newInstance()
        // 0 means the page has no layout of its own. The dismiss ids are only registered together
        // with a layout, so they are dropped when layoutRes is 0.
        if (layoutRes != 0) {
            guidePage.setLayoutRes(layoutRes, *clickPageDismissIds)
        }
        // A listener is attached even when the callback is null; it does nothing in that case.
        guidePage.setOnLayoutInflatedListener(object : OnLayoutInflatedListener{
            override fun onLayoutInflated(view: View, controller: Controller) {
                onLayoutInflated?.invoke(view, controller)
            }
        })

        // A null or empty list adds no highlights.
        highlightRelativeGuideList?.let {
            if (it.isNotEmpty()) {
                for (halo in it) {
                    // Only HighlightView and HighlightRectF are registered, and any other
                    // Highlight subtype is skipped. The explicit casts are needed because
                    // highlight is a var property, so Kotlin will not smart-cast it.
                    if (halo.highlight is HighlightView) {
                        guidePage.addHighlightView(halo.highlight as HighlightView, halo.getRelativeGuide2())
                    } else if (halo.highlight is HighlightRectF){
                        guidePage.addHighlightRectF(halo.highlight as HighlightRectF, halo.getRelativeGuide2())
                    }
                }
            }
        }
        return guidePage
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlightRelativeGuideList: List<HighlightRelativeGuide>?,
        onLayoutInflated: ((View, Controller) -> Unit)?
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlightRelativeGuideList, onLayoutInflated, *intArrayOf())
    }

    /**
     * Attaches several relative guides to one highlight. The highlight and the list go to
     * GuidePage.addHighlight unchanged, including nulls.
     */
    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuideList: List<RelativeGuide>?,
        onLayoutInflated: ((View, Controller) -> Unit)?,
        @IdRes vararg clickPageDismissIds: Int
    ): GuidePage {
        val guidePage = GuidePage.newInstance()
        if (layoutRes != 0) {
            guidePage.setLayoutRes(layoutRes, *clickPageDismissIds)
        }
        // Uses LayoutInflatedFunctionAdapter to do what the anonymous listener does in the
        // list-based builder.
        guidePage.setOnLayoutInflatedListener(LayoutInflatedFunctionAdapter(onLayoutInflated))
        guidePage.addHighlight(highlight, relativeGuideList)
        return guidePage
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuideList: List<RelativeGuide>?,
        onLayoutInflated: ((View, Controller) -> Unit)?
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlight, relativeGuideList, onLayoutInflated, *intArrayOf())
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?
    ): GuidePage {
        // The cast chooses the single-RelativeGuide overload, because a bare null would match both
        // it and the List<RelativeGuide> overload.
        return getLayoutGuidePage(layoutRes, highlight, null as RelativeGuide?, null)
    }


    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlightRelativeGuideList: List<HighlightRelativeGuide>?
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlightRelativeGuideList, null)
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuideList: List<RelativeGuide>?
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlight, relativeGuideList, null)
    }

    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int,
        highlight: Highlight?,
        relativeGuide: RelativeGuide?
    ): GuidePage {
        return getLayoutGuidePage(layoutRes, highlight, relativeGuide, null)
    }

    /**
     * Builds a page that shows only a full layout, with no highlight.
     */
    protected fun getLayoutGuidePage(
        @LayoutRes layoutRes: Int
    ): GuidePage {
        // The cast chooses the single-Highlight overload over the list overload.
        return getLayoutGuidePage(layoutRes, null as Highlight?)
    }

    protected fun getLayoutGuidePage(
        highlight: Highlight,
        @LayoutRes layoutRes: Int
    ): GuidePage {
        return getLayoutGuidePage(highlight, layoutRes, Gravity.BOTTOM, 0, null, null)
    }

    protected fun getLayoutGuidePage(
        highlight: Highlight,
        @LayoutRes layoutRes: Int,
        gravity: Int
    ): GuidePage {
        return getLayoutGuidePage(highlight, layoutRes, gravity, 0, null, null)
    }

    protected fun getLayoutGuidePage(
        highlight: Highlight,
        @LayoutRes layoutRes: Int,
        gravity: Int,
        paddingDp: Int
    ): GuidePage {
        return getLayoutGuidePage(highlight, layoutRes, gravity, paddingDp, null)
    }

    /**
     * Puts the layout in a RelativeGuide next to the highlight rather than using it as the page
     * layout. With JvmOverloads, Java callers may leave out the callback.
     */
    @JvmOverloads
    protected fun getLayoutGuidePage(
        highlight: Highlight,
        @LayoutRes layoutRes: Int,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onLayoutInflated: ((View, Controller) -> Unit)? = null
    ): GuidePage {
        // The page is then built with layoutRes 0, so the only layout shown is the relative one.
        return getLayoutGuidePage(
            highlight,
            getRelativeGuide(layoutRes, gravity, paddingDp, offsetRelative, onLayoutInflated)
        )
    }

    protected fun getLayoutGuidePage(
        highlight: Highlight,
        relativeGuide: RelativeGuide?
    ): GuidePage {
        // Uses layoutRes 0 and no callback, so the page holds only the highlight and its optional
        // guide.
        return getLayoutGuidePage(0, listOf(HighlightRelativeGuide(highlight, relativeGuide)), null)
    }

    protected fun getLayoutGuidePage(
        highlight: Highlight
    ): GuidePage {
        // The cast chooses the single-RelativeGuide overload.
        return getLayoutGuidePage(highlight, null as RelativeGuide?)
    }

    protected fun getLayoutGuidePage(highlightRelativeGuideList: List<HighlightRelativeGuide>?
    ): GuidePage {
        return getLayoutGuidePage(0, highlightRelativeGuideList, null)
    }

    protected fun getLayoutGuidePage(highlight: Highlight, relativeGuideList: List<RelativeGuide>?
    ): GuidePage {
        return getLayoutGuidePage(0, highlight, relativeGuideList)
    }

    /**
     * Inflates the bubble layout next to the highlight and passes its BubbleTextView to the
     * required callback, which must set the text and arrow.
     */
    protected fun getBubbleTextPage(
        highlight: Highlight,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onInflatedText: (BubbleTextView, Controller) -> Unit
    ): GuidePage {
        return getLayoutGuidePage(
            highlight,
            R.layout.common_guide_bubble_text_view,
            gravity,
            paddingDp,
            offsetRelative
        ) { view, controller ->
            bindBubbleTextView(onInflatedText, view, controller)
        }
    }

    protected fun getBubbleTextPage(
        highlight: Highlight,
        gravity: Int,
        paddingDp: Int,
        onInflatedText: (BubbleTextView, Controller) -> Unit
    ): GuidePage {
        return getBubbleTextPage(highlight, gravity, paddingDp, null, onInflatedText)
    }

    protected fun getBubbleTextPage(
        highlight: Highlight,
        gravity: Int,
        onInflatedText: (BubbleTextView, Controller) -> Unit
    ): GuidePage {
        return getBubbleTextPage(highlight, gravity, 0, null, onInflatedText)
    }

    protected fun getBubbleTextPage(
        highlight: Highlight,
        onInflatedText: (BubbleTextView, Controller) -> Unit
    ): GuidePage {
        return getBubbleTextPage(highlight, Gravity.BOTTOM, 0, null, onInflatedText)
    }

    /**
     * Padding is converted to pixels once when the guide is built, while the offset and callback
     * are captured and used later.
     */
    @JvmOverloads
    protected fun getRelativeGuide(
        @LayoutRes layoutRes: Int,
        gravity: Int = Gravity.BOTTOM,
        paddingDp: Int = 0,
        offsetRelative: RelativeInfo? = null,
        onLayoutInflated: ((View, Controller) -> Unit)? = null
    ): RelativeGuide {
        val paddingPx = dpToPxInt(paddingDp)
        // Gravity is passed through as given, and the padding in pixels.
        return object : RelativeGuide(layoutRes, gravity, paddingPx) {

            // Ignores targetView and targetHalo; the result depends only on the captured offset
            // and the position computed by the guide.
            override fun offsetRelative(relativeInfo: RelativeInfo, targetView: ViewGroup?, targetHalo: View): RelativeInfo {
                return applyOffset(relativeInfo, offsetRelative)
            }

            // Forwards inflation to the optional callback, which the image, text and bubble
            // variants use to bind their views.
            override fun onLayoutInflated(view: View, controller: Controller) {
                onLayoutInflated?.invoke(view, controller)
            }
        }
    }

    /**
     * Full image variant. imagePadding is in pixels, and imageWidth and imageHeight go to setSize
     * as given; the shorter overloads below pass null for the trailing arguments and 0 for
     * padding.
     */
    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?,
        imageWidth: Int?,
        imageHeight: Int?,
        offsetRelative: RelativeInfo?,
        onLayoutInflated: ((ImageView, Controller) -> Unit)?
    ): RelativeGuide {
        return getRelativeGuide(
            R.layout.common_guide_image_view,
            gravity,
            paddingDp,
            offsetRelative
        ) { view, controller ->
            bindImageView(
                imageWidth,
                imageHeight,
                imageRes,
                imgBackgroundRes,
                imagePadding,
                onLayoutInflated,
                view,
                controller
            )
        }
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?,
        imageWidth: Int?,
        imageHeight: Int?,
        offsetRelative: RelativeInfo?
    ): RelativeGuide {
        return getRelativeGuideImage(imageRes, gravity, paddingDp, imgBackgroundRes, imagePadding, imageWidth, imageHeight, offsetRelative, null)
    }

    /**
     * Passes null height through the seven-argument overload, which then adds a null offset.
     */
    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?,
        imageWidth: Int?
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            gravity,
            paddingDp,
            imgBackgroundRes,
            imagePadding,
            imageWidth,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            gravity,
            paddingDp,
            imgBackgroundRes,
            imagePadding,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            gravity,
            paddingDp,
            imgBackgroundRes,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            gravity,
            paddingDp,
            null,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            gravity,
            0,
            null,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int
    ): RelativeGuide {
        return getRelativeGuideImage(
            imageRes,
            Gravity.BOTTOM,
            0,
            null,
            null
        )
    }

    protected fun getRelativeGuideImage(
        @DrawableRes imageRes: Int,
        gravity: Int,
        paddingDp: Int,
        @DrawableRes imgBackgroundRes: Int?,
        imagePadding: IntArray?,
        imageWidth: Int?,
        imageHeight: Int?
    ): RelativeGuide {
        return getRelativeGuideImage(imageRes, gravity, paddingDp, imgBackgroundRes, imagePadding, imageWidth, imageHeight, null)
    }


    /**
     * Text variant. The text is bound when the layout is inflated, not when this is called.
     */
    protected fun getRelativeGuideText(
        text: CharSequence?,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onLayoutInflated: ((TextView, Controller) -> Unit)?
    ): RelativeGuide {
        return getRelativeGuide(R.layout.common_guide_text_view, gravity, paddingDp, offsetRelative) { view, controller ->
            bindTextView(text, onLayoutInflated, view, controller)
        }
    }

    protected fun getRelativeGuideText(
        text: CharSequence?,
        gravity: Int,
        paddingDp: Int,
        info: RelativeInfo?
    ): RelativeGuide {
        return getRelativeGuideText(text, gravity, paddingDp, info, null)
    }

    protected fun getRelativeGuideText(text: CharSequence?, gravity: Int, paddingDp: Int
    ): RelativeGuide {
        return getRelativeGuideText(text, gravity, paddingDp, null)
    }

    protected fun getRelativeGuideText(text: CharSequence?, gravity: Int
    ): RelativeGuide {
        return getRelativeGuideText(text, gravity, 0, null)
    }

    protected fun getRelativeGuideText(text: CharSequence?
    ): RelativeGuide {
        return getRelativeGuideText(text, Gravity.BOTTOM, 0, null)
    }

    /**
     * The string resource is resolved by TextView.setText at inflation, using the TextView's own
     * context.
     */
    protected fun getRelativeGuideText(
        @StringRes strRes: Int,
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onLayoutInflated: ((TextView, Controller) -> Unit)?
    ): RelativeGuide {
        return getRelativeGuide(R.layout.common_guide_text_view, gravity, paddingDp, offsetRelative) { view, controller ->
            bindTextRes(strRes, onLayoutInflated, view, controller)
        }
    }

    protected fun getRelativeGuideText(
        @StringRes strRes: Int,
        gravity: Int,
        paddingDp: Int,
        info: RelativeInfo?
    ): RelativeGuide {
        return getRelativeGuideText(strRes, gravity, paddingDp, info, null)
    }

    protected fun getRelativeGuideText(
        @StringRes strRes: Int,
        gravity: Int,
        paddingDp: Int
    ): RelativeGuide {
        return getRelativeGuideText(strRes, gravity, paddingDp, null)
    }

    protected fun getRelativeGuideText(
        @StringRes strRes: Int,
        gravity: Int
    ): RelativeGuide {
        return getRelativeGuideText(strRes, gravity, 0, null)
    }

    protected fun getRelativeGuideText(
        @StringRes strRes: Int
    ): RelativeGuide {
        return getRelativeGuideText(strRes, Gravity.BOTTOM, 0, null)
    }

    /**
     * Bubble variant. This builder sets no text, so without a callback the bubble is shown empty.
     */
    protected fun getRelativeGuideBubbleText(
        gravity: Int,
        paddingDp: Int,
        offsetRelative: RelativeInfo?,
        onLayoutInflated: ((BubbleTextView, Controller) -> Unit)?
    ): RelativeGuide {
        return getRelativeGuide(R.layout.common_guide_bubble_text_view, gravity, paddingDp, offsetRelative) { view, controller ->
            bindBubbleTextLayout(onLayoutInflated, view, controller)
        }
    }

    protected fun getRelativeGuideBubbleText(
        gravity: Int,
        paddingDp: Int,
        info: RelativeInfo?
    ): RelativeGuide {
        return getRelativeGuideBubbleText(gravity, paddingDp, info, null)
    }

    protected fun getRelativeGuideBubbleText(
        gravity: Int,
        paddingDp: Int
    ): RelativeGuide {
        return getRelativeGuideBubbleText(gravity, paddingDp, null)
    }

    protected fun getRelativeGuideBubbleText(
        gravity: Int
    ): RelativeGuide {
        return getRelativeGuideBubbleText(gravity, 0, null)
    }

    protected fun getRelativeGuideBubbleText(
    ): RelativeGuide {
        return getRelativeGuideBubbleText(Gravity.BOTTOM, 0, null)
    }

    /**
     * imageRes is used as a drawable resource, and the drawable is set when the layout is
     * inflated.
     */
    protected fun getImageGuidePage(highlight: Highlight, imageRes: Int, gravity: Int, paddingDp: Int, offsetRelative: RelativeInfo?
    ): GuidePage {
        return getLayoutGuidePage(
            highlight,
            R.layout.common_guide_image_view,
            gravity,
            paddingDp,
            offsetRelative
        ) { view, controller ->
            bindImageRes(imageRes, view, controller)
        }
    }


    protected fun getImageGuidePage(highlight: Highlight, imageRes: Int, gravity: Int, paddingDp: Int
    ): GuidePage {
        return getImageGuidePage(highlight, imageRes, gravity, paddingDp, null)
    }

    protected fun getImageGuidePage(highlight: Highlight, imageRes: Int, gravity: Int
    ): GuidePage {
        return getImageGuidePage(highlight, imageRes, gravity, 0, null)
    }

    protected fun getImageGuidePage(highlight: Highlight, imageRes: Int
    ): GuidePage {
        return getImageGuidePage(highlight, imageRes, Gravity.BOTTOM, 0, null)
    }

    /**
     * Applies one padding value to both the horizontal and vertical sides. Note that drawHighlight
     * comes before the padding in this overload but after it in the next.
     */
    protected fun getHighlightView(
        view: View,
        drawHighlight: Boolean,
        shape: Highlight.Shape,
        roundRadiusDp: Int,
        paddingDp: Int
    ): HighlightView {
        return getHighlightView(view, paddingDp, paddingDp, drawHighlight, shape, roundRadiusDp)
    }

    protected fun getHighlightView(
        view: View,
        paddingHorizontalDp: Int,
        paddingVerticalDp: Int,
        drawHighlight: Boolean,
        shape: Highlight.Shape,
        roundRadiusDp: Int
    ): HighlightView {
        // The corner radius is converted to pixels. The padding is set after construction, also
        // converted from dp; for example paddingHorizontalDp 4 at density 2 gives 8px.
        val halo = HighlightView(view, shape, dpToPxInt(roundRadiusDp), 0)
        halo.setDrawHighlight(drawHighlight)
        halo.setPaddingHorizontal(dpToPxInt(paddingHorizontalDp))
        halo.setPaddingVertical(dpToPxInt(paddingVerticalDp))
        return halo
    }

    /**
     * The shorter overloads default radius and padding to 0, shape to ROUND_RECTANGLE and
     * drawHighlight to true.
     */
    protected fun getHighlightView(view: View, drawHighlight: Boolean, shape: Highlight.Shape, roundRadiusDp: Int
    ): HighlightView {
        return getHighlightView(view, drawHighlight, shape, roundRadiusDp,0)
    }

    protected fun getHighlightView(view: View, drawHighlight: Boolean, shape: Highlight.Shape
    ): HighlightView {
        return getHighlightView(view, drawHighlight, shape, 0)
    }

    protected fun getHighlightView(view: View, drawHighlight: Boolean
    ): HighlightView {
        return getHighlightView(view, drawHighlight, Highlight.Shape.ROUND_RECTANGLE)
    }

    protected fun getHighlightView(view: View, paddingHorizontalDp: Int, paddingVerticalDp: Int, drawHighlight: Boolean, shape: Highlight.Shape
    ): HighlightView {
        return getHighlightView(view, paddingHorizontalDp, paddingVerticalDp, drawHighlight, shape, 0)
    }

    protected fun getHighlightView(view: View, paddingHorizontalDp: Int, paddingVerticalDp: Int, drawHighlight: Boolean
    ): HighlightView {
        return getHighlightView(view, paddingHorizontalDp, paddingVerticalDp, drawHighlight, Highlight.Shape.ROUND_RECTANGLE)
    }

    protected fun getHighlightView(view: View, paddingHorizontalDp: Int, paddingVerticalDp: Int
    ): HighlightView {
        return getHighlightView(view, paddingHorizontalDp, paddingVerticalDp, true)
    }

    /**
     * Kotlin default-argument form with the same defaults as getHighlightView(view).
     */
    protected fun buildHighlightView(
        view: View,
        drawHighlight: Boolean = true,
        shape: Highlight.Shape = Highlight.Shape.ROUND_RECTANGLE,
        radiusDp: Int = 0,
        paddingDp: Int = 0
    ): HighlightView = getHighlightView(view, drawHighlight, shape, radiusDp, paddingDp)

    protected fun getHighlightView(view: View
    ): HighlightView {
        return getHighlightView(view, true, Highlight.Shape.ROUND_RECTANGLE, 0, 0)
    }

    /**
     * 设置渲染信息
     */
    @JvmOverloads
    protected fun setParams(
        view: BubbleTextView,
        @StringRes textRes: Int,
        posPolicy: BubbleStyle.ArrowPosPolicy,
        direction: BubbleStyle.ArrowDirection,
        arrowDelta: Float = 0f
    ) {
        // The text is looked up through ResourceUtils rather than the view's context. Arrow
        // direction, position policy and delta are then applied, with the delta defaulting to 0.
        view.text = ResourceUtils.getString(textRes)
        view.setArrowDirection(direction)
        view.setArrowPosPolicy(posPolicy)
        view.setArrowPosDelta(arrowDelta)
    }
}
