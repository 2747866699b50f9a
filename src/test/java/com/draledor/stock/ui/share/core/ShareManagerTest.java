/*
 * Exercises ShareManager on a plain Robolectric activity with TestAcpApplication. The first test
 * expects DORDEVO and MORE to be offered and a null channel and WEIXIN to be refused;
 * Robolectric's package manager has no outside apps installed by default. The second starts a QQ
 * share with a listener that records only errors, runs the main looper, and expects exactly one
 * error, for QQ.
 */
package com.draledor.stock.ui.share.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draledor.common.context.TestAcpApplication;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import share.ShareListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAcpApplication.class)
public class ShareManagerTest {

    @Test
    public void ownChannelsAreAlwaysAvailableAndOutsideAppsNeedTheirClient() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ShareManager.isChannelAvailable(activity, ShareChannel.DORDEVO));
        assertTrue(ShareManager.isChannelAvailable(activity, ShareChannel.MORE));
        // A null channel is answered with false rather than an exception.
        assertFalse(ShareManager.isChannelAvailable(activity, null));
        assertFalse(ShareManager.isChannelAvailable(activity, ShareChannel.WEIXIN));
    }

    @Test
    public void failedThirdPartySignInReachesTheListenerOnTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ShareChannel> errors = new ArrayList<>();
        // Only onError records anything, so a success or cancel call would leave the list empty
        // and fail the size check.
        ShareManager.shareWithResult(activity, ShareChannel.QQ, new ShareListener() {
            @Override
            public void onSuccess(ShareChannel channel, ShareTexts texts) {
            }

            @Override
            public void onCancel(ShareChannel channel, int code) {
            }

            @Override
            public void onError(ShareChannel channel, int code, Throwable error) {
                errors.add(channel);
            }
        });
        // The error reaches the listener through the main looper, so the list stays empty until
        // the posted work runs here.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a second error report for the same share would also fail.
        assertEquals(1, errors.size());
        assertEquals(ShareChannel.QQ, errors.get(0));
    }
}
