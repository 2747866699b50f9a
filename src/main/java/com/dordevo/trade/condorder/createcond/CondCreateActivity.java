/*
 * Hosts the conditional-order creation screen, and lets a registered InterceptTouchCallback block
 * all touch dispatch. start launches the screen through a builder. When start is called from an
 * existing instance, it finishes that instance so only the new one remains. Touches in the
 * editLayout view are left out of the base class's hide-keyboard handling.
 */
package com.dordevo.trade.condorder.createcond;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.navigation.InterceptTouchCallback;
import app.navigation.TouchInterceptable;
import com.dordevo.common.ui.HideKeyboardHelper;
import com.dordevo.trade.R;
import com.draledor.activity.CommonActivity;
import theme.ThemeManager;

public class CondCreateActivity extends CommonActivity implements TouchInterceptable {

    static class CondCreateLauncher extends ActivityBuilder {
        @Override
        protected Class<?> getActivityCls() {
            return CondCreateActivity.class;
        }
    }

    public static void start(Activity activity, Class<?> targetCls, Bundle bundle) {
        new CondCreateLauncher().setTargetClass(targetCls).setBundle(bundle).start(activity);
        // Finishing after starting replaces the current screen instead of stacking a second one.
        if (activity instanceof CondCreateActivity) {
            activity.finish();
        }
    }

    private InterceptTouchCallback callback;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the event for the whole window for as long
        // as the callback asks for it.
        if (callback != null && callback.shouldIntercept()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if(HideKeyboardHelper.cannotHide(mThis, event)){
            return false;
        }
        return super.isShouldHideInput(v, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so that the night style applies before any
        // views are created.
        if (ThemeManager.getInstance().isNightMode()) {
            setTheme(R.style.TransBuy_Night);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Taps inside editLayout will not trigger the keyboard hide.
        HideKeyboardHelper.get(mThis).addIgnoreViews(new int[]{R.id.editLayout});
    }

    @Override
    public void setInterceptTouchCallback(InterceptTouchCallback callback) {
        this.callback = callback;
    }

}
