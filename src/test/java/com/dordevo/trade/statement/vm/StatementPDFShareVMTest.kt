package com.dordevo.trade.statement.vm

import com.dordevo.trade.statement.bean.FileConvertBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The statement share sheet offers e-mail only for statements dated from 1 April 2020 on (a month counts from its first day). */
@RunWith(RobolectricTestRunner::class)
class StatementPDFShareVMTest {

    private fun emailShareShown(daily: String?, month: Boolean): Boolean? {
        val vm = StatementPDFShareVM(RuntimeEnvironment.getApplication())
        vm.updateEmailShareVisibility(FileConvertBean().apply { setDaily(daily); setMonth(month) })
        return vm.showEmailShareBtn.value
    }

    @Test
    fun emailShareFromTheCutoffDayOn() {
        assertEquals(true, emailShareShown("202004", true))
        assertEquals(false, emailShareShown("202003", true))
        assertEquals(true, emailShareShown("20200401", false))
        assertEquals(false, emailShareShown("20200331", false))
        // No date: the button keeps its state (none yet).
        assertNull(emailShareShown(null, false))
    }
}
