/*
 * Builds a ShareResult from a channel, an operation name and a success flag, tags it with a fixed
 * position code chosen by channel, and posts it on the default EventBus so subscribers can relay
 * the share outcome to the page.
 */
package com.dordevo.web.bridge

import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareResult
import org.greenrobot.eventbus.EventBus

object ShareResultUtils{
    fun sendShareResultToH5(channel: ShareChannel, operation:String, success:Boolean){
        val result = ShareResult().apply {
            this.channel = channel
            this.success = success
            this.operation = operation
            // A channel not listed here leaves position untouched by this block.
            when (channel) {
                ShareChannel.SINA-> this.position = "1001"
                ShareChannel.WEIXIN->this.position="1002"
                ShareChannel.WEIXIN_CIRCLE->this.position ="1003"
                ShareChannel.QQ->this.position = "1004"
                ShareChannel.FACEBOOK->this.position = "1005"
                ShareChannel.TWITTER->this.position = "1006"
                ShareChannel.DORDEVO->this.position = "1007"
                else -> {}
            }
        }
        EventBus.getDefault().post(result)
    }
}
