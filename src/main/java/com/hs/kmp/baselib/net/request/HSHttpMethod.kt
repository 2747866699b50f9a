/*
 * Wraps an HTTP method name so the seven common methods are shared constants, while any other name
 * can still be represented.
 */
package com.hs.kmp.baselib.net.request

data class HSHttpMethod(val value: String) {

    companion object {
        val get = HSHttpMethod("GET")
        val post = HSHttpMethod("POST")
        val put = HSHttpMethod("PUT")
        val patch = HSHttpMethod("PATCH")
        val delete = HSHttpMethod("DELETE")
        val head = HSHttpMethod("HEAD")
        val options = HSHttpMethod("OPTIONS")

        /**
         *  默认支持的请求类型
         */
        val defaultMethods = listOf(
            get, post, put, patch, delete, head, options
        )

        /**
         * Matching is exact and case-sensitive. "POST" returns the shared post constant, while
         * "post" yields a new instance that is not equal to it.
         */
        fun parse(method: String): HSHttpMethod {
            return when (method) {
                get.value -> get
                post.value -> post
                put.value -> put
                patch.value -> patch
                delete.value -> delete
                head.value -> head
                options.value -> options
                else -> HSHttpMethod(method)
            }
        }
    }

}
