package com.hs.kmp.biz.net.annotation

/**
 * FormJson 格式请求体
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class FormJson
