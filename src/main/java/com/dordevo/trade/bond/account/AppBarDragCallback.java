/*
 * Lets the user drag the app bar only while the current tab's fragment is a ScrollableFragment
 * whose height has been fitted. Any other fragment, or none, blocks dragging. The owner installs
 * it after the app bar is laid out.
 */
package com.dordevo.trade.bond.account;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    final AccountBaseFragment owner;

    AppBarDragCallback(AccountBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        Fragment fragment = AccountBaseFragment.childFragmentManagerOf(owner).findFragmentByTag(owner.currentTag);
        if (fragment instanceof AccountBaseFragment.ScrollableFragment) {
            return ((AccountBaseFragment.ScrollableFragment) fragment).isHeightAdjusted();
        }
        return false;
    }
}
