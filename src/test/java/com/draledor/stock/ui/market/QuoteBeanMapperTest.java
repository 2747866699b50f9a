/*
 * Builds 60-field quote rows of blanks, fills only the fields each case needs and passes them to
 * QuoteBeanMapper. One case checks the PE ratio derived from last price and earnings per share for
 * type 10002. The other checks that an empty update keeps the turnover ratio parsed for type
 * 30002.
 */
package com.draledor.stock.ui.market;

import static org.junit.Assert.assertEquals;

import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.HqUpdateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteBeanMapperTest {

    @Test
    public void usWarrantWithoutSuppliedPeGetsPeFromEarningsPerShare() {
        // Blanks rather than nulls, so every unset field reads as an empty string.
        List<String> hq = new ArrayList<>(Collections.nCopies(60, ""));
        hq.set(5, "9");   // previous close
        hq.set(8, "10");  // last price
        hq.set(17, "2");  // earnings per share; index 37 (supplied PE) stays blank
        HqBasicBean bean = QuoteBeanMapper.parseBasicBean(hq, 10002);
        // A last price of 10 divided by earnings per share of 2 gives 5, shown with two decimals.
        assertEquals("5.00", bean.peRatio);
    }

    @Test
    public void fundIndexTurnoverKeepsItsValueAfterAnUpdate() {
        List<String> hq = new ArrayList<>(Collections.nCopies(60, ""));
        hq.set(5, "9");      // previous close
        hq.set(8, "10");     // last price
        hq.set(9, "50");     // volume
        hq.set(16, "2000");  // total shares
        hq.set(17, "1000");  // float shares
        HqBasicBean bean = QuoteBeanMapper.parseBasicBean(hq, 30002);
        String parsed = bean.turnOverRatio;
        // An update with no fields set; the test asserts only that the parsed value is unchanged,
        // not what it is.
        QuoteBeanMapper.applyUpdate(bean, new HqUpdateBean(), 30002);
        assertEquals(parsed, bean.turnOverRatio);
    }
}
