/*
 * Bottom sheet dialog that shows a title and a block of text. The secondary constructor packs both
 * strings into the arguments bundle. The base class hands that bundle to handleBundle, which fills
 * the fields that initViews and title then read. Until handleBundle runs, both fields are null.
 */
package com.dordevo.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dordevo.live.R
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * Title and content go into the arguments bundle, so handleBundle reads them again when the
 * system re-creates the dialog.
 */
class LiveAdTextDialog() : BottomDialogFragment() {

    private var content: String? = null
    private var title: String? = null

    /**
     * Only this constructor fills the bundle, and the no-argument one leaves arguments untouched.
     */
    constructor(title: String, content: String) : this() {
        arguments = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_CONTENT, content)
        }
    }

    override fun handleBundle(arguments: Bundle) {
        title = arguments.getString(KEY_TITLE)
        content = arguments.getString(KEY_CONTENT)
    }

    override fun initViews(viewGroup: View) {
        viewGroup.findViewById<TextView>(R.id.text_tv).setText(content)
    }

    override fun title(): CharSequence {
        // A missing title yields an empty string rather than null.
        return title ?: ""
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"

        /**
         * Builds the dialog and shows it on the given manager in one step.
         */
        fun showLiveAdTextDialog(title: String, content: String, fragmentManager: FragmentManager) {
            LiveAdTextDialog(title, content).show(fragmentManager)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.sc_dialog_live_ad_text
    }
}
