package com.hs.kmp.biz.monitoring

object DomainHijackNativeAPI {

    fun runDetection() {
        DomainHijackDetector.startDetection()
    }

    /**
     * 检查域名是否可用（未检测到劫持失败）
     * 支持输入域名或URL，会自动提取根域名进行检查
     * 例如：
     * - "https://api.example.com" -> 检查 "example.com"
     * - "test.example.com" -> 检查 "example.com"
     * - "example.com" -> 检查 "example.com"
     */
    fun checkDomainAvailability(domain: String): Boolean {
        // Also true for domains that were never probed or are not configured; only a recorded
        // failure gives false.
        return !DomainHijackDetector.isDomainFailed(domain)
    }
}
