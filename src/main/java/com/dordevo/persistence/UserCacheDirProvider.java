/*
 * Builds a per-user cache subfolder from a module folder and the current uid, e.g. "common/42" for
 * uid 42.
 */
package com.dordevo.persistence;

import java.io.File;

import router.ProviderHub;

import app.storage.AbstractBeanStore;

public class UserCacheDirProvider extends AbstractBeanStore {

    protected String getModuleDirName() {
        return "common";
    }

    @Override
    public String getSubDirs() {
        String uid = ProviderHub.getUserinfoProvider().getUid();
        return getModuleDirName() + File.separator + uid;
    }
}
