package com.dordevo.app_core.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dordevo.app_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reset page checks its fields when OK is tapped, not when it opens. */
@RunWith(RobolectricTestRunner.class)
public class ResetTradePwdUITest {

    @Test
    public void openingShowsNoHintUntilOkIsTapped() {
        // the page opens from another page of the app, which is in the foreground
        Robolectric.buildActivity(FragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ResetTradePwdUI page = Robolectric.buildActivity(ResetTradePwdUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        page.findViewById(R.AppIdResources.commitbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ID number", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }
}
