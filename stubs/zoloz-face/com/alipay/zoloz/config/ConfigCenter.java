// Stand-in for the ZOLOZ SDK's config centre (com.alipay.zoloz.config), which no registry serves: the folder its
// downloaded resource packs live in (the app's files folder, zoloz/); nothing is downloaded here.
package com.alipay.zoloz.config;

import com.draledor.stock.global.AppGlobals;

import java.io.File;

public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public String getBaseTargetPath() {
        return new File(AppGlobals.getContext().getFilesDir(), "zoloz").getPath();
    }
}
