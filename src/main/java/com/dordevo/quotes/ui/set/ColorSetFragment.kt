/*
 * Shows two check boxes, high_red and high_green, that behave as a pair: exactly one is checked
 * and reflects ThemeUtils.isHighRed(). The initial state is read once when the view is created.
 * Each click handler saves the new value through ThemeUtils.setHighRed before restyling both
 * boxes: the checked box gets hs_accent text and the other gets hs_text_primary.
 */
package com.dordevo.quotes.ui.set

import android.os.Bundle
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.TittleCheckBox
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import theme.ThemeUtils

class ColorSetFragment : LazyFragment<Presenter<IView>?>() {

    override fun getLayoutRes(): Int = R.layout.qt_fragment_color_set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar may be absent; the title is then simply not set.
        getHsTitleBar()?.let { titleBar ->
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_set_color))
        }

        val highRed = view.findViewById<TittleCheckBox>(R.id.high_red)
        val highGreen = view.findViewById<TittleCheckBox>(R.id.high_green)

        // This block and the two click handlers apply the same styling, so all three must change
        // together to keep the look consistent.
        if (ThemeUtils.isHighRed()) {
            highRed.setChecked(true)
            highRed.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            highGreen.setChecked(false)
            highGreen.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        } else {
            highRed.setChecked(false)
            highRed.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            highGreen.setChecked(true)
            highGreen.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
        }

        highRed.onMultiClickWithDefaults {
            // Clicking the box that is already checked does nothing, so the pair cannot end up
            // with both boxes unchecked, and the setting is not written again.
            if (highRed.isChecked()) return@onMultiClickWithDefaults
            ThemeUtils.setHighRed(true)
            highRed.setChecked(true)
            highRed.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            highGreen.setChecked(false)
            highGreen.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
        highGreen.onMultiClickWithDefaults {
            if (highGreen.isChecked()) return@onMultiClickWithDefaults
            ThemeUtils.setHighRed(false)
            highGreen.setChecked(true)
            highGreen.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            highRed.setChecked(false)
            highRed.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }
}
