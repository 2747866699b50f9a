package com.hs.kmp.trade.account;

/**
 * 账户模块R文件
 */
public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
}
