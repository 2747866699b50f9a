package com.dordevo.global.application;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HsApplicationBootTest {

    @Test
    public void bootsFromManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HsApplication);
    }
}
