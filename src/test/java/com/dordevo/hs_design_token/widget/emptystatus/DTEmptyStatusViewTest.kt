/*
 * Covers DTEmptyStatusView's preset statuses and its height rule. The first test reads the hint
 * text chosen by the dt_empty_status attribute and then by setStatus. The second puts two views in
 * an activity and gives both a no-data status. The plain view must stay at WRAP_CONTENT, while the
 * view with dt_empty_no_icon_height must take that exact height, and switching it to
 * EmptyStatusEnum.ED must bring it back to WRAP_CONTENT.
 */
package com.dordevo.hs_design_token.widget.emptystatus

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTEmptyStatusViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun statusAttributePicksThePresetAndSetStatusSwitchesIt() {
        // The attribute value 4 is expected to select the no-network hint.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_empty_status, "4").build()
        val view = DTEmptyStatusView(context, attrs)
        val hint = view.findViewById<TextView>(R.id.tvHint)
        assertEquals(context.getString(R.string.dt_empty_no_network), hint.text.toString())
        view.setStatus(EmptyStatusEnum.ED)
        assertEquals(context.getString(R.string.dt_empty_no_data), hint.text.toString())
    }

    @Test
    fun hidingTheIconChangesTheHeightOnlyToASetNoIconHeightAndShowingItRestoresIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        // The views sit under an activity root, so each gets layout params to change and posted
        // work has a looper to run on.
        activity.setContentView(root)
        val plain = DTEmptyStatusView(context)
        val sized = DTEmptyStatusView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.dt_empty_no_icon_height, "40px").build())
        root.addView(plain, WRAP_CONTENT, WRAP_CONTENT)
        root.addView(sized, WRAP_CONTENT, WRAP_CONTENT)
        // Both views get the same string-resource status; only the attribute differs between them.
        plain.setStatus(R.string.dt_empty_no_data)
        sized.setStatus(R.string.dt_empty_no_data)
        // Height changes may be posted, so the main looper is drained before layoutParams is read.
        ShadowLooper.idleMainLooper()
        assertEquals(WRAP_CONTENT, plain.layoutParams.height)
        // The attribute was given as 40px, so the height is 40 whatever the screen density.
        assertEquals(40, sized.layoutParams.height)
        sized.setStatus(EmptyStatusEnum.ED)
        ShadowLooper.idleMainLooper()
        assertEquals(WRAP_CONTENT, sized.layoutParams.height)
    }
}
