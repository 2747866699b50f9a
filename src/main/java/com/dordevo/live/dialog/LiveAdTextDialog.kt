package com.dordevo.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dordevo.live.R
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * Title and content live in constructor fields, not in the arguments bundle, so handleBundle has
 * nothing to read.
 */
class LiveAdTextDialog(title: String, content: String) : BottomDialogFragment() {

    private val content: String? = content
    private val title: String? = title

    override fun handleBundle(arguments: Bundle) {

    }

    override fun initViews(viewGroup: View) {
        viewGroup.findViewById<TextView>(R.id.text_tv).setText(content)
    }

    override fun title(): CharSequence {
        // Falls back to an empty title when the field is null.
        return title ?: ""
    }

    companion object {

        fun showLiveAdTextDialog(title: String, content: String, fragmentManager: FragmentManager) {
            LiveAdTextDialog(title, content).show(fragmentManager)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.sc_dialog_live_ad_text
    }
}
