/*
 * Live card whose focusData is a LiveDetails parsed by convertSelf from the card's JSON string.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.dordevo.platformcomm.platform.bean.LiveDetails

/**
 * 直播卡
 */
class FocusStatusForLive : FocusStatus<LiveDetails>() {
    override fun convertSelf(data: String?): LiveDetails? = JsonUtils2.parseBean(data, LiveDetails::class.java)
}
