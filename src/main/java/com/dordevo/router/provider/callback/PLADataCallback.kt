/*
 * A callback that receives its result as any number of strings.
 */
package com.dordevo.router.provider.callback

interface PLADataCallback {
    fun onDataResult(vararg data: String)
}
