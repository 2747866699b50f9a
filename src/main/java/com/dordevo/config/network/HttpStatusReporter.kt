/*
 * Status callback that passes each request's status to AppConfig. At start it updates the quotes
 * status; at end it hands the request record and status to saveIfNewer.
 */
package com.dordevo.config.network

import com.draledor.common.config.AppConfig
import com.draledor.network.http.HttpConfigurations
import com.draledor.network.http.RequestRecord

class HttpStatusReporter : HttpConfigurations.QuotesStatusAction {
    override fun onStatusStart(attachInfo: RequestRecord?, status: String?) {
        AppConfig.updateQuotes(status)
    }

    override fun onStatusEnd(attachInfo: RequestRecord?, status: String?) {
        AppConfig.saveIfNewer(attachInfo, status)
    }
}
