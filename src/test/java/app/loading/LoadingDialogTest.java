/*
 * Checks that the static loading-dialog helper, shown twice in a row for one activity, leaves no
 * dialog showing after a single dismiss.
 */
package app.loading;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    /** Two overlapping shows and then a dismiss leave no loading dialog on screen. */
    @Test
    public void dismissAfterTwoShowsLeavesNoDialogShowing() {
        // A fully set-up activity, so the dialog has a live window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.show(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.show(activity);
        LoadingDialog.dismiss();

        // Both the dialog from the first show and the latest one must be hidden, so a second
        // dialog left open by the overlap would also fail the test.
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
