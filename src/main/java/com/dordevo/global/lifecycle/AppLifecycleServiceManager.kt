package com.dordevo.global.lifecycle

import android.content.Context
import android.content.res.Configuration
import java.util.ServiceLoader
import kotlin.collections.sortedWith

object AppLifecycleServiceManager {
    private val services by lazy {
        ServiceLoader.load(IApplicationLifecycleService::class.java)
            .sortedWith(PriorityComparator<IApplicationLifecycleService>())
    }

    // Runs the block on every registered lifecycle service, ordered by priority
    fun load(block: (IApplicationLifecycleService?)->Unit) {
        // An Exception from any service is printed and skips every service after it, for this
        // callback only.
        try {
            // Providers are instantiated once and shared, so every callback reaches the same
            // service instances.
            services.forEach {
                block(it)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        load {
            it?.onConfigurationChanged(newConfig)
        }
    }

    fun onCreate(context: Context?) {
        load {
            it?.onCreate(context)
        }
    }

    fun onLowMemory() {
        load {
            it?.onLowMemory()
        }
    }

    fun onTerminate() {
        load {
            it?.onTerminate()
        }
    }

    fun onTrimMemory(level: Int) {
        load {
            it?.onTrimMemory(level)
        }
    }
}
