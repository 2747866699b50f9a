/*
 * Builds a Push from the connection factory set in PushConfig, falling back to a PushClient when
 * no factory is set or it returns null.
 */
package com.dordevo.push.core

import android.content.Context
import com.dordevo.push.PushConfig

/**
 * createPush 创建 Push 推送服务的方法
 */
class PushFactory {

    companion object{
        @JvmStatic
        fun createPush(context: Context, param: Param):Push{
            val clientFactory = PushConfig.getInstance().connectionFactory
            val client = clientFactory?.create(context, param)
            return client ?: PushClient(context, param)
        }
    }
}
