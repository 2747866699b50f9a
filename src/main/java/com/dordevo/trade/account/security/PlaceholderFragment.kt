package com.dordevo.trade.account.security

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A page of the security account's pager that has no content of its own: it shows its title. */
class PlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = arguments?.getString(ARG_TITLE).orEmpty()
        }

    companion object {
        private const val ARG_TITLE = "arg_title"

        @JvmStatic
        fun newInstance(title: String): PlaceholderFragment =
            PlaceholderFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
