/*
 * Builds and shows the trading screens' newbie guides on top of GuideBase and NewbieGuide. Each
 * public show method starts a NewbieGuide for a fragment or activity, gives it a label and any
 * listeners, and in its show block calls one private build method. That build method wraps the
 * highlighted view in highlight options, attaches a bubble, an image or an inflated layout, and
 * adds the GuidePage to the Builder. The bind helpers run on the inflated page and wire its
 * buttons to the Controller, which dismisses the guide or moves to the next page. The account
 * analysis guide is the one flow driven by view tags: the tag under ts_analysis_guide_id picks
 * each page's text and bubble geometry and is reported back as pages change.
 */
package com.dordevo.trade.common.guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import trade.binding.GuideBinding
import trade.binding.GuideTipBinding
import trade.binding.StepGuideBinding
import com.airbnb.lottie.LottieAnimationView
import com.cpiz.android.bubbleview.BubbleStyle
import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.LanguageUtils
import com.draledor.guide.GuideBase
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Builder
import com.draledor.guide.core.Controller
import com.draledor.guide.core.GuideLayout
import com.draledor.guide.listener.AnimationListenerAdapter
import com.draledor.guide.listener.OnGuideChangedListener
import com.draledor.guide.listener.OnPageChangedListener
import com.draledor.guide.listener.OnPagePreDismissListener
import com.draledor.guide.listener.OnSimpleGuideChangeListener
import com.draledor.guide.model.GuidePage
import com.draledor.guide.model.Highlight
import com.draledor.guide.model.RelativeGuide
import com.draledor.stock.ext.setPaddingBottom
import theme.ThemeManager
import app.ui.ScreenUtils

/**
 * Declares no fields of its own, so every show call builds its pages afresh from the views and
 * callbacks passed in.
 */
object TradeGuideHelper : GuideBase() {
    private fun buildAccountUpgradePage(
        highlight: View,
        onNext: () -> Unit,
        builder: Builder
    ) {
        // The positional numbers and the flag go to GuideBase's getHighlightView as they stand;
        // the last number differs between pages (8 here, 4 for the position switch, 2 for the grid
        // pages).
        val options = getHighlightView(
            highlight,
            8,
            6,
            true, Highlight.Shape.ROUND_RECTANGLE, 8,
        )
        // The layout is anchored at Gravity.BOTTOM of the highlight, and its buttons are bound in
        // the inflate callback once the view exists.
        val guidePage = getLayoutGuidePage(
            options,
            R.layout.ts_layout_guide_account_upgrade, Gravity.BOTTOM, 0, null,
        ) { view, controller ->
            bindAccountUpgradeButtons(view, controller, onNext)
        }
        // Touch-through and outside dismissal are both turned off, so closing this page depends on
        // the skip and next buttons bound below.
        guidePage.setTouchThrough(false)
        guidePage.setOutsideDismissible(false)
        builder.addGuidePage(guidePage)
    }

    private fun bindAccountUpgradeButtons(
        view: View,
        controller: Controller,
        onNext: () -> Unit
    ) {
        val binding = GuideBinding.bind(view)
        // Skip only dismisses the guide; onNext is never called on this path.
        binding.tvSkip.onMultiClickWithDefaults {
            controller.dismiss()
        }

        // Dismiss runs before onNext, so whatever onNext starts begins after this guide has been
        // told to close.
        binding.tvNextStep.onMultiClickWithDefaults {
            controller.dismiss()
            onNext.invoke()
        }
    }


    /**
     * Single page for the IPO entry: a text bubble above the highlight plus an arrow image to its
     * end.
     */
    private fun buildAccountIpoPage(highlight: View, builder: Builder) {
        val options = buildHighlightView(
            highlight,
            radiusDp = 3
        )

        // Only the top margin is set, so the arrow image is moved 30 dp down from where
        // Gravity.END would place it.
        val relativeInfo = getOffsetRelative(
            topMarginDp = 30f
        )

        // The bubble and the image are passed together as a list of relative guides, so both
        // appear on the same page.
        builder.addGuidePage(
            this.getLayoutGuidePage(
                options,
                listOf(
                    getRelativeGuideBubbleText(
                        Gravity.TOP,
                        10, null
                    ) { bubbleText, _ ->
                        setParams(
                            bubbleText,
                            R.string.subscription_record_move,
                            BubbleStyle.ArrowPosPolicy.SelfBegin,
                            BubbleStyle.ArrowDirection.Down,
                            highlight.width / 2f
                        )
                    },
                    getRelativeGuideImage(
                        R.drawable.guide_ipo_arrow,
                        Gravity.END,
                        0, null, null, null, null, relativeInfo,
                    ),
                )
            )
        )
    }

