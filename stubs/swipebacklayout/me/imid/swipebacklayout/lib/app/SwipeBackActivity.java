/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout.lib.app, in the
 * AppCompat form the app's fork has), which no registry serves: an AppCompatActivity whose
 * swipe-back switch (installSwipeBack, setSwipeBackEnable) is kept. There is no edge-swipe
 * gesture; the activity is closed by back as usual.
 */
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private boolean swipeBackEnabled = true;

    /** Whether the activity takes part in swipe-back at all. */
    protected boolean installSwipeBack() {
        return true;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable && installSwipeBack();
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnabled && installSwipeBack();
    }
}
