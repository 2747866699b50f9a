package com.hs.kmp.protocol;

/**
 * Protocol模块R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