    /**
     * Circular highlight with 5 dp padding and a bubble below it, pointing up at the highlight.
     */
    private fun buildAccountOverViewPage(highlight: View, builder: Builder) {
        val options = buildHighlightView(
            highlight,
            shape = Highlight.Shape.CIRCLE,
            paddingDp = 5
        )
        builder.addGuidePage(
            getLayoutGuidePage(
                options,
                getRelativeGuideBubbleText(
                    91,
                    15, null
                ) { bubbleText, _ ->
                    setParams(
                        bubbleText,
                        R.string.click_to_check_profit,
                        BubbleStyle.ArrowPosPolicy.SelfEnd,
                        BubbleStyle.ArrowDirection.Up,
                        highlight.width / 2f + options.offsetX
                    )
                }
            )
        )
    }

    /**
     * 持仓切换引导
     */
    private fun buildPositionSwitchPage(highlight: View, builder: Builder) {
        // Same highlight arguments as the account upgrade page except the final value, 4 instead
        // of 8.
        val options = getHighlightView(
            highlight,
            8,
            6,
            true, Highlight.Shape.ROUND_RECTANGLE, 4
        )
        // The layout sits above the highlight; like the upgrade page it cannot be tapped through
        // or dismissed from outside, so its one button is the way out.
        val guidePage = getLayoutGuidePage(
            options,
            R.layout.ts_layout_guide_position_switch,
            Gravity.TOP, 0, null,
        ) { view, controller ->
            bindPositionSwitchButton(view, controller)
        }
        guidePage.setTouchThrough(false)
        guidePage.setOutsideDismissible(false)
        builder.addGuidePage(guidePage)
    }

    /**
     * Binds the single next-step button, which dismisses the whole guide rather than advancing.
     */
    private fun bindPositionSwitchButton(view: View, controller: Controller) {
        val binding = StepGuideBinding.bind(view)
        binding.nextStep.onMultiClickWithDefaults {
            controller.dismiss()
        }
    }

    /**
     * Turns each tagged view into one bubble page, in list order, passing its index and the list
     * size so each bubble can show its position such as 2/5.
     */
    private fun addAnalysisGuidePages(
        builder: Builder,
        highlightList: List<View>
    ) {
        // total is the full list size, counted before tags are checked, so the n/total label
        // counts every view in the list.
        val total = highlightList.size

        // The tag is compared with Int literals; a view whose tag is null, not an Int, or outside
        // 0 to 4 matches no branch and gets no page.
        highlightList.forEachIndexed { index, highlight ->
            when (getAnalysisGuideTag(highlight)) {
                // Tag 0 centres the bubble below the highlight and centres the arrow on the
                // bubble.
                0 -> builder.addGuidePage(
                    buildAnalysisGuidePage(
                        index,
                        total,
                        highlight,
                        toResStr(R.string.ts_account_analysis_guide_text_1),
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        direction = BubbleStyle.ArrowDirection.Up,
                        posPolicy = BubbleStyle.ArrowPosPolicy.SelfCenter,
                    )
                )

                // Tags 1, 2 and 4 shift the bubble by -15 dp through getOffsetRelative. Tags 1 to 3
                // set the arrow 24 dp from the bubble's end, which is 72 px at a density of 3.
                1 -> builder.addGuidePage(
                    buildAnalysisGuidePage(
                        index,
                        total,
                        highlight,
                        toResStr(R.string.ts_account_analysis_guide_text_2),
                        Gravity.BOTTOM or Gravity.END,
                        offsetRelative = getOffsetRelative(-15f),
                        direction = BubbleStyle.ArrowDirection.Up,
                        posPolicy = BubbleStyle.ArrowPosPolicy.SelfEnd,
                        posDelta = dpToPxFloat(24f),
                    )
                )

                // Tag 2 differs from tag 1 in placing the bubble above the highlight with the
                // arrow pointing down.
                2 -> builder.addGuidePage(
                    buildAnalysisGuidePage(
                        index,
                        total,
                        highlight,
                        toResStr(R.string.ts_account_analysis_guide_text_3),
                        Gravity.TOP or Gravity.END,
                        offsetRelative = getOffsetRelative(-15f),
                        direction = BubbleStyle.ArrowDirection.Down,
                        posPolicy = BubbleStyle.ArrowPosPolicy.SelfEnd,
                        posDelta = dpToPxFloat(24f),
                    )
                )

                // Tag 3 passes its gravity as the plain number 59 and no relative offset.
                3 -> builder.addGuidePage(
                    buildAnalysisGuidePage(
                        index,
                        total,
                        highlight,
                        toResStr(R.string.ts_account_analysis_guide_text_4),
                        59,
                        direction = BubbleStyle.ArrowDirection.Down,
                        posPolicy = BubbleStyle.ArrowPosPolicy.SelfEnd,
                        posDelta = dpToPxFloat(24f),
                    )
                )

                // Tag 4 aims the arrow at the target's centre instead of a fixed distance from the
                // bubble's end, so no posDelta is given.
                4 -> builder.addGuidePage(
                    buildAnalysisGuidePage(
                        index,
                        total,
                        highlight,
                        toResStr(R.string.ts_account_analysis_guide_text_5),
                        Gravity.BOTTOM or Gravity.END,
                        offsetRelative = getOffsetRelative(-15f),
                        direction = BubbleStyle.ArrowDirection.Up,
                        posPolicy = BubbleStyle.ArrowPosPolicy.TargetCenter,
                    )
                )
            }
        }
    }

