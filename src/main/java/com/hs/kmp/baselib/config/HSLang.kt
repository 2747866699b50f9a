/*
 * Supported languages, each with two spellings: value uses an underscore form and code a
 * hyphenated tag, which HSConfig passes to the resource locale. of parses the value form, and isZH
 * groups the two Chinese variants.
 */
package com.hs.kmp.baselib.config

sealed interface HSLang {

    val value: String

    val code: String

    data object EN : HSLang {
        override val value: String get() = "en_US"
        override val code: String get() = "en"
    }

    data object MS_MY : HSLang {
        override val value: String get() = "ms_MY"
        override val code: String get() = "ms-MY"
    }

    data object ZH_HK : HSLang {
        override val value: String get() = "zh_HK"
        override val code: String get() = "zh-HK"
    }

    data object ZH_CN : HSLang {
        override val value: String get() = "zh_CN"
        override val code: String get() = "zh-CN"
    }

    companion object {

        fun of(value: String): HSLang {
            // Matches value, not code, so "zh_CN" gives ZH_CN while "zh-CN" falls to EN like any
            // unknown string.
            return when (value) {
                EN.value -> EN
                MS_MY.value -> MS_MY
                ZH_CN.value -> ZH_CN
                ZH_HK.value -> ZH_HK
                else -> EN
            }
        }

        fun isZH(lang: HSLang) = lang == ZH_CN || lang == ZH_HK

    }

}
