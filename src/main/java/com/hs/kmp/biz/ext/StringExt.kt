/*
 * Formats display strings: it turns matching crypto pair codes into slash-separated pairs and
 * gives a placeholder or runs a callback depending on whether the value is blank.
 */
package com.hs.kmp.biz.ext

// 尝试根据数据类型格式化String
fun String?.convertByDataTypeString(dataType: String?): String? {
    // A dataType that is not a valid integer makes toInt throw NumberFormatException.
    return this.formatHashKeyPair(dataType?.toInt())
}

// 尝试根据数据类型格式化String
fun String?.formatHashKeyPair(dataType: Int?): String? {
    // 90000: 加密货币数据类型
    if (dataType == 90000) {
        // For the crypto type, null or blank input gives null instead of the input.
        if (this.isNullOrBlank()) return null
        // 定义需要验证的正则表达式模式，检查是否随机串_币种串.HASHKEY 匹配 RANDOM_CR.HASHKEY
        val pattern = "^([A-Za-z0-9]+)_([A-Za-z0-9]+)\\.HASHKEY$"
        val regex = Regex(pattern)
        // Example: "ABC_USD.HASHKEY" becomes "ABC/USD", and non-matching strings are returned
        // unchanged.
        if (regex.matches(this)) {
            // 如果匹配成功，截取并替换字符
            return this.replace("_", "/").replace(".HASHKEY", "")
        }
    }
    return this
}

/**
 * 根据数据类型、散列对格式化显示
 */
fun String.convertTradingPair(isCrypto: Boolean?): String? {
    return if (isCrypto == true) formatHashKeyPair(90000) else this
}

/**
 * 空或为空白字符串默认值set置及显示
 */
fun String?.defaultValue(): String {
    return if (this.isNullOrBlank()) "--" else this
}

/**
 * 非空或非空白字符串执行闭包
 */
fun String?.ifNotNullOrBlank(callback: (String) -> Unit) {
    if (!isNullOrBlank()) {
        callback(this)
    }
}