    /**
     * Two-page grid back-test guide: the first page highlights highlight1 with the new-feature
     * image, the second highlights highlight2 with the share image.
     */
    private fun buildGridBackTestPages(
        highlight1: View,
        highlight2: View,
        builder: Builder
    ) {
        // The same rounded-rectangle shape is reused for both pages.
        val shape = Highlight.Shape.ROUND_RECTANGLE
        val options = getHighlightView(
            highlight1,
            0,
            12,
            true,
            shape,
            2
        )

        // The image sits above the highlight, moved 67 dp to the left and kept 2 dp above it
        // through the relative offset.
        builder.addGuidePage(
            getImageGuidePage(
                options,
                R.drawable.ts_bg_grid_back_test_new_guide,
                Gravity.TOP,
                0, getOffsetRelative(
                    -67f,
                    bottomMarginDp = 2f,
                )
            )
        )

        // The second highlight uses 2 and 2 for its first two values where the first page used 0
        // and 12.
        val options2 = getHighlightView(
            highlight2,
            2,
            2,
            true,
            shape,
            2
        )
        // The share image is shifted further, by -157 dp, than the first page's -67 dp.
        builder.addGuidePage(
            getImageGuidePage(
                options2,
                R.drawable.ts_bg_grid_back_test_share_guide,
                Gravity.TOP,
                0, getOffsetRelative(
                    -157f,
                    bottomMarginDp = 2f,
                )
            )
        )
    }

    /**
     * Builds the same page as the first page of buildGridBackTestPages, with identical highlight
     * values and offset, without the share step.
     */
    private fun buildGridBackTestOnePage(
        highlight1: View,
        builder: Builder
    ) {
        val options = getHighlightView(
            highlight1,
            0,
            12,
            true,
            Highlight.Shape.ROUND_RECTANGLE,
            2
        )

        builder.addGuidePage(
            getImageGuidePage(
                options,
                R.drawable.ts_bg_grid_back_test_new_guide,
                Gravity.TOP,
                0, getOffsetRelative(
                    -67f,
                    bottomMarginDp = 2f,
                )
            )
        )
    }

    /**
     * Share page on its own; compared with the second page of buildGridBackTestPages it uses 12
     * and 12 for its first two highlight values and a -147 dp shift instead of -157 dp.
     */
    private fun buildGridBackTestSharePage(
        highlight: View,
        builder: Builder
    ) {
        val options = getHighlightView(
            highlight,
            12,
            12,
            true,
            Highlight.Shape.ROUND_RECTANGLE,
            2
        )
        builder.addGuidePage(
            getImageGuidePage(
                options,
                R.drawable.ts_bg_grid_back_test_share_guide,
                Gravity.TOP,
                0, getOffsetRelative(
                    -147f,
                    bottomMarginDp = 2f,
                )
            )
        )
    }

    private fun buildGridStockPoolPage(
        highlight: View,
        builder: Builder
    ) {
        // Plain rectangle highlight built with the flag true.
        val options = buildHighlightView(
            highlight,
            true,
            Highlight.Shape.RECTANGLE
        )

        // The guide image is placed above the highlight; dpToPxInt(258) fills the argument slot
        // the IPO and quick modify images leave null, and the offset moves it 100 dp left and 2 dp
        // above.
        val guide = getRelativeGuideImage(
            R.drawable.ts_bg_grid_stock_pool_guide,
            Gravity.TOP,
            0, null, null, null, dpToPxInt(258),
            getOffsetRelative(
                -100f,
                bottomMarginDp = 2f
            )
        )

        // Here the layout id comes first and the image guide is added to that layout page.
        val guidePage = getLayoutGuidePage(
            R.layout.layout_grid_stock_pool_guid,
            options,
            guide
        )
        // Dismissal goes through PreDismissAnimationListener, so the layout used here must contain
        // a view with id imageView for its exit animation.
        guidePage.setPreDismissListener(PreDismissAnimationListener())
        builder.addGuidePage(guidePage)
    }

