/*
 * User cache directory provider for the trade module, created only through create() and naming its
 * module directory "trade".
 */
package com.dordevo.trade.common;

import com.dordevo.persistence.UserCacheDirProvider;

public final class TradePersistence extends UserCacheDirProvider {
    private TradePersistence() {
    }

    public static TradePersistence create() {
        return new TradePersistence();
    }

    @Override
    protected String getModuleDirName() {
        return "trade";
    }
}
