/*
 * Holds one process-wide event handler and one error handler in companion-object state. Each
 * setter replaces the earlier handler, passing null clears it, and the getters return whatever was
 * last set.
 */
package app.callback

/**
 * 回调注册表
 */
class CallbackRegistry {

    companion object {
        /**
         * Stays null until setEventHandler runs, so callers of getEventHandler must handle null.
         */
        private var eventHandler: ((String, Any?) -> Any?)? = null
        private var errorHandler: ((String) -> Unit)? = null

        /**
         * 设置事件回调
         */
        fun setEventHandler(handler: ((String, Any?) -> Any?)?) {
            eventHandler = handler
        }

        /**
         * 设置错误回调
         */
        fun setErrorHandler(handler: ((String) -> Unit)?) {
            errorHandler = handler
        }

        /**
         * 获取事件回调
         */
        fun getEventHandler(): ((String, Any?) -> Any?)? = eventHandler

        /**
         * 获取错误回调
         */
        fun getErrorHandler(): ((String) -> Unit)? = errorHandler
    }
}
