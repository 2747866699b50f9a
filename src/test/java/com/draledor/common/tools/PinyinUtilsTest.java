/*
 * Checks under Robolectric that Chinese names become upper-case pinyin and that Latin text is
 * upper-cased.
 */
package com.draledor.common.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinUtilsTest {

    @Test
    public void namesBecomeUpperCasePinyinForTheCountryIndex() {
        assertEquals("ZHONGGUO", PinyinUtils.toPinyinInitials("中国"));
        // The letters become "HK", and the space and digit end up as a single "#".
        assertEquals("HK#", PinyinUtils.toPinyinInitials("hk 1"));
        assertEquals("XIANGGANG", PinyinUtils.toPinyin("香港"));
    }
}
