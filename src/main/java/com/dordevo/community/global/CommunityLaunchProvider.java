/*
 * Supplies the community tab fragment class as the launch target that route-based navigation opens
 * for this module.
 */
package com.dordevo.community.global;

import com.draledor.stock.ui.information.fragments.CommunityTabFragment;

import app.nav.RouteTarget;

/**
 * 社区模块的启动页面
 */
public final class CommunityLaunchProvider implements RouteTarget {

    @Override
    public Class<?> getLaunchClass() {
        return CommunityTabFragment.class;
    }
}