    /**
     * 夜市交易引导
     */
    private fun buildNightMarketPage(
        highlight: View,
        images: TeachAdvertiseBean.ImagesBean,
        builder: Builder
    ) {
        // Only the view is given, so all highlight options are GuideBase's defaults.
        val options = buildHighlightView(
            highlight,
        )
        // The layout sits above the highlight and is filled from the images bean when inflated.
        val guidePage = getLayoutGuidePage(
            options,
            getRelativeGuide(
                R.layout.layout_guide_night_market,
                Gravity.TOP
            ) { view, controller ->
                bindNightMarketContent(view, controller, images)
            }
        )
        // Unlike the analysis and account pages, a tap outside may dismiss this page, in addition
        // to the close icon.
        guidePage.setOutsideDismissible(true)
        builder.addGuidePage(guidePage)
    }

    /**
     * Copies title and content from the bean into the layout as they are and wires the close icon
     * to dismiss the guide.
     */
    private fun bindNightMarketContent(
        view: View,
        controller: Controller,
        images: TeachAdvertiseBean.ImagesBean
    ) {
        view.findViewById<TextView>(R.id.tvTitle).text =
            images.title
        view.findViewById<TextView>(R.id.tvContent).text =
            images.content
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            controller.dismiss()
        }
    }

    /**
     * 挂单有效期引导
     */
    private fun buildPlaceOrderDeadlinePage(
        highlight: View,
        builder: Builder
    ) {
        // Default highlight options, with a layout above the highlight that only needs its close
        // icon wired.
        val options = buildHighlightView(
            highlight,
        )
        val guidePage = getLayoutGuidePage(
            options,
            getRelativeGuide(
                R.layout.layout_guide_place_order_deadline,
                Gravity.TOP
            ) { view, controller ->
                bindPlaceOrderDeadlineContent(view, controller)
            }
        )
        // Outside taps may dismiss this page as well as the close icon.
        guidePage.setOutsideDismissible(true)
        builder.addGuidePage(guidePage)
    }

    private fun bindPlaceOrderDeadlineContent(view: View, controller: Controller) {
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            controller.dismiss()
        }
    }

    /**
     * 持仓期权字段引导
     */
    private fun buildPositionOptionFieldPage(
        highlight: View,
        fragment: Fragment,
        onDismiss: (() -> Unit)?,
        builder: Builder
    ) {
        // Highlight options built with the flag false, the same value the quick modify page uses.
        val options = buildHighlightView(
            highlight,
            false,
        )
        // The layout takes 12 and -45 as its gravity and padding arguments and no relative offset;
        // the inflate callback picks the button variant and the animation.
        val guidePage = getLayoutGuidePage(
            options,
            R.layout.layout_account_position_option_field_guide,
            12,
            -45, null,
        ) { view, _ ->
            bindPositionOptionField(fragment, highlight, view)
        }
        // The highlight stays clickable while the guide intercepts touches, so the user can tap
        // the highlighted field through the overlay.
        guidePage.setHighlightClickable(true)
        guidePage.setInterceptTouch(true)
        builder.addGuidePage(guidePage)
        // The removal listener is set on the whole builder, not the page, and is the only route by
        // which onDismiss reaches the caller.
        builder.setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
            override fun onRemoved(controller: Controller) {
                // 当前页面被移除时回调
                onDismiss?.invoke()
            }
        })
    }

    /**
     * Chooses between two acknowledge buttons by the free space under the highlight, then loads
     * and plays the Lottie animation for the current language and theme.
     */
    private fun bindPositionOptionField(
        fragment: Fragment,
        highlight: View,
        view: View
    ) {
        // A fragment that is no longer attached has no context, and the method returns before
        // touching the layout.
        val context = fragment.context ?: return
        val tvKnow = view.findViewById<TextView>(R.id.tvKnow)
        val tvKnow2 = view.findViewById<TextView>(R.id.tvKnow2)
        val location = IntArray(2)
        highlight.getLocationOnScreen(location)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        // Space left below the highlight; with a 2400 px screen, the highlight's top at 1800 px
        // and 150 px tall, safeHeight is 450 px.
        val safeHeight = screenHeight - location[1] - highlight.height
        // 165 dp plus 20 dp, 185 dp in total; at a density of 3 that is 555 px, so the 450 px
        // example above takes the small-screen branch.
        val minHeight = dpToPxInt(165) + dpToPxInt(20)
        if (safeHeight < minHeight) {
            // Small-screen case: tvKnow is hidden and tvKnow2 shown; the safe calls leave a
            // missing button untouched.
            tvKnow?.visibility = View.GONE
            tvKnow2?.visibility = View.VISIBLE
            HSKLog.d("showPositionOptionFieldGuide", "小屏")
        } else {
            tvKnow?.visibility = View.VISIBLE
            tvKnow2?.visibility = View.GONE
            HSKLog.d("showPositionOptionFieldGuide", "大屏")
        }

        val animationView: LottieAnimationView = view.findViewById(R.id.animation_view)
        // English and traditional Chinese get their own animation files, and any other language
        // falls back to the cn files; each has a night-mode variant chosen from ThemeManager.
        if (LanguageUtils.isEnglishSelected()) {
            animationView.setAnimation(
                if (ThemeManager.getInstance().isNightMode) {
                    "position_option_field_guide_en_night.json"
                } else {
                    "position_option_field_guide_en.json"
                }
            )
        } else if (LanguageUtils.isTraditionalChineseSelected()) {
            animationView.setAnimation(
                if (ThemeManager.getInstance().isNightMode) {
                    "position_option_field_guide_ft_night.json"
                } else {
                    "position_option_field_guide_ft.json"
                }
            )
        } else {
            animationView.setAnimation(
                if (ThemeManager.getInstance().isNightMode) {
                    "position_option_field_guide_cn_night.json"
                } else {
                    "position_option_field_guide_cn.json"
                }
            )
        }
        // The highlight's bottom padding is set to the navigation bar height before the animation
        // starts.
        highlight.setPaddingBottom(ScreenUtils.getNavigationBarHeight(context))
        animationView.playAnimation()
    }

    /**
     * 快速改单引导
     */
    private fun buildQuickModifyPage(highlight: View, builder: Builder) {
        // Highlight with the flag false; the four images below all share the highlight's page.
        val options = buildHighlightView(
            highlight,
            false,
        )

        builder.addGuidePage(
            getLayoutGuidePage(
                options,
                listOf(
                    getRelativeGuideImage(
                        R.drawable.icon_numberinput_reduce_small,
                        Gravity.START or Gravity.CENTER_VERTICAL,
                        4,
                        R.drawable.bg_ffffff_round_28dp,
                        intArrayOf(
                            dpToPxInt(6),
                            dpToPxInt(6),
                            dpToPxInt(6),
                            dpToPxInt(6)
                        ),
                        dpToPxInt(28),
                        dpToPxInt(28)
                    ),
                    getRelativeGuideImage(
                        R.drawable.ts_tip_quick_modify_order,
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                        4,
                        null, null, dpToPxInt(147)
                    ),
                    getRelativeGuideImage(
                        R.drawable.icon_numberinput_add_small,
                        Gravity.END or Gravity.CENTER_VERTICAL,
                        4,
                        R.drawable.bg_ffffff_round_28dp,
                        intArrayOf(
                            dpToPxInt(6),
                            dpToPxInt(6),
                            dpToPxInt(6),
                            dpToPxInt(6)
                        ),
                        dpToPxInt(28),
                        dpToPxInt(28)
                    ),
                    getRelativeGuideImage(
                        R.drawable.icon_hand_click,
                        Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
                        4,
                        null, null, null, null, getOffsetRelative(
                            9f
                        )
                    )
                )
            )
        )
    }

    /**
     * 账户分析引导气泡页
     */
    private fun buildAnalysisGuidePage(
        index: Int,
        totalSize: Int,
        highlight: View,
        description: String,
        gravity: Int,
        paddingDp: Int = 5,
        highlightRadiusDp: Int = 0,
        offsetRelative: RelativeGuide.RelativeInfo? = null,
        direction: BubbleStyle.ArrowDirection,
        posPolicy: BubbleStyle.ArrowPosPolicy,
        posDelta: Float = 0f,
    ): GuidePage {
        val options = buildHighlightView(
            highlight,
            radiusDp = highlightRadiusDp
        )

        // The bubble layout is inflated at the given gravity and bound in the callback with the
        // arrow settings and step numbers.
        val guidePage = getLayoutGuidePage(
            options,
            R.layout.account_analysis_guide_bubble_layout,
            gravity,
            paddingDp,
            offsetRelative,
        ) { view, controller ->
            bindAnalysisGuideBubble(
                view,
                controller,
                highlight,
                index,
                totalSize,
                description,
                direction,
                posPolicy,
                posDelta
            )
        }

        // Each step turns off touch-through and outside dismissal, so the steps are left through
        // the skip and next buttons.
        guidePage.setTouchThrough(false)
        guidePage.setOutsideDismissible(false)
        return guidePage
    }

    /**
     * Points the bubble's arrow at the highlight, fills in the text and the n/total label, and
     * switches the buttons between middle and last step.
     */
    private fun bindAnalysisGuideBubble(
        view: View,
        controller: Controller,
        highlight: View,
        index: Int,
        totalSize: Int,
        description: String,
        direction: BubbleStyle.ArrowDirection,
        posPolicy: BubbleStyle.ArrowPosPolicy,
        posDelta: Float
    ) {
        val binding = GuideTipBinding.bind(view)
        // index is zero-based: on a five-view list, index 4 gives isLast true and the label 5/5,
        // while index 0 gives 1/5.
        val isLast = index + 1 == totalSize
        binding.root.setArrowTo(highlight)
        binding.root.setArrowDirection(direction)
        binding.root.setArrowPosPolicy(posPolicy)
        binding.root.setArrowPosDelta(posDelta)
        binding.description.text = description
        binding.index.text = String.format("%d/%d", index + 1, totalSize)
        // Skip is hidden on the last step, where next-step already ends the flow.
        binding.skip.visibility = if (isLast) View.GONE else View.VISIBLE
        binding.skip.onMultiClickWithDefaults { controller.dismiss() }
        // The next button reads cm_next_step on earlier steps and txt_i_know on the last.
        binding.nextStep.text = toResStr(if (isLast) R.string.txt_i_know else R.string.cm_next_step)
        binding.nextStep.onMultiClickWithDefaults {
            // Both the middle and the last step call next(true) instead of dismissing.
            controller.next(true)
        }
    }

    @JvmStatic
    fun showAccountDropdownGuide(
        fragment: Fragment,
        highlight: View,
        onNext: () -> Unit
    ): Controller? {
        // Returns whatever show returns, so the caller gets the Controller or null.
        return NewbieGuide.with(fragment)
            .setLabel("G_account_container_dropdown_guide", false)
            .show {
                buildAccountUpgradePage(highlight, onNext, this)
            }
    }

    @JvmStatic
    fun showAccountIPOGuide(fragment: Fragment, highlight: View) {
        // 5000 is passed to setAutoNextStep, and nothing is returned to the caller.
        NewbieGuide.with(fragment)
            .setLabel("G_quotes_account_pandect_ipo_guide")
            .setAutoNextStep(5000)
            .show {
                buildAccountIpoPage(highlight, this)
            }
    }

    @JvmStatic
    fun showAccountPositionTabGuide(
        fragment: Fragment,
        highlight: View
    ): Controller? {
        return NewbieGuide.with(fragment)
            .setLabel("G_account_position_tab_guide", false)
            .show {
                buildPositionSwitchPage(highlight, this)
            }
    }

    /**
     * Reads the tag stored under ts_analysis_guide_id; it both selects the bubble in
     * addAnalysisGuidePages and is handed to onShowPage on page changes.
     */
    private fun getAnalysisGuideTag(
        highlight: View
    ): Any? {
        return highlight.getTag(R.id.ts_analysis_guide_id)
    }

    @JvmStatic
    fun showAuctionLimitOrderGuide(
        activity: Activity?,
        target: View?
    ): Controller? {
        // A null target returns null before NewbieGuide is touched; a null activity is passed on
        // to with as it is.
        if (target == null) return null
        return NewbieGuide.with(activity)
            .setLabel("trans_at_auction_limit_order_guide")
            .setAutoNextStep(5000)
            .show {
                buildAuctionLimitOrderPage(target, this)
            }
    }

    private fun buildAuctionLimitOrderPage(
        highlight: View,
        builder: Builder
    ) {
        val options = buildHighlightView(
            highlight,
            radiusDp = 5
        )

        // The bubble sits to the start of the target, vertically centred, with its arrow pointing
        // right from the bubble's centre toward the target.
        val guidePage = getLayoutGuidePage(
            options,
            getRelativeGuideBubbleText(
                Gravity.START or Gravity.CENTER_VERTICAL,
                0, getOffsetRelative(
                    rightMarginDp = 12f
                )
            ) { bubbleText, _ ->
                setParams(
                    bubbleText,
                    R.string.trans_at_auction_limit_order_guide_tip,
                    BubbleStyle.ArrowPosPolicy.SelfCenter,
                    BubbleStyle.ArrowDirection.Right
                )
            }
        )
        // Same touch settings as the option field page: the target stays tappable under the
        // overlay.
        guidePage.setHighlightClickable(true)
        guidePage.setInterceptTouch(true)
        builder.addGuidePage(guidePage)
    }

    @JvmStatic
    fun showBackAndCostPriceGuide(
        fragment: Fragment?,
        backView: View?,
        costPriceView: View?
    ) {
        // No label is set on the guide itself; alwaysShow(true) is set and each page carries its
        // own label.
        NewbieGuide.with(fragment)
            .alwaysShow(true)
            .setAutoNextStep(5000)
            .show {
                buildBackAndCostPricePages(backView, costPriceView, this)
            }
    }

    /**
     * Adds a page only for each view that is non-null, back button first; with both views null the
     * builder gets no pages.
     */
    private fun buildBackAndCostPricePages(
        backView: View?,
        costPriceView: View?,
        builder: Builder
    ) {
        if (backView != null) {
            val options = buildHighlightView(
                backView,
                shape = Highlight.Shape.CIRCLE
            )

            val guidePage = getLayoutGuidePage(
                options,
                getRelativeGuideBubbleText(
                    Gravity.BOTTOM,
                    15, null,
                ) { bubbleText, _ ->
                    setParams(
                        bubbleText,
                        R.string.ts_click_back_to_trans_account,
                        BubbleStyle.ArrowPosPolicy.SelfBegin,
                        BubbleStyle.ArrowDirection.Up,
                        backView.width / 2f
                    )
                }
            )
            guidePage.setLabel("G_BACK_TO_TRANS_ACCOUNT")
            builder.addGuidePage(guidePage)
        }

        // The cost price page highlights with radius 100 dp and 4 dp padding and combines a bubble
        // with a tap gesture image below the view.
        if (costPriceView != null) {
            val options = buildHighlightView(
                costPriceView,
                radiusDp = 100,
                paddingDp = 4,
            )

            val guidePage = getLayoutGuidePage(
                options,
                listOf(
                    getRelativeGuideBubbleText(
                        59,
                        15,
                        getOffsetRelative(
                            rightMarginDp = -15f
                        )
                    ) { bubbleText, _ ->
                        setParams(
                            bubbleText,
                            R.string.click_to_change_type,
                            BubbleStyle.ArrowPosPolicy.SelfEnd,
                            BubbleStyle.ArrowDirection.Down,
                            costPriceView.width / 2f + dpToPxInt(15)
                        )
                    },
                    getRelativeGuideImage(
                        R.drawable.tap_gesture_white,
                        Gravity.BOTTOM,
                        15,
                    )
                )
            )
            guidePage.setLabel("G_position_cost_price_guide")
            builder.addGuidePage(guidePage)
        }
    }

    /**
     * onShowPage receives the tag of the view at the current page index, and onDismiss receives
     * the controller once the guide is removed.
     */
    fun showAccountAnalysisGuide(
        fragment: Fragment,
        highlightList: List<View>,
        onShowPage: (Any?) -> Unit,
        onDismiss: (Controller) -> Unit
    ) {
        NewbieGuide.with(fragment)
            .setLabel("G_new_account_analysis_guide")
            .alwaysShow(false)
            .setOnPageChangedListener(object : OnPageChangedListener {
                override fun onPageChanged(page: Int, controller: Controller) {
                    // The page number is used directly as an index into highlightList, so it
                    // relies on pages being added in list order.
                    val id = getAnalysisGuideTag(highlightList[page])
                    onShowPage.invoke(id)
                }
            })
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
                override fun onRemoved(controller: Controller) {
                    onDismiss.invoke(controller)
                }
            })
            .show {
                buildAnalysisGuidePages(highlightList, this)
            }
    }

    /**
     * Passes straight to addAnalysisGuidePages.
     */
    private fun buildAnalysisGuidePages(
        highlightList: List<View>,
        builder: Builder
    ) {
        addAnalysisGuidePages(builder, highlightList)
    }

    /**
     * Shares the label G_grid_back_test with the single-view overload below.
     */
    fun showGridBackTestGuide(
        fragment: Fragment,
        targetView1: View,
        targetView2: View
    ) {
        NewbieGuide.with(fragment)
            .setLabel("G_grid_back_test")
            .setAutoNextStep(5000)
            .show {
                buildGridBackTestPages(targetView1, targetView2, this)
            }
    }

    /**
     * Shows only the share step, under a label of its own, step two.
     */
    fun showGridBackTestGuideTwo(
        fragment: Fragment,
        targetView2: View,
    ) {
        NewbieGuide.with(fragment)
            .setLabel("G_grid_back_test_step_two")
            .setAutoNextStep(5000)
            .show {
                buildGridBackTestSharePage(targetView2, this)
            }
    }

    /**
     * Its page closes through the exit animation set in buildGridStockPoolPage.
     */
    fun showGridStockPoolGuide(fragment: Fragment, targetView: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_grid_stock_pool")
            .setAutoNextStep(5000)
            .show {
                buildGridStockPoolPage(targetView, this)
            }
    }

    /**
     * 夜市交易引导
     */
    fun showNightMarketGuide(
        fragment: Fragment,
        highlight: View,
        imagesBean: TeachAdvertiseBean.ImagesBean
    ) {
        // The ImagesBean is passed through for the page's title and content.
        NewbieGuide.with(fragment)
            .setLabel("G_trade_night_market_guide", false)
            .show {
                buildNightMarketPage(highlight, imagesBean, this)
            }
    }

    /**
     * 挂单有效期引导
     */
    fun showOrderValidityGuide(fragment: Fragment, highlight: View) {
        NewbieGuide.with(fragment)
            .setLabel("G_trade_order_validity_guide", false)
            .show {
                buildPlaceOrderDeadlinePage(highlight, this)
            }
    }

    /**
     * 持仓期权字段引导
     */
    fun showPositionOptionFieldGuide(
        fragment: Fragment,
        targetView: View?,
        onDismiss: (() -> Unit)?,
    ): Controller? {
        // A null target returns null; otherwise the guide's Controller or null from show is
        // returned.
        if (targetView == null) return null
        return NewbieGuide.with(fragment)
            .setLabel("G_position_option_field_guide", false)
            .show {
                buildPositionOptionFieldPage(targetView, fragment, onDismiss, this)
            }
    }

    @JvmStatic
    @JvmOverloads
    fun showAccountOverViewGuide(
        fragment: Fragment?,
        target: View,
        onDismiss: (() -> Unit)? = null
    ): Boolean {
        // The listener is attached before show so onDismiss runs once the guide is removed.
        val controller = NewbieGuide.with(fragment)
            .setLabel("G_account_overview_guide")
            .setAutoNextStep(5000)
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
                override fun onRemoved(controller: Controller) {
                    // 当前页面被移除时回调
                    onDismiss?.invoke()
                }
            })
            .show {
                buildAccountOverViewPage(target, this)
            }
        // Reports whether the guide is on screen now; a null controller from show gives false.
        return controller?.isShowing() ?: false
    }

    /**
     * Overload that takes a single target and a caller's listener, and builds only the first
     * back-test page.
     */
    fun showGridBackTestGuide(
        fragment: Fragment,
        targetView: View,
        listener: OnGuideChangedListener,
    ) {
        NewbieGuide.with(fragment)
            .setLabel("G_grid_back_test")
            .setAutoNextStep(5000)
            .setOnGuideChangedListener(listener)
            .show {
                buildGridBackTestOnePage(targetView, this)
            }
    }

    /**
     * 快速改单引导
     */
    @JvmStatic
    fun showQuickModifyGuide(fragment: Fragment?, target: View?) {
        // Returns early when the target is null or hadShowGuide reports this label, before any
        // guide is built.
        if (target == null || NewbieGuide.hadShowGuide("G_trans_quick_modify")) return
        NewbieGuide.with(fragment)
            .setLabel("G_trans_quick_modify")
            .setAutoNextStep(5000)
            .show {
                buildQuickModifyPage(target, this)
            }
    }

    /**
     * Plays an exit animation on the page's imageView and removes the guide layout only when that
     * animation ends.
     */
    class PreDismissAnimationListener : OnPagePreDismissListener {
        override fun onPreDismiss(guideLayout: GuideLayout, controller: Controller): Boolean {
            // The page layout must contain an ImageView with this id; without one, reading its
            // context would throw.
            val imageView = guideLayout.findViewById<ImageView>(R.id.imageView)
            val exitAnim = AnimationUtils.loadAnimation(
                imageView.context,
                R.anim.anim_grid_stock_pool_guide_exit
            )
            // 监听动画结束
            exitAnim.setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    // 动画结束后，执行移除引导层
                    guideLayout.remove(true)
                }
            })
            // 启动动画
            imageView.startAnimation(exitAnim)
            // Returns false, leaving the layout's removal to onAnimationEnd above.
            return false
        }
    }
}
