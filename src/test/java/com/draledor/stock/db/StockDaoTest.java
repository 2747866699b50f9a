package com.draledor.stock.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.quotes.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDaoTest {

    private static StockBean stock(String windCode, int dataType, String alias1) {
        StockBean bean = new StockBean();
        bean.setWindCode(windCode);
        bean.setDataType(dataType);
        bean.setStockCnName("cn " + windCode);
        bean.setStockEnName("en " + windCode);
        bean.setStockFtName("ft " + windCode);
        bean.setStockCnSpell("spell");
        bean.setStockCnSpellAbbr("sp");
        bean.setAlias1(alias1);
        bean.setAlias2("");
        bean.setMarketType("");
        return bean;
    }

    @Before
    public void openDatabaseWithStocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.appContext = app;
        // The database as the app leaves it at version 11 (its first creation also needs the
        // watchlist provider, which only the running app registers).
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("hua-sheng"), null);
        TableUtils.createTable(new AndroidConnectionSource(db), StockBean.class);
        db.setVersion(11);
        db.close();
        // Stored the way the stock list is written: the HK code keeps its pure code without the suffix.
        assertEquals(3, StockDao.saveBeans(Arrays.asList(
                stock("00700.HK", 10000, ""),
                stock("A'B.HK", 10000, ""),
                stock("BTC_USD.HASHKEY", 70000, "BTC/USD"))));
    }

    @Test
    public void findByCodeTriesWindCodeThenPureCodeThenAlias() {
        assertEquals("00700.HK", StockDao.findByCode("00700.HK").getWindCode());
        assertEquals("00700.HK", StockDao.findByCode("00700").getWindCode());
        assertEquals("BTC_USD.HASHKEY", StockDao.findByCode("BTC/USD").getWindCode());
        assertNull(StockDao.findByCode("09988.HK"));
    }

    @Test
    public void aQuoteInTheCodeIsEscaped() {
        assertEquals("A'B.HK", StockDao.findByCode("A'B.HK").getWindCode());
    }
}
