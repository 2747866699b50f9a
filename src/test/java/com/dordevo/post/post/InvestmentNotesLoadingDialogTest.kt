package com.dordevo.post.post

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The investment notes' loading sheet, closed by the notes' data. */
@RunWith(RobolectricTestRunner::class)
class InvestmentNotesLoadingDialogTest {

    @Test
    fun notesArrivingAfterTheSheetClosedDoNotCrash() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = InvestmentNotesLoadingDialog("K", "20261216", "20261216", object : InvestmentNotesLoadingDialog.CallBack {
            override fun investmentNoteData(allData: List<Any>) {}
            override fun close() {}
        })
        sheet.show(activity.supportFragmentManager, "InvestmentNoteLoadingDialog")
        shadowOf(Looper.getMainLooper()).idle()
        // The notes arrive and close the sheet; the next load's notes reach its observer again.
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.dismiss()
        assertFalse(sheet.isAdded)
    }
}
