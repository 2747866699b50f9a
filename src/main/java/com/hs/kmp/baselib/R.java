package com.hs.kmp.baselib;

/**
 * 基础库R文件
 */
public final class R {
    
    private R() {
        // 私有构造函数
    }
    
    /**
     * 字符串资源
     */
    public static final class string {
        
        private string() {
            // 私有构造函数
        }
        
        /**
         * Utils相关字符串
         */
        public static final int utils_text_wan = 2131896273;
        public static final int utils_text_yi = 2131896275;
        public static final int utils_text_wan_yi = 2131896274;
        public static final int utils_text_m = 2131896271;
        public static final int utils_text_k = 2131896269;
        public static final int utils_text_t = 2131896272;
        public static final int utils_text_b = 2131896268;
        public static final int utils_text_loss = 2131896270;
    }
}
