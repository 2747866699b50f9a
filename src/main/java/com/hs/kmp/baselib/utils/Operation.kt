/*
 * Names the four basic arithmetic operations as plain enum constants.
 */
package com.hs.kmp.baselib.utils

enum class Operation {
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE
}
