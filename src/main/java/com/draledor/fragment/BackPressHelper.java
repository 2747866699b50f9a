/*
 * Decides whether a back press is consumed anywhere in a fragment tree. For each FragmentManager
 * it walks the fragments from last to first, asking each visible, live BaseFragment through
 * onBackPressed and then recursing into its child manager. If no fragment takes the press, it pops
 * that manager's back stack. hasBackHandler and managerHandlesBack call each other to descend the
 * tree, and despite the names a true result can mean a back stack was just popped.
 */
package com.draledor.fragment;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class BackPressHelper {

    public static boolean hasBackHandler(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // A fragment without a host is not attached, and asking it for its child manager would
        // throw IllegalStateException, so it is treated as having no handler.
        if (fragment.getHost() == null) {
            return false;
        }
        final FragmentManager fm = fragment.getChildFragmentManager();
        return managerHandlesBack(fm);
    }

    public static boolean activityHasBackHandler(FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        return managerHandlesBack(fm);
    }

    @SuppressLint("RestrictedApi")
    public static boolean managerHandlesBack(FragmentManager fm) {
        final List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return false;
        }
        // Walking backwards gives the most recently added fragment the first chance to consume the
        // press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            final Fragment child = fragments.get(i);
            // First give priority to children
            if (fragmentHandlesBack(child)) {
                return true;
            }
            // Then give nested fragments a chance if any.
            if (hasBackHandler(child)) {
                return true;
            }
        }

        // If no-one else wants it, then we can handle it if we have entries in our back stack.
        if (fm.getBackStackEntryCount() > 0) {
            // popBackStack only enqueues the pop, so true is returned before the stack actually
            // shrinks.
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean fragmentHandlesBack(Fragment fragment) {
        // A ViewPager page that is off screen can be added yet have a false user-visible hint, and
        // this check skips it.
        if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
            return false;
        }
        if (!(fragment instanceof BaseFragment)) {
            return false;
        }
        BaseFragment pf = (BaseFragment) fragment;
        // isLive is checked first, so onBackPressed is never called on a fragment that is not
        // live.
        return pf.isLive() && pf.onBackPressed();
    }
}
