/*
 * Shows a one-time, two-step overlay guide inside a caller-supplied ViewGroup, gated by the
 * "showExploreAndDynamicGuide" preference. showGuide inflates step 1 and wires its skip, next and
 * container taps. onNextClick swaps in step 2. Every path ends in dismissGuide, which clears
 * "marketTabGuideShowing" and posts a finish event. All handlers share one Ref.ObjectRef that
 * always points at the overlay currently attached, so a single removal call works for either step.
 */
package com.dordevo.app_core.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.app_core.R
import com.dordevo.common.utils.PreferenceStore
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.Objects

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

class ExploreAndDynamicGuide {
    @Instrumented
    companion object {

        /**
         * Removes whichever overlay the shared ref holds, so it works for both step 1 and step 2,
         * and does nothing to the layout when the ref is empty. It then clears the showing flag
         * and broadcasts the finish event as a plain String on the default EventBus, so
         * subscribers must take String events.
         */
        private fun dismissGuide(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup
        ) {
            guideContainerView.element?.let { viewGroup.removeView(it) }
            PreferenceStore.getDefault().putBoolean2("marketTabGuideShowing", false)
            EventBus.getDefault().post("com.dordevo.app_core.guide.MARKET_TAB_GUIDE_FINISHED")
        }

        @SensorsDataInstrumented
        private fun onContainerClick(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup,
            clickedView: View
        ) {
            // The tracking enter and end calls bracket the handler body, and trackViewOnClick runs
            // after the dismissal.
            MethodInfo.onClickEventEnter(clickedView, ExploreAndDynamicGuide.Companion::class.java)
            // 引导 1/2 期间直接关闭，不切到 2/2
            dismissGuide(guideContainerView, viewGroup)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onSkipClick(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup,
            clickedView: View
        ) {
            MethodInfo.onClickEventEnter(clickedView, ExploreAndDynamicGuide.Companion::class.java)
            dismissGuide(guideContainerView, viewGroup)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onNextClick(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup,
            clickedView: View
        ) {
            MethodInfo.onClickEventEnter(clickedView, ExploreAndDynamicGuide.Companion::class.java)
            // 先移除 1/2 浮窗
            guideContainerView.element?.let { viewGroup.removeView(it) }

            // 加载 2/2 浮窗
            val inflater = LayoutInflater.from(viewGroup.context)
            // When the inflater is non-null, inflation goes through XMLParseInstrumentation. With
            // attachToRoot set to true, inflate returns the parent itself, so the lookups below
            // search the whole parent after step 1 has been removed.
            val v = if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.explore_dynamic_float_main_next, viewGroup, true)
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.explore_dynamic_float_main_next, viewGroup, true)
            }
            val container = v.findViewById<View>(R.id.guide_container)
            // The container and done taps both end the guide here, and step 2 has no skip handler.
            container.setOnClickListener { onNextContainerClick(guideContainerView, viewGroup, it) }
            // Repointing the shared ref is what lets dismissGuide remove the step 2 overlay
            // instead of the step 1 overlay that is already gone.
            guideContainerView.element = container

            val guideDone = v.findViewById<View>(R.id.guide_done)
            // The safe call tolerates a step 2 layout that has no done button.
            guideDone?.setOnClickListener { onDoneClick(guideContainerView, viewGroup, it) }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            MethodInfo.onClickEventEnd()
        }

        private fun onNextContainerClick(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup,
            clickedView: View
        ) {
            dismissGuide(guideContainerView, viewGroup)
        }

        private fun onDoneClick(
            guideContainerView: Ref.ObjectRef<View?>,
            viewGroup: ViewGroup,
            clickedView: View
        ) {
            dismissGuide(guideContainerView, viewGroup)
        }

        @JvmStatic
        fun showGuide(viewGroup: ViewGroup) {
            // The showing flag is reset on every call, so a previous run that never finished
            // cannot leave it stuck at true.
            PreferenceStore.getDefault().putBoolean2("marketTabGuideShowing", false)
            if (!PreferenceStore.getDefault()
                    .getBoolean("showExploreAndDynamicGuide", false)
            ) {
                // The "already shown" marker is written before inflating, so the guide is shown at
                // most once, even if it is never dismissed.
                PreferenceStore.getDefault()
                    .putBoolean2("showExploreAndDynamicGuide", true)
                PreferenceStore.getDefault().putBoolean2("marketTabGuideShowing", true)
                val inflater = LayoutInflater.from(viewGroup.context)
                val view = if (!Objects.nonNull(inflater)) {
                    inflater.inflate(R.layout.explore_dynamic_float_main, viewGroup, true)
                } else {
                    XMLParseInstrumentation.inflate(inflater, R.layout.explore_dynamic_float_main, viewGroup, true)
                }
                // This one holder is captured by every click lambda, which is how the later steps
                // find the currently attached overlay.
                val guideContainerView = Ref.ObjectRef<View?>()
                val container = view.findViewById<View?>(R.id.guide_container)
                guideContainerView.element = container
                container?.setOnClickListener { onContainerClick(guideContainerView, viewGroup, it) }

                val guideNext = view.findViewById<TextView>(R.id.guide_next)
                // The next button must exist in the layout, because this lookup is not
                // null-checked; its label is the localized string followed by "(1/2)".
                guideNext.text = MR.strings.menu_app_1_5.toLocal() + "(1/2)"

                view.findViewById<View?>(R.id.guide_skip)
                    ?.setOnClickListener { onSkipClick(guideContainerView, viewGroup, it) }
                // The same view that gets the "(1/2)" label also gets the next-step handler.
                view.findViewById<View?>(R.id.guide_next)
                    ?.setOnClickListener { onNextClick(guideContainerView, viewGroup, it) }
            }
        }
    }
}
