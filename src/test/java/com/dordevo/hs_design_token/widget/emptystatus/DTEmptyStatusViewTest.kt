package com.dordevo.hs_design_token.widget.emptystatus

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTEmptyStatusViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun statusAttributePicksThePresetAndSetStatusSwitchesIt() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_empty_status, "4").build()
        val view = DTEmptyStatusView(context, attrs)
        val hint = view.findViewById<TextView>(R.id.tvHint)
        assertEquals(context.getString(R.string.dt_empty_no_network), hint.text.toString())
        view.setStatus(EmptyStatusEnum.ED)
        assertEquals(context.getString(R.string.dt_empty_no_data), hint.text.toString())
    }
}
