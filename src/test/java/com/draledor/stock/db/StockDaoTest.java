package com.draledor.stock.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.draledor.stock.net.bean.StockNetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.quotes.AppConfig;

/** The stock code table, opened through the booted app's context: stored rows are found by code. */
@RunWith(RobolectricTestRunner.class)
public class StockDaoTest {

    private static StockBean stock(String code, int dataType, String name) {
        StockBean bean = new StockBean();
        bean.setWindCode(code);
        bean.setDataType(dataType);
        bean.setStockCnName(name);
        bean.setStockEnName(name);
        bean.setStockFtName(name);
        bean.setStockCnSpell("");
        bean.setStockCnSpellAbbr("");
        bean.setAlias1("");
        bean.setAlias2("");
        bean.setMarketType("");
        return bean;
    }

    @Test
    public void storesStocksAndLooksThemUpByCode() {
        assertEquals(2, StockDao.saveBeans(Arrays.asList(
                stock("600000.SH", 10001, "Pufa"), stock("AAPL.O", 20001, "Apple"))));

        StockBean found = StockDao.findByCode("600000.SH");
        assertEquals("Pufa", found.getStockCnName());
        // A data_type starting with 1 stores the code without its suffix, and an empty market is "K".
        assertEquals("600000", found.getPureCode());
        assertEquals("K", found.getMarketType());
        assertEquals("Pufa", StockDao.findByCode("600000").getStockCnName());
        // A data_type starting with 2 keeps the suffix, so the bare code misses.
        assertEquals("P", StockDao.findByCode("AAPL.O").getMarketType());
        assertNull(StockDao.findByCode("AAPL"));

        // A full replace drops every row except the user's own (data_type 50000).
        StockDao.saveBeans(Arrays.asList(stock("OLD.SH", 10001, "Old"), stock("MINE.SH", 50000, "Mine")));
        assertEquals(2, StockDao.saveBeans(Collections.singletonList(stock("NEW.SH", 10001, "New"))));
        assertNull(StockDao.findByCode("OLD.SH"));
        assertEquals("Mine", StockDao.findByCode("MINE.SH").getStockCnName());
    }

    @Test
    public void rebuildsAnOlderTableLayoutAndStoresTheStocks() {
        // A table from an older layout (it has a status column) is dropped and created anew.
        SQLiteDatabase db = StockDatabaseHelper.getInstance(AppConfig.appContext).getWritableDatabase();
        db.execSQL("DROP TABLE tb_stock");
        db.execSQL("CREATE TABLE tb_stock(wind_code VARCHAR, data_type INTEGER, cn_name VARCHAR, status INTEGER)");

        assertEquals(1, StockDao.saveBeans(Collections.singletonList(stock("600000.SH", 10001, "Pufa"))));
        assertEquals("Pufa", StockDao.findByCode("600000.SH").getStockCnName());
    }

    @Test
    public void weightsReachRowsWhoseIdIsAboveTheRowCount() {
        // After the first row is removed, the kept row has id 2 in a table of one row.
        StockDao.saveBeans(Arrays.asList(stock("OLD.SH", 10001, "Old"), stock("KEPT.SH", 10001, "Kept")));
        StockNetBean removed = new StockNetBean();
        removed.code = "OLD.SH";
        removed.dataType = "10001";
        StockDao.saveAll(Collections.singletonList(removed), Collections.<StockNetBean>emptyList(),
                Collections.<StockNetBean>emptyList());

        assertEquals(1, StockDao.updateWeights(Collections.singletonMap("KEPT.SH", "9"), new AtomicBoolean()));
    }
}
