/*
 * Reorders "code:rest" entries by where each $code$ token appears in sendText, then joins them
 * with commas. Returns null when either input is null or empty, or when no token is found.
 */
package com.dordevo.post.utils

import kotlin.jvm.JvmStatic

class OptionRecombineUtils {

    companion object {

        private class CombineBean(val index: Int, val optionPortfolioStr: String)

        @JvmStatic
        fun combineOptions(codeList: List<String>?, sendText: String?): String? {
            if (codeList.isNullOrEmpty() || sendText.isNullOrEmpty()) return null

            val hashMap = HashMap<String, Int>()
            val sortByIndex = ArrayList<CombineBean>()

            codeList.forEach { codeStr ->
                val split = codeStr.split(":")
                if (split.size == 2) {
                    val keyCode = "$" + split[0] + "$"

                    // For a repeated code the search starts after its previous hit, so equal codes
                    // take successive occurrences. Entries without exactly one ':' or whose token
                    // is missing are dropped.
                    var index = hashMap[keyCode] ?: -1

                    // 在sendText中从上次找到的位置之后查找$XXX$的索引位置
                    val receiveIndex = sendText.indexOf(keyCode, index + 1)

                    if (receiveIndex != -1) {
                        hashMap[keyCode] = receiveIndex
                        sortByIndex.add(CombineBean(receiveIndex, codeStr))
                    }
                }
            }

            // 根据找到的代码索引位置排序并重组字符串
            sortByIndex.sortBy { it.index }

            /**
             * Example: ["B:x","A:y"] with "$A$ then $B$" finds A at 0 and B at 9, giving
             * "A:y,B:x".
             */
            val codeBuilder = StringBuilder()
            sortByIndex.forEach {
                codeBuilder.append(it.optionPortfolioStr).append(",")
            }

            // 去掉最后多加的逗号
            if (codeBuilder.isNotEmpty()) {
                return codeBuilder.substring(0, codeBuilder.length - 1)
            }

            return null
        }

    }
}
