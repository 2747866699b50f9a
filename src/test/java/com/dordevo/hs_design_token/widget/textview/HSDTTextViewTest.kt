/*
 * Checks the ways typography and colour reach a text view. A "family:weight:size" string can come
 * from the dt_typography XML attribute or from configTypography on HSDTTextView. A named token can
 * be applied through setHsFont, and a colour is picked from the text's sign through
 * setRiseFallTextColor. Sizes are compared in pixels as the size number times the display density,
 * within 0.01. Faces are compared with what DTFontUtils.createTypeFace returns for the same family
 * and weight.
 */
package com.dordevo.hs_design_token.widget.textview

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTFontUtils
import com.dordevo.hs_design_token.utils.setHsFont
import com.dordevo.hs_design_token.utils.setRiseFallTextColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HSDTTextViewTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        R.style.Theme_AppCompat_Light
    )
    /**
     * This is a getter, so it reads the current display metrics on every use. textSize is in
     * pixels, which is why every expected size is multiplied by it.
     */
    private val density get() = context.resources.displayMetrics.density

    @Test
    fun typographyFromXmlAttributesSetsFaceAndSize() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dt_typography, "font-family-default:font-weight-bold:20")
            .build()
        val view = HSDTTextView(context, attrs)
        assertEquals(20 * density, view.textSize, 0.01f)
        assertEquals(DTFontUtils.createTypeFace(context, "font-family-default", "font-weight-bold"), view.typeface)
    }

    @Test
    fun stateTypographyFollowsSelectedAndEnabled() {
        val view = HSDTTextView(context)
        // The first string is the normal typography. The active one applies while the view is
        // selected, and the disable one while it is not enabled, so the sizes below run 14, 18,
        // 14, then 12.
        view.configTypography(
            "font-family-default:font-weight-regular:14",
            activeTypography = "font-family-default:font-weight-semibold:18",
            disableTypography = "font-family-default:font-weight-regular:12"
        )
        assertEquals(14 * density, view.textSize, 0.01f)
        view.isSelected = true
        assertEquals(18 * density, view.textSize, 0.01f)
        view.isSelected = false
        assertEquals(14 * density, view.textSize, 0.01f)
        view.isEnabled = false
        assertEquals(12 * density, view.textSize, 0.01f)
        // Shows that applying the disabled typography does not turn the view back on.
        assertEquals(false, view.isEnabled)
    }

    @Test
    fun typographyTokenIsLookedUpByName() {
        val view = TextView(context)
        // The token is given by name, as it stands, and sets both the size and the face checked
        // below.
        view.setHsFont("F_C_S")
        assertEquals(16 * density, view.textSize, 0.01f)
        // a token that no resource names leaves the text as it was
        view.setHsFont("f_z_q")
        assertEquals(16 * density, view.textSize, 0.01f)
        // Checked after the unknown token, this shows the face from the first token is kept along
        // with its size.
        assertEquals(DTFontUtils.createTypeFace(context, "font-family-default", "font-weight-semibold"), view.typeface)
    }

    @Test
    fun riseFallColourFollowsTheSignOfTheText() {
        val view = TextView(context)
        view.setRiseFallTextColor("-1.5%")
        assertEquals(ContextCompat.getColor(context, R.color.fall_color), view.currentTextColor)
        view.setRiseFallTextColor("+2.10")
        assertEquals(ContextCompat.getColor(context, R.color.rise_color), view.currentTextColor)
        // "--" starts with a minus sign yet gets the stable colour, so a leading sign alone does
        // not choose the fall colour.
        view.setRiseFallTextColor("--")
        assertEquals(ContextCompat.getColor(context, R.color.stable_color), view.currentTextColor)
    }
}
