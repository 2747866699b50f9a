/*
 * Global settings. Setting lang also points moko-resources StringDesc at that language's code so
 * localized text follows it, and init runs a configuration block.
 */
package com.hs.kmp.baselib.config

import dev.icerock.moko.resources.desc.StringDesc

object HSConfig {

    val instance: HSConfig get() = this

    var isEnabled = true

    var lang: HSLang = HSLang.EN
        set(value) {
            StringDesc.localeType = StringDesc.LocaleType.Custom(value.code)
            field = value
        }

    inline fun init(block: HSConfig.() -> Unit) {
        block.invoke(this)
    }

}
