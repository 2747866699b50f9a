package com.dordevo.platformcomm.platform.bean

/**
 * IS_NO is its own case, so "none" is not read as another user.
 */
enum class EnumIsMe {
    IS_NO, //无
    IS_TA, //他人
    IS_I //自己
}
