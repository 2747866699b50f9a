/*
 * Returns UserCenterFragment as the launch class for RouteTarget-based navigation.
 */
package usercenter;

import com.draledor.stock.ui.usercenter.UserCenterFragment;

import app.nav.RouteTarget;

public final class UserCenterLaunchProvider implements RouteTarget {

    @Override
    public Class<?> getLaunchClass() {
        return UserCenterFragment.class;
    }
}
