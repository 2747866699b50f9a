/*
 * Serialization format written into the header's top two bits by its ordinal.
 */
package com.hs.kmp.biz.socket.serialization

// 解析类型枚举
enum class Protocol {
    JSON,
    PROTOBUF
}
