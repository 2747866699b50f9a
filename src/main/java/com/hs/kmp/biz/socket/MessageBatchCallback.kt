/*
 * Holds an optional callback that receives a list of messages.
 */
package com.hs.kmp.biz.socket

import pbandk.Message

class MessageBatchCallback(
    val callback: ((List<Message>) -> Unit)?
)
