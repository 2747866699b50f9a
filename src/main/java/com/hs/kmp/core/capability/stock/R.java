package com.hs.kmp.core.capability.stock;

/**
 * 股票组件R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
