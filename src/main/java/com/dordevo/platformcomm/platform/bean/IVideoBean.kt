/*
 * Parses video JSON into an IVideoBean, trying VideoOriginBean before VideoThirdBean, and turns a
 * bean back into text through VideoBeanUtils.
 */
package com.dordevo.platformcomm.platform.bean

import common.json.GsonUtils
import app.log.Logger

interface IVideoBean {

    /**
     * 工厂方法创建
     */
    companion object {
        fun createFromJSON(js: String): IVideoBean? {
            // The VideoThirdBean parse runs only when the first returns null; any exception from
            // either parse is logged and yields null.
            return try {
                GsonUtils.fromJson(js, VideoOriginBean::class.java)
                    ?: GsonUtils.fromJson(js, VideoThirdBean::class.java)
            } catch (e: Exception) {
                Logger.error(IVideoBean::class.simpleName, e.message)
                null
            }
        }
    }

    /**
     * 转为JSON字符串
     */
    @Deprecated(
        "",
        replaceWith = ReplaceWith("VideoBeanUtils.getVideoTextAlias(obj=this@IVideoBean)")
    )
    fun toJSON(): String? {
        return VideoBeanUtils.getVideoTextAlias(this@IVideoBean)
    }
}
