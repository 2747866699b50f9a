/*
 * Serves a stockHoldBy reply naming two funds and an update date, opens the ARK holding record
 * page for one stock, and checks that the fund codes and the date appear.
 * ArkRecordParticularFragment.start only records an activity start on a bare host. That intent is
 * then built into a real CommonActivity. The looper is idled with sleeps until the second fund
 * shows. stop, beyond closing the server, rebuilds the app config and reinitializes it, so later
 * tests in the same process get the build's settings back.
 */
package com.dordevo.ark

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.ark.bean.ArkStockBaseInfo
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A stock's ARK holding record (opened from the heat map and the lists): the funds holding it, as of the date the server
 * gives. (The record rows arrive through a plain subscribe, which on the JVM is called back off the main thread.)
 */
@RunWith(RobolectricTestRunner::class)
class ArkRecordPageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        // This runs after the properties are cleared, so the rebuilt config no longer names the
        // local server.
        AppConfigInitializer.applyBuildConfig()
        AppConfigInitializer.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Unlike the helpers that wrap a data object, the caller passes the whole file path and raw
     * fields that sit beside ro.
     */
    private fun answer(path: String, fields: String) {
        File(data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},$fields}"
        )
    }

    @Test
    fun thePageShowsTheFundsHoldingTheStockThatTheServerGives() {
        answer("POST/arkTrace/stockHoldBy.json", "\"fundList\":[\"ARKK\",\"ARKW\"],\"updateTime\":\"2026-12-15\"")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        // init runs after the server starts and after applyBuildConfig, so it reads the server's
        // address.
        AppConfigInitializer.init(RuntimeEnvironment.getApplication())

        val stock = ArkStockBaseInfo().apply { stockCode = "TSLA"; stockName = "Tesla Inc"; dataType = 20000; cusip = "88160R101" }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The stock reaches the page as the stock_base_info parcelable in the arguments bundle.
        ArkRecordParticularFragment.start(host, Bundle().apply { putParcelable("stock_base_info", stock) })
        // nextStartedActivity is the intent start asked for, and building CommonActivity from it
        // runs the page as the app would.
        val activity = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // ARKW comes second in the reply, so the loop waits for it; the asserts that follow
            // check each expected string.
            if (hasText(root, "ARKW")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "ARKK"))
        assertTrue(hasText(root, "ARKW"))
        assertTrue(hasText(root, "2026-12-15"))
    }

    private fun hasText(view: View, text: String): Boolean {
        // contentEquals requires the whole text to match, so "ARKK" must be a TextView's full
        // text, not part of a longer one.
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
