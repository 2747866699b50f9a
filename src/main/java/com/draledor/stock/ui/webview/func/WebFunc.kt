package com.draledor.stock.ui.webview.func

import com.draledor.stock.jsbridge.JsCallback

/**
 * @Description WEB 调原生功能接口
 */
interface WebFunc<T> {
    /**
     * 数据解析
     * @param data 数据
     * @return 解析结果
     */
    fun parseData(data: String?): T?

    /**
     * 处理函数调用
     * @param data 数据
     * @param callback 回调函数
     */
    fun handle(data: T?, callback: JsCallback?)
}
