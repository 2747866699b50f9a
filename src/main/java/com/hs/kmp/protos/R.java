package com.hs.kmp.protos;

/**
 * Protos库R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
