package com.hs.kmp.trade.core;

/**
 * 核心模块R文件
 */
public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
}
