/*
 * Builds a share menu with only a link-copy action, passed as null, and checks that the link-copy
 * flag is set while the long-image and more flags stay false; a null action still turns its entry
 * on.
 */
package com.draledor.stock.ui.share.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draledor.common.context.TestAcpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAcpApplication.class)
public class CustomShareMenuTest {

    @Test
    public void eachActionShowsOnlyItsOwnEntry() {
        CustomShareMenu menu = new CustomShareMenu.CustomShareMenuBuilder().setLinkCopyAction(null).build();
        assertTrue(menu.linkCopyEnabled);
        assertFalse(menu.createLongBitmapEnabled);
        assertFalse(menu.moreEnabled);
    }
}
