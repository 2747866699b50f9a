/*
 * Optional module hook that HsConfiguration calls when a FlagCount event arrives.
 */
package com.dordevo.config

import app.bus.event.FlagCount

interface LoginEventAction {
    fun onLoginChanged(event: FlagCount)
}
