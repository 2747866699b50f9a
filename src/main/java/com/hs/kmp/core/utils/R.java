package com.hs.kmp.core.utils;

/**
 * 工具库R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
