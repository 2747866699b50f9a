/*
 * Runs RelativeNormalStockVM against a local BrokerServer whose warrant-code reply is a file
 * written at class setup. The test queries one stock, waits for the linked code from that reply,
 * then queries another stock and expects the current code to be cleared.
 */
package com.dordevo.trade.placeorder.component.stocksearch.vm

import android.os.Looper
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.draledor.stock.db.StockBean
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class RelativeNormalStockVMTest {

    /** Switching from a warrant to an ordinary stock leaves no linked stock behind. */
    @Test
    fun anOrdinaryStockAfterAWarrantHasNoLinkedStock() {
        // Points the quote base URL at the server. The original value is kept in the companion and
        // restored after the class.
        AppConfig.hqBaseUrl = server!!.httpUrl()
        val vm = RelativeNormalStockVM(RuntimeEnvironment.getApplication())
        vm.queryRelativeStock(StockBean().apply { windCode = "12345"; dataType = 10003 })
        // Polls up to 200 times, idling the looper and sleeping 20 ms each time, because the
        // answer arrives over HTTP.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.getCurrentSecurityCode() != null) break
            Thread.sleep(20)
        }
        assertEquals("00700", vm.getCurrentSecurityCode())

        vm.queryRelativeStock(StockBean().apply { windCode = "00005"; dataType = 10000 })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.getCurrentSecurityCode())
    }

    companion object {
        private var server: BrokerServer? = null
        /**
         * Captured when the companion initializes, before any test changes it, so stopServer can
         * put it back.
         */
        private val hqBaseUrl = AppConfig.hqBaseUrl

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val data = Files.createTempDirectory("broker-data").toFile()
            val file = File(data, "POST/hq/querySimpleByWarrantCode.json")
            file.parentFile.mkdirs()
            // The reply carries securityCode 00700, the value the test later expects.
            file.writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":{"securityCode":"00700","dataType":10000}}""")
            server = BrokerServer(data.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            AppConfig.hqBaseUrl = hqBaseUrl
            server?.close()
            // Clearing these properties keeps them from reaching later test classes in the same
            // JVM.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }
}
