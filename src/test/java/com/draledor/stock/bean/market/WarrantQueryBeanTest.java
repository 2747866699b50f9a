/*
 * Ticks items in the warrant query's filter groups, then has setRequestValue turn them into
 * request fields. It also goes the other way, from a stored warrant type back to a ticked row, and
 * checks the resulting fields and type flags.
 */
package com.draledor.stock.bean.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draledor.common.context.TestAcpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAcpApplication.class)
public class WarrantQueryBeanTest {

    /**
     * Unticks item 0 of the group and ticks the item at index.
     */
    private static void tick(List<WarrantFilterItem> group, int index) {
        group.get(0).setChecked(false);
        group.get(index).setChecked(true);
    }

    @Test
    public void tickedFiltersBecomeTheRequestFields() {
        WarrantQueryBean query = new WarrantQueryBean();
        String[] rows = query.getmData();
        // Item 3 of the first row's group becomes warrant type "BU," with isTypeCow true, and item
        // 2 of the third row's group becomes due date "3,6".
        tick(query.getGroup(rows[0]), 3);
        tick(query.getGroup(rows[2]), 2);
        // The fields are only filled in by this call, so it must run before the getters are read.
        query.setRequestValue();
        assertEquals("BU,", query.getWarrantType());
        assertEquals("3,6", query.getDueDate());
        assertTrue(query.isTypeCow());
        assertFalse(query.isTypeRg());
    }

    @Test
    public void bearTypeTicksTheBearRowOnly() {
        WarrantQueryBean query = new WarrantQueryBean();
        query.setWarrantType("BE");
        // Maps the stored "BE" back onto the type group, ticking item 4 and leaving item 0
        // unticked.
        query.setTypeDataForBuBe();
        List<WarrantFilterItem> types = query.getGroup(query.getmData()[0]);
        assertTrue(types.get(4).isChecked());
        assertFalse(types.get(0).isChecked());
    }
}
