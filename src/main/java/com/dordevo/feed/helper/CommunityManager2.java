/*
 * Provides a per-user cache directory whose module directory is named "community"; instances come
 * only from create(), because the constructor is private.
 */
package com.dordevo.feed.helper;

import com.dordevo.persistence.UserCacheDirProvider;

public final class CommunityManager2 extends UserCacheDirProvider {
    public static CommunityManager2 create(){
        return new CommunityManager2();
    }

    @Override
    protected String getModuleDirName() {
        return "community";
    }

    private CommunityManager2(){}
}
