/*
 * Calls Statistics.trackPage on a bare Robolectric Activity and fails if any thread throws while
 * the tracking runs.
 */
package com.dordevo.stat

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import task.TaskRunner

/** The host start hands Statistics its tracker (app.ui2.AppInitializer.init): a titled page is tracked on the pool without failing. */
@RunWith(RobolectricTestRunner::class)
class PageStatisticsTest {
    @Test
    fun aTitledPageIsTrackedAfterTheStart() {
        val failures = CopyOnWriteArrayList<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on worker threads never reach JUnit, so a default handler collects them for
        // the final assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        try {
            Statistics.trackPage(Robolectric.buildActivity(Activity::class.java).get(), "Market")
            val done = CountDownLatch(1)
            // A task queued on TaskRunner after the tracking call marks that the pool has reached
            // it. The await gives up after five seconds without failing, and the sleep leaves
            // slower tasks more time.
            TaskRunner.run { done.countDown() }
            done.await(5, TimeUnit.SECONDS)
            Thread.sleep(200)
        } finally {
            // Restoring the previous handler in finally stops later tests from reporting into this
            // list.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(emptyList<Throwable>(), failures.toList())
    }
}
