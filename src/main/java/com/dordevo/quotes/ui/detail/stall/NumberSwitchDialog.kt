/*
 * Shows a centred dialog with two example rows, one for volume and one for turnover, each with its
 * own label and icon on a rounded background. It also holds a check box and a confirm button.
 * Toggling the check box writes its state to the default preference store at once, and the confirm
 * button only dismisses the dialog.
 */
package com.dordevo.quotes.ui.detail.stall

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.widget.LeftTittleCheckBox
import com.dordevo.widget.TittleCheckBox
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.widget.BaseCenterDialog

class NumberSwitchDialog : BaseCenterDialog() {

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<View>(R.id.yes).onMultiClickWithDefaults { dismiss() }
        // The view is found as LeftTittleCheckBox but held as its TittleCheckBox supertype, which
        // supplies the colour and listener setters used below.
        val checkView:TittleCheckBox = view.findViewById<LeftTittleCheckBox>(R.id.layout_check)
        checkView.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        // Each toggle is saved immediately, so closing the dialog any other way still keeps the
        // last choice.
        checkView.setListener {
            saveNumberSwitch(it)
        }
        // Both rows reuse the ids tv and image, so children are looked up inside each row's
        // ConstraintLayout. A lookup on the dialog root would find only the first match.
        val volume = view.findViewById<ConstraintLayout>(R.id.show_volume)
        volume.findViewById<TextView>(R.id.tv).text = ResourceUtils.getStringById(R.string.qt_stall_show_volume)
        volume.findViewById<ImageView>(R.id.image).background = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_volume)
        // The corner radius is 4 dp converted to whole pixels, then to a float for the drawable.
        volume.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_stall_switch_dialog_bg), 4.dpToPxInt().toFloat())
        val turn = view.findViewById<ConstraintLayout>(R.id.show_turn)
        turn.findViewById<TextView>(R.id.tv).text = ResourceUtils.getStringById(R.string.qt_stall_show_turn)
        turn.findViewById<ImageView>(R.id.image).background = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_turnover)
        turn.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_stall_switch_dialog_bg), 4.dpToPxInt().toFloat())
    }

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_stall_switch
    }

    companion object {
        /**
         * Stores the check box state under "qt_number_switch" as isVolume.
         */
        private fun saveNumberSwitch(isVolume: Boolean) {
            PreferenceStore.getDefault().putBoolean2("qt_number_switch", isVolume)
        }
    }
}
