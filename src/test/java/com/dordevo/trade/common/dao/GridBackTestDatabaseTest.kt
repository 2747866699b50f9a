/*
 * The test runs inside offMainThread and gets the DAO from GridBackTestDatabase.getDatabase. It
 * inserts a result for 00700 and one for 09988, reads back by stock code 00700 and expects exactly
 * the first, equal to the saved bean with the returned id. It then deletes that row by id and
 * expects nothing left for the code.
 */
package com.dordevo.trade.common.dao

import android.app.Application
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridBackTestDatabaseTest {

    /** Room refuses the main thread, so the job runs as the screens run it: on a worker. */
    private fun offMainThread(block: () -> Unit) {
        // A failure on the worker is kept and rethrown after join, so an assertion failure still
        // fails the test on the runner's thread.
        var failure: Throwable? = null
        val worker = Thread { try { block() } catch (t: Throwable) { failure = t } }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    @Test
    fun savedBackTestResultIsReadBackByStockCodeAndDeletedById() = offMainThread {
        val context = RuntimeEnvironment.getApplication()
        val dao = GridBackTestDatabase.getDatabase(context).gridBackTestResultDao()
        val saved = BackTestResultBean(stockCode = "00700", strategyNameIndex = 2).apply {
            isResult = true
            gridGain = "12.5"
            cycType = 3
            endDate = "2024-06-30"
        }

        val id = dao.insertBackTestResultBean(saved)
        dao.insertBackTestResultBean(BackTestResultBean(stockCode = "09988", strategyNameIndex = 1))

        val read = dao.queryBackTestResult("00700")!!.single()
        assertEquals(saved.copy(id = id), read)

        dao.deleteBackTestResultById(id)
        assertTrue(dao.queryBackTestResult("00700")!!.isEmpty())
    }
}
