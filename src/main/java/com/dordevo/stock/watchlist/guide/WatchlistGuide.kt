/*
 * Shows three onboarding overlays on a fragment through the NewbieGuide builder. Each public entry
 * registers a label and a removal listener, builds its pages in a private helper inside the show
 * block, and returns whether the controller reports the guide is showing. Every page highlights
 * the view the caller passes in, or lines up with it, and inflates a layout whose buttons either
 * dismiss the guide or advance it. When a guide is removed, onFinished is posted to the fragment's
 * view, or called at once if that view is null.
 */
package com.dordevo.stock.watchlist.guide

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.R.ViewIds
import com.draledor.common.tools.ResourceUtils
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Builder
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnSimpleGuideChangeListener
import com.draledor.guide.model.Highlight

/**
 * A singleton on GuideBase, whose helpers buildHighlightView, getLayoutGuidePage,
 * getOffsetRelative and dpToPxInt build every highlight and page in this object.
 */
object WatchlistGuide : GuideBase() {

    /**
     * AI 自选页总设置弹窗提醒
     */
    @JvmStatic
    fun showAiWatchlistSettingGuide(
        fragment: Fragment,
        targetView: View,
        canShow: () -> Boolean,
        onGuideVisibleChange: ((Boolean) -> Unit)?,
        onFinished: () -> Unit
    ): Boolean {
        // canShow is checked before anything is built, so no guide or listener is created when the
        // caller rules it out. The method then returns false, the same result as a guide that did
        // not show.
        if (!canShow()) return false
        // The controller is nullable, as the safe call at the return shows. The `== true`
        // comparison therefore turns a null controller into false.
        val controller = NewbieGuide.with(fragment)
            .setLabel("ai_watchlist_setting_guide", false)
            .alwaysShow(false)
            .setBackgroundColor(ResourceUtils.getColor(R.color.ai_watchlist_guide_mask))
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
                override fun onShowed(controller: Controller) {
                    // The visibility callback is optional. It receives true when the guide appears
                    // and false when it is removed, so the caller can track overlay state.
                    onGuideVisibleChange?.invoke(true)
                }

                override fun onRemoved(controller: Controller) {
                    onGuideVisibleChange?.invoke(false)
                    // When fragment.view is non-null, post returns a Boolean and the elvis branch
                    // is skipped, so onFinished runs later from the view's queue. Only a null view
                    // makes onFinished run immediately.
                    fragment.view?.post {
                        onFinished.invoke()
                    } ?: onFinished.invoke()
                }
            })
            .show {
                buildAiWatchlistSettingPage(targetView, this)
            }
        return controller?.isShowing() == true
    }

    private fun buildAiWatchlistSettingPage(anchor: View, builder: Builder) {
        val highlight = buildHighlightView(
            view = anchor,
            shape = Highlight.Shape.ROUND_RECTANGLE,
            radiusDp = 8,
            drawHighlight = true
        )
        // The layout sits above the highlight, centred horizontally, with offset 0 and no relative
        // guide. Its tv_know button is the only way to dismiss the guide, because outside taps are
        // disabled below.
        val page = getLayoutGuidePage(
            highlight,
            R.layout.view_guide_ai_watchlist_setting,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, null
        ) { view, controller ->
            view.findViewById<View>(ViewIds.tv_know)?.setOnClickListener {
                controller.dismiss()
            }
        }
        // With outside dismissal off, the user must press tv_know to remove the guide and trigger
        // the listener's removal path.
        page.setOutsideDismissible(false)
        builder.addGuidePage(page)
    }

    /**
     * 交易行情引导
     */
    @JvmStatic
    fun showTradeQuoteGuide(
        fragment: Fragment,
        target: View,
        onDismiss: (() -> Unit)?,
        onFinished: () -> Unit
    ): Boolean {
        // Unlike the transform guide, this one sets the 5000 auto-next value on the builder rather
        // than on a page. It also sets no background colour.
        val controller = NewbieGuide.with(fragment)
            .setLabel("transform_watch_guide2")
            .alwaysShow(false)
            .setAutoNextStep(5000)
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
                override fun onRemoved(controller: Controller) {
                    fragment.view?.post {
                        onFinished.invoke()
                    } ?: onFinished.invoke()
                }

            })
            .show {
                buildTradeQuotePage(target, onDismiss, this)
            }
        // As in the other entries, a null controller or a guide that is not showing yields false.
        return controller?.isShowing() == true
    }

    private fun buildTradeQuotePage(
        shareView: View,
        callback: (() -> Unit)?,
        builder: Builder
    ) {
        val highlight = buildHighlightView(
            view = shareView,
            shape = Highlight.Shape.ROUND_RECTANGLE,
            radiusDp = 5,
            drawHighlight = true
        ).apply {
            // The highlight size is set explicitly to 50 by 44 dp, converted to pixels by
            // dpToPxInt. The highlight therefore does not simply take the target view's own
            // bounds.
            setDrawHighlight(true)
            setHighlightWidth(dpToPxInt(50))
            setHighlightHeight(dpToPxInt(44))
        }

        // The 5 dp top margin is passed to the relative guide that positions the tip against the
        // highlight.
        val relativeGuide = getOffsetRelative(topMarginDp = 5f)

        val page =
            getLayoutGuidePage(
                highlight,
                R.layout.qt_trade_quote_tip,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0, relativeGuide
            ) { view, controller ->
                view.findViewById<View>(ViewIds.first_next_tv)?.setOnClickListener {
                    // first_next_tv closes the guide without running the caller's callback.
                    controller.dismiss()
                }
                view.findViewById<View>(ViewIds.qt_open_tv)?.setOnClickListener {
                    // The callback runs before dismiss, so it fires before the removal listener
                    // posts onFinished.
                    callback?.invoke()
                    controller.dismiss()
                }
            }
        page.setOutsideDismissible(true)
        builder.addGuidePage(page)
    }

    /**
     * 转自选引导
     */
    @JvmStatic
    fun showTransformWatchGuide(
        fragment: Fragment,
        targetView: View,
        onDismiss: (() -> Unit)?,
        onFinished: () -> Unit
    ): Boolean {
        // This guide uses the translucent colour as its mask, not the AI-guide mask colour.
        val controller = NewbieGuide.with(fragment)
            .setLabel("transform_watch_guide")
            .alwaysShow(false)
            .setBackgroundColor(ResourceUtils.getColor(R.color.hs_translucent))
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {

                override fun onRemoved(controller: Controller) {
                    fragment.view?.post {
                        onFinished.invoke()
                    } ?: onFinished.invoke()
                }
            })
            .show {
                buildTransformWatchPages(targetView, onDismiss, this)
            }
        return controller?.isShowing() == true
    }

    private fun buildTransformWatchPages(
        shareView: View,
        callback: (() -> Unit)?,
        builder: Builder
    ) {
        val highlight = buildHighlightView(
            view = shareView,
            shape = Highlight.Shape.ROUND_RECTANGLE,
            radiusDp = 5,
            drawHighlight = true
        )

        // The two offsets are passed positionally to getOffsetRelative and apply only to the first
        // page, the only page here with a relative guide.
        val relativeGuide = getOffsetRelative(10f, -10f)
        val page1 =
            getLayoutGuidePage(
                highlight, R.layout.view_guide_watch_transform_tip,
                Gravity.BOTTOM, 15, relativeGuide,
                { view, controller ->
                    view.findViewById<View>(ViewIds.tv_exit)
                        ?.setOnClickListener {
                            controller.dismiss()
                        }
                    view.findViewById<View>(ViewIds.tv_unlock)
                        ?.setOnClickListener {
                            // next(true) moves on to the first unlock page. tv_exit, by contrast,
                            // ends the whole sequence.
                            controller.next(true)
                        }
                }
            )
        // The first page advances after 5000 and can also be closed by tapping outside it.
        page1.setAutoNextStep(5000)
        page1.setOutsideDismissible(true)
        builder.addGuidePage(page1)

        // This unlock page has no highlight. At inflation it reads shareView's screen position and
        // sets layoutCenter's top margin to its y coordinate. For example, a target at y = 600 px
        // pushes the centre block down by 600 px, lining it up with the target.
        val page3 = getLayoutGuidePage(R.layout.view_guide_watch_transform_unlock, null, onLayoutInflated = { view, controller ->
            val layoutCenter = view.findViewById<RelativeLayout>(ViewIds.layoutCenter)
            val location = IntArray(2)
            shareView.getLocationOnScreen(location)
            val params = layoutCenter.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, location[1], 0, 0)
            view.findViewById<ImageView>(ViewIds.mImgSub)?.apply {
                // All three unlock pages use the same drawable and differ only in their
                // description text and final buttons.
                this.setImageDrawable(ResourceUtils.getDrawable(this.context, R.drawable.icon_watch_transform2))
            }
            view.findViewById<TextView>(ViewIds.mTvSub)?.apply {
                text = ResourceUtils.getStringById(R.string.guide_watch_description2)
            }
            view.findViewById<View>(ViewIds.tv_exit)
                ?.setOnClickListener {
                    controller.dismiss()
                }
            view.findViewById<View>(ViewIds.tv_next)
                ?.setOnClickListener {
                    controller.next(true)
                }
        })
        page3.setAutoNextStep(5000)
        builder.addGuidePage(page3)

        // Same setup as the previous page, but with description 3. The target's location is read
        // again at this page's own inflation.
        val page4 = getLayoutGuidePage(R.layout.view_guide_watch_transform_unlock, null, onLayoutInflated = { view, controller ->
            val layoutCenter = view.findViewById<RelativeLayout>(ViewIds.layoutCenter)
            val location = IntArray(2)
            shareView.getLocationOnScreen(location)
            val params = layoutCenter.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, location[1], 0, 0)
            view.findViewById<ImageView>(ViewIds.mImgSub)?.apply {
                this.setImageDrawable(ResourceUtils.getDrawable(this.context, R.drawable.icon_watch_transform2))
            }
            view.findViewById<TextView>(ViewIds.mTvSub)?.apply {
                text = ResourceUtils.getStringById(R.string.guide_watch_description3)
            }
            view.findViewById<View>(ViewIds.tv_exit)
                ?.setOnClickListener {
                    controller.dismiss()
                }
            view.findViewById<View>(ViewIds.tv_next)
                ?.setOnClickListener {
                    controller.next(true)
                }
        })
        page4.setAutoNextStep(5000)
        builder.addGuidePage(page4)

        // The final page reuses the unlock layout with description 4 and relabels both buttons.
        val page5 = getLayoutGuidePage(R.layout.view_guide_watch_transform_unlock, null, onLayoutInflated = { view, controller ->
            val layoutCenter = view.findViewById<RelativeLayout>(ViewIds.layoutCenter)
            val location = IntArray(2)
            shareView.getLocationOnScreen(location)
            val params = layoutCenter.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, location[1], 0, 0)
            view.findViewById<ImageView>(ViewIds.mImgSub)?.apply {
                this.setImageDrawable(ResourceUtils.getDrawable(this.context, R.drawable.icon_watch_transform2))
            }
            view.findViewById<TextView>(ViewIds.mTvSub)?.apply {
                text = ResourceUtils.getStringById(R.string.guide_watch_description4)
            }
            view.findViewById<TextView>(ViewIds.tv_exit)?.apply {
                // tv_exit becomes a "know" button that simply dismisses the guide.
                text = ResourceUtils.getStringById(R.string.know)
                setOnClickListener {
                    controller.dismiss()
                }
            }
            view.findViewById<TextView>(ViewIds.tv_next)?.apply {
                // tv_next no longer advances, because this is the last page. It runs the caller's
                // callback, then dismisses.
                text = ResourceUtils.getStringById(R.string.transfer_eye)
                setOnClickListener {
                    callback?.invoke()
                    controller.dismiss()
                }
            }
        })
        // This last page sets 0 rather than the 5000 used on the earlier pages.
        page5.setAutoNextStep(0)
        builder.addGuidePage(page5)
    }
}
