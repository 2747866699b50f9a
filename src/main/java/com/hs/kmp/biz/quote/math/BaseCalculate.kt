package com.hs.kmp.biz.quote.math

//算数平均
object BaseCalculate {

    /**
     * 计算多个等长数组对应元素的平均值（处理含null的情况）
     *
     * 核心功能：将两个及以上的等长series按索引位置求平均，非数值位置返回null
     *
     * @param size 结果列表的长度
     * @param valueLists 待计算平均值的多个等长double列表（数组）
     * @param startIndex 索引小于 startIndex - 1 的位置结果为null
     * @return 长度为 size 的列表，结果数组中对应元素的平均值；若所有输入列表某位置元素都为null，则结果对应位置也为null
     */
    fun calculateAverageOfLists(size: Int, valueLists: List<List<Double?>>, startIndex: Int): List<Double?> {
        val resultList = MutableList<Double?>(size){ null }  // 结果数组

        // 遍历每个索引位置
        for (i in 0..<size) {
            // Positions before startIndex - 1 stay null. For example, startIndex 5 leaves indices
            // 0..3 null, and index 4 is the first averaged.
            if (i < startIndex - 1) {
                resultList[i] = null
                continue
            }
            // 收集当前索引位置所有非null的值
            val currentValues = valueLists
                .mapNotNull { it[i] } // 过滤掉所有null值

            // Only non-null values are averaged, so the divisor shrinks: values 2, null, 4 give
            // 3.0, not 2.0.
            resultList[i] = if (currentValues.isNotEmpty()) {
                currentValues.average()
            } else {
                null // 所有series该位置都是null，结果也为null。
            }
        }
        return resultList
    }
}
