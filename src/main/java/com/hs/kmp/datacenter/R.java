package com.hs.kmp.datacenter;

/**
 * DataCenter模块R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
