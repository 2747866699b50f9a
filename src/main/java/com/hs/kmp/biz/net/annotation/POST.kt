package com.hs.kmp.biz.net.annotation

/**
 * POST请求
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class POST(val path: String)
