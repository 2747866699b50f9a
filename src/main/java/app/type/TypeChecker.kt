/*
 * A single predicate that reports whether an integer type equals 99.
 */
package app.type

/**
 * 类型检查器
 */
object TypeChecker {
    @Suppress("FunctionName")
    fun is99(type: Int): Boolean = type == 99
}
