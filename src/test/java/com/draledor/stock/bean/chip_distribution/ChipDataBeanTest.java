/*
 * Parses chip-distribution JSON through the app's Gson. Each chip entry is one array mixing quoted
 * strings and bare numbers, and it is read into an item bean whose getters return the fields as
 * text.
 */
package com.draledor.stock.bean.chip_distribution;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import json.GsonFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipDataBeanTest {

    @Test
    public void unquotedChipNumbersAreRead() {
        // Array positions used below: index 1 is dataType (bare 0), 2 is avgPrice, 3 is
        // preClosePrice, and 9 is supportPosition (quoted "86.2").
        String json = "{\"high\":\"18.2\",\"low\":\"11.9\",\"chipList\":[{\"date\":\"20240105\",\"chip\":"
                + "[\"000059\",0,16.462000000000003,12.45,13.35,16.11,16.77,17.77,16.47,\"86.2\",\"73.8\",1,22.8,58.3,\"9.8\","
                + "[\"13.3,0.8\"]]}]}";
        ChipDataBean bean = GsonFactory.getGson().fromJson(json, ChipDataBean.class);
        ChipDataBean.ChipItemBean item = bean.getChipList().get(0);

        // The bare number comes back with the digits as written, with no rounding or reformatting.
        assertEquals("16.462000000000003", item.getAvgPrice());
        assertEquals("12.45", item.getPreClosePrice());
        assertEquals("0", item.getDataType());
        assertEquals("86.2", item.getSupportPosition());
    }
}
