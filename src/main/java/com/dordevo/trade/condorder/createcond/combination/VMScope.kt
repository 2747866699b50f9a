package com.dordevo.trade.condorder.createcond.combination

// 标记需要注入作用域 ViewModel 的字段
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMScope(val scopeName: String)
