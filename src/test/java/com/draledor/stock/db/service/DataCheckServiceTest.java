/*
 * Serves a canned security-changes answer from a local BrokerServer and stores stock code version
 * "1". It then starts DataCheckService and waits for the version to become "2". Finally it checks
 * that the changed stock NEW.SH is in the stock table.
 */
package com.draledor.stock.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import brokerserver.BrokerServer;

import com.dordevo.config.AppConfigInitializer;
import com.draledor.common.tools.AppSettings;
import com.draledor.stock.db.StockDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's stock table check: with a stored version, the server's changes are applied and its version stored. */
@RunWith(RobolectricTestRunner.class)
public class DataCheckServiceTest {
    /**
     * A fresh folder per test holds the answer files the server returns.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void appliesTheIncrementalChangesAndStoresTheirVersion() throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/querySecurityChanges.json");
        answer.getParentFile().mkdirs();
        // The answer carries version "2" and one change row for NEW.SH.
        Files.write(answer.toPath(), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\"},\"data\":{\"version\":\"2\",\"changes\":"
                + "[[\"1\",\"10001\",\"NEW.SH\",\"New\",\"New\",\"\",\"\",\"New\",\"\",\"\",\"\",\"\",\"\"]]}}").getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        Application app = RuntimeEnvironment.getApplication();
        // A stored version makes the check ask the server for changes since that version.
        AppSettings.setStockCodeVersion(app, "1");

        DataCheckService.launchStart(app);
        // The service works in the background, so the loop polls every 100ms, up to 100 times, for
        // about 10s at most.
        for (int i = 0; i < 100 && !"2".equals(AppSettings.getStockCodeVersion(app)); i++) Thread.sleep(100);

        // The loop can end by timing out, so the version is asserted again here.
        assertEquals("2", AppSettings.getStockCodeVersion(app));
        assertNotNull(StockDao.findByCode("NEW.SH"));
    }
}
