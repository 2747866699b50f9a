package com.hs.kmp.protocol

/**
 * Description: 检测平台
 *
 */
actual fun platform() = "Android"
