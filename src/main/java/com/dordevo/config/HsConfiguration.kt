/*
 * Singleton that drives the collected modules through ordered setup phases and passes privacy,
 * login and config events on to them. configure runs preConfigure on all modules, then
 * AppConfigInitializer, then configure, and finally starts asyncConfigure on a new thread without
 * waiting for it. configureOfSubprocess does the same, limited to modules that implement
 * ConfigMarker. The singleton also holds the interceptor lists that NetworkConfigure copies into
 * the HTTP builder.
 */
package com.dordevo.config

import android.content.Context
import events.EventBusHelper
import app.bus.event.FlagCount
import com.draledor.stock.config.MainConfigBean
import kotlin.concurrent.thread
import okhttp3.Interceptor
import org.greenrobot.eventbus.Subscribe

class HsConfiguration private constructor() {

    /**
     * NetworkConfigure.preConfigure copies these lists into its HTTP builder, so interceptors
     * added after that call are not part of that builder.
     */
    internal val interceptors: MutableList<Interceptor> = mutableListOf()
    internal val endInterceptors: MutableList<Interceptor> = mutableListOf()

    private val modules: List<ModuleConfigure> = collect()

    companion object {
        private val instance = HsConfiguration();

        @JvmStatic
        fun get() = instance
    }

    init {
        EventBusHelper.register(this);
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor);
    }

    fun addEndInterceptor(interceptor: Interceptor) {
        endInterceptors.add(interceptor)
    }

    fun configure(context: Context) {
        modules.forEach { it.preConfigure(context) }

        AppConfigInitializer.applyBuildConfig()
        AppConfigInitializer.init(context)

        modules.forEach { it.configure(context) }

        thread {
            modules.forEach { it.asyncConfigure(context) }
        }
    }

    fun configureOfSubprocess(context: Context) {
        modules.forEach {
            if (it is ConfigMarker) {
                it.preConfigure(context)
            }
        }

        AppConfigInitializer.applyBuildConfig()
        AppConfigInitializer.init(context)

        modules.forEach {
            if (it is ConfigMarker) {
                it.configure(context)
            }
        }

        thread {
            modules.forEach {
                if (it is ConfigMarker) {
                    it.asyncConfigure(context)
                }
            }
        }

    }

    fun onPrivacyGranted(context: Context) {
        modules.forEach {
            if (it is PrivacyAction) {
                it.onPrivacyGranted(context)
            }
        }
    }

    @Subscribe
    fun onLoginChanged(event: FlagCount) {
        modules.forEach {
            if (it is LoginEventAction) {
                it.onLoginChanged(event);
            }
        }
    }

    @Subscribe
    fun onAppConfigChanged(config: MainConfigBean) {
        modules.forEach {
            it.onAppConfigChanged(config);
        }
    }


}
