package com.dordevo.valuation.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The explanation of the past-performance table: a dialog with the text the tips service gives.
 * The detail pages create it once and then only replace its text before showing it again.
 */
class HisBackTestDesDialog(private var contentText: String?) : DialogFragment() {

    constructor() : this(null)

    fun setContentText(text: String?) {
        contentText = text
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(contentText)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
