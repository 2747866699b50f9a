package com.hs.kmp.trade.execution;

/**
 * 订单执行模块R文件
 */
public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
}
