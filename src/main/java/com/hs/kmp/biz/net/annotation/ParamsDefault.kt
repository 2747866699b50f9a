package com.hs.kmp.biz.net.annotation

/**
 * 实体类内字段，额外的默认参数，不依赖其它注解，也不依赖请求模型类或者对象
 * 该注解仅针对父类,父类上注解的数据,子类会默认全部生效
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamsDefault(val key: Array<String>, val value: Array<String>)
