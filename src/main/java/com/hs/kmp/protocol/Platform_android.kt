package com.hs.kmp.protocol

/**
 * Description: 检测平台
 *
 */
fun platform() = "Android"
