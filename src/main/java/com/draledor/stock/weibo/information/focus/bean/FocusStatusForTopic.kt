/*
 * Topic card whose focusData is a Topic parsed by convertSelf from the card's JSON string.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.dordevo.platformcomm.platform.bean.Topic

/**
 * 话题卡
 */
class FocusStatusForTopic : FocusStatus<Topic?>() {
    override fun convertSelf(data: String?): Topic? {
        return JsonUtils2.parseBean(data, Topic::class.java)
    }


}
