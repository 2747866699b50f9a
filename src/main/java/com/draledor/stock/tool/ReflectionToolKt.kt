/*
 * Reads an error code from any throwable through a reflective no-argument call, default getCode,
 * falling back to defaultCode.
 */
@file:JvmName("ReflectionToolKt")

package com.draledor.stock.tool

fun Throwable?.getExtCode(methodName: String = "getCode", defaultCode: String = "-100"): String {
    return ReflectionTool.callMethod(this,methodName)?.toString() ?: defaultCode
}
