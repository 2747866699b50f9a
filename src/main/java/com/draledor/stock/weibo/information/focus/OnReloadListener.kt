/*
 * Declares a single callback that asks an implementer to load its content again.
 */
package com.draledor.stock.weibo.information.focus

interface OnReloadListener {
    /**
     * 重新加载
     */
    fun onReload()
}
