package com.hs.kmp.common.provider.search;

/**
 * Search库R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
