/*
 * Lets a caller ask whether sending is allowed and which text to send.
 */
package com.dordevo.post.comment

interface ISendProvider {

    fun canSend(): Boolean

    fun getSendText(): String
}
