/*
 * Search input whose trailing icon switches between a clear icon and a photo icon, depending on
 * whether there is text. setClearIconVisible records which icon is shown. performClear reads that
 * flag, so a tap on the photo icon opens the image chooser and reports a click before the
 * inherited clear runs.
 */
package com.dordevo.search.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import app.search2.SearchTrack
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.search.R
import com.draledor.controls.text.ClearEditText
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import router.ProviderHub

class MainSearchEditText(
    context: Context,
    attrs: AttributeSet? = null
) : ClearEditText(context, attrs) {

    private var photoIcon: Drawable? = null

    /** Whether the trailing icon is the clear icon rather than the photo icon. */
    private var clearIconShown = false

    override fun applySkin() {
        super.applySkin()
        // Picks the trailing icon again from the current text after a skin change; null text
        // counts as empty.
        if (text != null) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    override fun init(context: Context?, attrs: AttributeSet?) {
        super.init(context, attrs)
        // The bounds are set here because setCompoundDrawables draws a drawable at its existing
        // bounds, and the intrinsic width already includes the 4dp inset.
        InsetDrawable(ResUtils.getDrawable(context, R.drawable.se_icon_photo), 0, 0, 4.dpToPxInt(), 0).also {
            photoIcon = it
            it.setBounds(0, 0, it.intrinsicWidth, photoIcon?.intrinsicHeight ?: 0)
        }
    }

    override fun performClear() {
        // While the photo icon is shown, tapping it opens the image picker instead of only clearing
        if (!clearIconShown) {
            // The chooser opens only when needLogin() returns false, but the tap is reported
            // either way.
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.getWatchlistProvider().startOcrChooseFragment(context)
            }
            SearchTrack.reportImageUploadClick()
        }
        super.performClear()
    }

    override fun setClearIconVisible(visible: Boolean) {
        clearIconShown = visible
        compoundDrawables.let {
            setCompoundDrawables(it[0], it[1], if (visible) mClearTextIcon else photoIcon, it[3])
        }
    }
}
