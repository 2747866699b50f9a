/*
 * Holds one set of the strings "0" through "6", shared by both accessors.
 */
package util.digit

/**
 * 单例数字字符串工具，包含数字0~6
 */
object DigitStrings {

    private val numbers: Set<String> = (0..6).map { it.toString() }.toSet()

    @JvmStatic
    fun getNumbers(): Set<String> = numbers

    val digits: Set<String> get() = numbers
}
