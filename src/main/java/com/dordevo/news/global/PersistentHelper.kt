/*
 * Gives "news" as the module cache directory name, and each read of default builds a new instance.
 */
package com.dordevo.news.global

import com.dordevo.persistence.UserCacheDirProvider

class PersistentHelper private constructor() : UserCacheDirProvider() {
    override fun getModuleDirName(): String {
        return "news"
    }

    companion object {
        val default: PersistentHelper
            get() = PersistentHelper()
    }
}
