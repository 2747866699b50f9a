package com.dordevo.bizlog

/**
 * The log server's answer: its payload in data (absent when there is none).
 */
class Rp<T> {
    var data: T? = null
}
