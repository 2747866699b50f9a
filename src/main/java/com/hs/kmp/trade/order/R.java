package com.hs.kmp.trade.order;

/**
 * 订单管理模块R文件
 */
public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
}
