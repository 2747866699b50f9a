/*
 * Checks how the pre-IPO grey list reaches HiddenUtil through the app's HTTP client. One
 * BrokerServer runs on a temporary directory for the whole class and is pointed at before the
 * tests run. The first test writes the data file for the request path, starts HiddenUtil and polls
 * until a code turns grey. The second deletes that file and calls UsMarketRankApi.queryPreIpo
 * directly, expecting the error callback. Since the first test creates the file and the second
 * deletes it first, the two pass in either order.
 */
package com.draledor.stock.ui.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.Nullable;

import app.api.market.UsMarketRankApi;

import brokerserver.BrokerServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import net.valnelor.JsonResponseCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The grey list (the quote API's pre-IPO codes) is fetched by the app's HTTP client from the quotes host that
 * DomainManager builds, which the broker.http setting points at the stand-in broker server.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenUtilTest {
    /**
     * Static because the BeforeClass and AfterClass methods that create and close them are static.
     */
    private static Path data;
    private static BrokerServer server;

    /** Before the Application, whose start sets the quotes host from DomainManager. */
    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("broker-data");
        server = new BrokerServer(data, 0, 0).pointApp();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    /**
     * At most 100 rounds, each advancing the main looper by 50 ms and then sleeping 50 ms of real
     * time; on timeout it returns silently and the caller's assertions fail.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void theGreyListIsReadFromTheDataFileForItsPath() throws Exception {
        // createDirectories does not fail if the folders already exist.
        Files.createDirectories(data.resolve("POST/hq"));
        Files.writeString(data.resolve("POST/hq/queryStockPreIpo.json"),
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},"
                        + "\"data\":[{\"securityCode\":\"02800\",\"tradeDate\":\"20261215\"}]}");
        HiddenUtil.start();
        // HiddenUtil.start begins the fetch; isGray turns true only once the answer has been
        // applied.
        await(() -> HiddenUtil.isGray("02800"));
        HiddenUtil.stopRefresh();
        assertTrue(HiddenUtil.isGray("02800"));
        assertEquals("20261215", HiddenUtil.getTradeDate("02800"));
        // A code that is not in the data is not grey.
        assertFalse(HiddenUtil.isGray("00700"));
    }

    @Test
    public void withNoDataFileTheRequestEndsInTheTransportError() throws Exception {
        Files.deleteIfExists(data.resolve("POST/hq/queryStockPreIpo.json"));
        // A one-element array lets the anonymous callback store a value the test reads afterwards;
        // both callbacks set it, so await ends on success as well as on error.
        String[] error = new String[1];
        UsMarketRankApi.queryPreIpo("", new JsonResponseCallback<List<HiddenUtil.GrayBean>>() {
            @Override
            public void onResult(List<HiddenUtil.GrayBean> result) {
                // Marks an unexpected success, which then fails the assertion below.
                error[0] = "result";
            }

            @Override
            public void logError(String errCode, String em, @Nullable Exception e) {
                error[0] = errCode;
            }
        });
        await(() -> error[0] != null);
        // The error code arrives as the decimal string of this integer.
        assertEquals(String.valueOf(-2147483647), error[0]);
    }
}
