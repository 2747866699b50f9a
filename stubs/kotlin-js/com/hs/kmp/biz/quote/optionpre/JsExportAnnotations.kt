// Stand-in for Kotlin/JS's kotlin.js.JsExport.Ignore and kotlin.js.JsName, which mark
// OptionPreTradableBridge's functions for the JS build only; the JVM compiler has neither, and the
// kotlin.js package can't be declared here, so they stand in the bridge's own package.
package com.hs.kmp.biz.quote.optionpre

annotation class JsExport {
    annotation class Ignore
}

annotation class JsName(val name: String)
