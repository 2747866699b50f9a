package com.hs.kmp.baselib.utils

import com.hs.kmp.baselib.logger.HSKLog
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.DecimalMode
import com.ionspin.kotlin.bignum.decimal.RoundingMode
import com.ionspin.kotlin.bignum.decimal.toBigDecimal

/**
 * Every public entry point returns "" instead of throwing when input is empty, unparsable, or a
 * step fails.
 */
object HSMathUtils {
    /**
     * 将 String 转换为 BigDecimal
     */
    private fun toBigDecimal(input: String?): BigDecimal? {
        // A null or blank operand counts as 0, so ["5", ""] adds to 5.
        if (input.isNullOrBlank()) {
            return BigDecimal.ZERO
        }
        return try {
            input.toBigDecimal()
        } catch (e: NumberFormatException) {
            HSKLog.e("数字不合法", "$input ${e.message}")
            // null makes operation return "" for the whole step.
            null
        }
    }

    /**
     * 加法
     *
     * @param values    操作数 最少2个及以上
     * @param round 精度模式 若参数为空或者round为None，则会忽略后两个参数
     * @param scale  精度大小 最终结果的精度大小
     * @param precision  精度 计算中 round 的生效位置 因精度原因，除法结果会转为无限循环小数 例需要保留两位小数 1/3 的结果是 0.33, 从第一位开始的前两位 才是最后保留的
     */
    fun add(
        values: Array<String>,
        scale: Int = -1,
        precision: Int = 0,
        round: Round = Round.NONE
    ): String {
        // 验证值完整性
        if (values.isEmpty()) {
            return ""
        }
        try {
            // Starting from "0" means even a single value goes through one rounded step. For
            // ["1","2"]: 0+1=1, then 1+2=3.
            var finalValue = "0"
            for (item in values) {
                // If a step returns "", the whole sum is "".
                finalValue = operation(
                    finalValue,
                    item,
                    Operation.ADD,
                    scale,
                    precision,
                    round
                )
                if (finalValue.isEmpty()) {
                    return ""
                }
            }
            return finalValue
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 除法
     *
     * @param values    操作数 最少2个及以上
     * @param round 精度模式 若参数为空或者round为None，则会忽略后两个参数
     * @param scale  精度大小 最终结果的精度大小
     * @param precision  精度 计算中 round 的生效位置 因精度原因，除法结果会转为无限循环小数 例需要保留两位小数 1/3 的结果是 0.33, 从第一位开始的前两位 才是最后保留的
     */
    fun divide(
        values: Array<String>,
        scale: Int = 10,
        precision: Int = 100,
        round: Round = Round.HALF_UP
    ): String {
        // 验证值完整性
        if (values.isEmpty() || values.size < 2) {
            return ""
        }
        try {
            var finalValue = values[0]
            // Division runs left to right: ["12","2","3"] gives 12/2=6, then 6/3=2.
            for (i in 1..<values.size) {
                // 除数不合法或为0时返回空
                val divisor = values[i].toDoubleOrNull() ?: 0.0
                if (divisor == 0.0) {
                    return ""
                }
                finalValue = operation(
                    finalValue,
                    values[i],
                    Operation.DIVIDE,
                    scale,
                    precision,
                    round
                )
                if (finalValue.isEmpty()) {
                    return ""
                }
            }
            return finalValue
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 乘法
     *
     * @param values    操作数 最少2个及以上
     * @param round 精度模式 若参数为空或者round为None，则会忽略后两个参数
     * @param scale  精度大小 最终结果的精度大小
     * @param precision  精度 计算中 round 的生效位置 因精度原因，除法结果会转为无限循环小数 例需要保留两位小数 1/3 的结果是 0.33, 从第一位开始的前两位 才是最后保留的
     */
    fun multiply(
        values: Array<String>,
        scale: Int = -1,
        precision: Int = 0,
        round: Round = Round.NONE
    ): String {
        // 验证值完整性
        if (values.isEmpty()) {
            return ""
        }
        try {
            // Multiplication starts from "1", so a single value is returned after one rounded
            // step.
            var finalValue = "1"
            for (item in values) {
                finalValue = operation(
                    finalValue,
                    item,
                    Operation.MULTIPLY,
                    scale,
                    precision,
                    round
                )
                if (finalValue.isEmpty()) {
                    return ""
                }
            }
            return finalValue
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 单次操作，转换参数入口
     *
     * @param a 左操作数
     * @param b    右操作数
     * @param operation 运算符
     * @param round 精度模式 若参数为空或者round为None，则会忽略后两个参数
     * @param scale  精度大小 最终结果的精度大小
     * @param precision  精度 计算中 round 的生效位置 因精度原因，除法结果会转为无限循环小数 例需要保留两位小数 1/3 的结果是 0.33, 从第一位开始的前两位 才是最后保留的
     */
    fun operation(
        a: String?,
        b: String?,
        operation: Operation,
        scale: Int,
        precision: Int,
        round: Round
    ): String {
        val bd1 = toBigDecimal(a)
        val bd2 = toBigDecimal(b)

        if (bd1 == null || bd2 == null) {
            return ""
        }

        // UP and DOWN map to CEILING and FLOOR, so they round toward +∞ and −∞. With scale 1,
        // -1.25 rounds UP to -1.2.
        val rounding = when (round) {
            Round.NONE -> RoundingMode.NONE

            Round.HALF_UP -> RoundingMode.ROUND_HALF_AWAY_FROM_ZERO

            Round.HALF_DOWN -> RoundingMode.ROUND_HALF_TOWARDS_ZERO

            Round.UP -> RoundingMode.CEILING

            Round.DOWN -> RoundingMode.FLOOR
        }

        // The mode is built outside the try below, so anything thrown here goes to the caller.
        // add, subtract, multiply and divide turn that into "".
        val mode = DecimalMode(
            precision.toLong(),
            rounding,
            scale.toLong()
        )
        try {
            return when (operation) {
                Operation.ADD -> {
                    bd1.add(bd2, mode)
                }

                Operation.SUBTRACT -> {
                    bd1.subtract(bd2, mode)

                }

                Operation.MULTIPLY -> {
                    bd1.multiply(bd2, mode)

                }

                Operation.DIVIDE -> {
                    bd1.divide(bd2, mode)
                }

            }.toStringExpanded()
        } catch (e: Exception) {
            e.printStackTrace()
            HSKLog.e("计算异常", "${e.message}")
            return ""
        }

    }

    /**
     * 减法
     *
     * @param values    操作数 最少2个及以上
     * @param round 精度模式 若参数为空或者round为None，则会忽略后两个参数
     * @param scale  精度大小 最终结果的精度大小
     * @param precision  精度  计算中 round 的生效位置 因精度原因，除法结果会转为无限循环小数 例需要保留两位小数 1/3 的结果是 0.33, 从第一位开始的前两位 才是最后保留的
     */
    fun subtract(
        values: Array<String>,
        scale: Int = -1,
        precision: Int = 0,
        round: Round = Round.NONE
    ): String {
        // 验证值完整性
        if (values.isEmpty()) {
            return ""
        }
        try {
            // The first value is the minuend. A single value is returned unchanged and unrounded,
            // unlike add and multiply.
            var finalValue = values[0]
            for (i in 1..<values.size) {
                finalValue = operation(
                    finalValue,
                    values[i],
                    Operation.SUBTRACT,
                    scale,
                    precision,
                    round
                )
                if (finalValue.isEmpty()) {
                    return ""
                }
            }
            return finalValue
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }


    /** The operands written out one by one, as most callers pass them. */
    @JvmName("addValues")
    fun add(vararg values: String, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        add(arrayOf(*values), scale, precision, round)

    @JvmName("subtractValues")
    fun subtract(vararg values: String, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        subtract(arrayOf(*values), scale, precision, round)

    @JvmName("multiplyValues")
    fun multiply(vararg values: String, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        multiply(arrayOf(*values), scale, precision, round)

    @JvmName("divideValues")
    fun divide(vararg values: String, scale: Int = 10, precision: Int = 100, round: Round = Round.HALF_UP): String =
        divide(arrayOf(*values), scale, precision, round)

    // Two-operand forms, as most callers write them (HSMathUtils.divide(a, b, scale = 4)); a null
    // operand counts as an unparsable one.
    fun add(a: String?, b: String?, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        add(arrayOf(a ?: "", b ?: ""), scale, precision, round)

    fun subtract(a: String?, b: String?, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        subtract(arrayOf(a ?: "", b ?: ""), scale, precision, round)

    fun multiply(a: String?, b: String?, scale: Int = -1, precision: Int = 0, round: Round = Round.NONE): String =
        multiply(arrayOf(a ?: "", b ?: ""), scale, precision, round)

    fun divide(a: String?, b: String?, scale: Int = 10, precision: Int = 100, round: Round = Round.HALF_UP): String =
        divide(arrayOf(a ?: "", b ?: ""), scale, precision, round)
}
