/*
 * Forwards back-stack changes of one fragment manager to the static UserInfoUI.onBackStackChanged
 * handler, together with the UserInfoUI it was built with. The commit and start callbacks go to
 * t_2 with this listener, the fragment and the pop flag.
 */
package com.draledor.stock.ui.usercenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.t_2;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final FragmentManager fragmentManager;
    public final UserInfoUI userInfoUI;

    public BackStackListener(FragmentManager fragmentManager, UserInfoUI userInfoUI) {
        this.fragmentManager = fragmentManager;
        this.userInfoUI = userInfoUI;
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        t_2.a(this, fragment, pop);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        t_2.b(this, fragment, pop);
    }

    @Override
    public final void onBackStackChanged() {
        // Passes the stored manager and UI, so the handler can read the current back stack for
        // that same manager.
        UserInfoUI.onBackStackChanged(this.fragmentManager, this.userInfoUI);
    }
}
