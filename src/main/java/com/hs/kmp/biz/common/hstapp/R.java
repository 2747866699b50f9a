package com.hs.kmp.biz.common.hstapp;

public final class R {
    
    private R() {
        // 私有构造函数
    }
}
