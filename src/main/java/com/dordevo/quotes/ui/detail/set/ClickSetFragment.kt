/*
 * Settings page for the main chart's click behaviour, stored as one of three values under
 * "qt_main_click_style". The single-click option means horizontal, and the double-click option
 * means none. When double-click is chosen, an extra toggle switches between none and index.
 * Picking single-click hides that toggle and clears it. The stored value is written immediately on
 * each change.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.TittleCheckBox
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import base.presenter.Presenter
import user.settings.AppSettings

class ClickSetFragment : LazyFragment<Presenter<IView>>() {

    override fun getLayoutRes(): Int = R.layout.qt_fragment_set_click

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tittleCheckAverage: TittleCheckBox = view.findViewById(R.id.click_single)
        val tittleCheckDouble: TittleCheckBox = view.findViewById(R.id.click_double)
        val tittleCheckoutIndex: TittleCheckBox = view.findViewById(R.id.click_index_change)

        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.qt_main_click))
        // Sets the size of the index toggle's extra area to 50 × 30 dp.
        tittleCheckoutIndex?.setMoreLayoutParams(dpToPxInt(50), dpToPxInt(30))
        // Falls back to horizontal when nothing is stored. An unrecognised stored value checks
        // neither option and leaves the index toggle as the layout defines it.
        when (AppSettings.getInstance().getString("qt_main_click_style", "qt_main_click_horizontal")) {
            "qt_main_click_horizontal" -> {
                tittleCheckAverage.setChecked(true)
                tittleCheckAverage.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
                tittleCheckoutIndex.setChecked(false)
                tittleCheckoutIndex.setVisible(false)
            }
            "qt_main_click_none" -> {
                tittleCheckDouble.setChecked(true)
                tittleCheckDouble.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
                tittleCheckoutIndex.setChecked(false)
                tittleCheckoutIndex.setVisible(true)
            }
            "qt_main_click_index" -> {
                tittleCheckDouble.setChecked(true)
                tittleCheckDouble.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
                tittleCheckoutIndex.setChecked(true)
                tittleCheckoutIndex.setVisible(true)
            }
        }

        tittleCheckAverage.onMultiClickWithDefaults {
            // Clicking the option that is already checked changes nothing and writes nothing.
            if (tittleCheckAverage.isChecked()) return@onMultiClickWithDefaults
            tittleCheckAverage.setChecked(true)
            tittleCheckAverage.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            tittleCheckDouble.setChecked(false)
            tittleCheckDouble.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            tittleCheckoutIndex.setChecked(false)
            tittleCheckoutIndex.setVisible(false)
            AppSettings.getInstance().putString("qt_main_click_style", "qt_main_click_horizontal")
        }
        // Shows the index toggle but does not change its checked state. It is already cleared
        // after single-click, so "none" matches what is shown.
        tittleCheckDouble.onMultiClickWithDefaults {
            if (tittleCheckDouble.isChecked()) return@onMultiClickWithDefaults
            tittleCheckDouble.setChecked(true)
            tittleCheckDouble.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            tittleCheckAverage.setChecked(false)
            tittleCheckAverage.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            tittleCheckoutIndex.setVisible(true)
            AppSettings.getInstance().putString("qt_main_click_style", "qt_main_click_none")
        }

        // Registered after the initial state is applied, so restoring the screen does not rewrite
        // the setting.
        tittleCheckoutIndex.setCheckedChangeListener {
            val value = if (it) "qt_main_click_index" else "qt_main_click_none"
            AppSettings.getInstance().putString("qt_main_click_style", value)
        }


    }

    /**
     * The font adjustment for quote fragments is applied before the base class parses the
     * arguments.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

}
