/*
 * Shows EtfFilterDialogFragment with four filter types, each holding one option, and checks that
 * the dialog is showing and that its view tree holds the first type's name.
 */
package com.dordevo.etf.filter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.R
import androidx.fragment.app.FragmentActivity
import com.draledor.stock.bean.market.EtfSubBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EtfFilterDialogFragmentTest {

    /**
     * Recursive exact-text match over the view tree; unlike the helpers in other tests it ignores
     * visibility.
     */
    private fun View.hasText(text: String): Boolean = this is TextView && this.text.toString() == text ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }

    /** The server sends exactly four filter types (the four tabs), and the user taps the fifth tab, "more". */
    @Test
    fun theMoreTabOpensWithFourFilterTypes() {
        // Gives codes "101" to "104" and names "Type 1" to "Type 4", with one sub-option each.
        val beans = (1..4).map { i ->
            EtfSubBean().apply {
                mainTypeCode = "10$i"
                mainTypeName = "Type $i"
                subList = mutableListOf(EtfSubBean.SubListBean().apply { subTypeCode = "s$i"; subTypeName = "Option $i" })
            }
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before `setup()` runs its onCreate, so the
        // AppCompat-based dialog can inflate.
        controller.get().setTheme(R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        // The 4 passed here equals the number of beans built above.
        val dialog = EtfFilterDialogFragment(beans, 4, true)
        dialog.show(activity.supportFragmentManager, "EtfFilterDialogFragment")
        // Runs the main looper so the queued show transaction commits before the dialog is
        // checked.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.requireDialog().isShowing)
        assertTrue(dialog.requireDialog().window!!.decorView.hasText("Type 1"))
    }
}
