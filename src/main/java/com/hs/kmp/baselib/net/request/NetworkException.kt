/*
 * A plain Exception subtype, constructed with or without a message.
 */
package com.hs.kmp.baselib.net.request

class NetworkException : Exception {
	constructor() : super()
	constructor(message: String?) : super(message)
}
