/*
 * Attitude card; convertSelf parses the JSON and, on success, assigns status to
 * status.retweetedStatus before returning.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.dordevo.platformcomm.platform.bean.Attitude

/**
 * 态度卡
 */
class FocusStatusForAttitude : FocusStatus<Attitude>() {
    override fun convertSelf(data: String?): Attitude? {
        return JsonUtils2.parseBean(data, Attitude::class.java)?.apply { status.retweetedStatus = status }
    }
}
