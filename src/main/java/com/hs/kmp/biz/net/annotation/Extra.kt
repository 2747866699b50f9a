package com.hs.kmp.biz.net.annotation

/**
 * 实体类内字段，额外的参数，不依赖其它注解，也不依赖请求模型类或者对象
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Extra(val key: Array<String>, val value: Array<String>)
