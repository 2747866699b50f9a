package com.hs.kmp.biz.common.search;

/**
 * 搜索库R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
}
