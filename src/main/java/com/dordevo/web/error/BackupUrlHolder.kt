/*
 * Keeps one backup URL that is set once and read later, and pops hosts off the front of a caller's
 * list.
 */
package com.dordevo.web.error

class BackupUrlHolder {
    companion object

    private var backupUrl: String? = null

    fun pollHost(hosts: MutableList<String>?): String? {
        if (!hosts.isNullOrEmpty()) {
            // Removes the first entry, so the caller's list shrinks by one with each call.
            return hosts.removeAt(0)
        }
        return null
    }

    fun setUrl(url: String?) {
        // Only the first non-empty URL is kept
        if (!backupUrl.isNullOrEmpty()) {
            return
        }

        backupUrl = url
    }

    fun getUrl():String? {
        return backupUrl
    }

}
