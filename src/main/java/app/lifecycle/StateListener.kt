package app.lifecycle

/**
 * 状态监听接口。
 */
interface StateListener {

    /**
     * 状态重置后回调。
     */
    fun onRefreshed()

    /**
     * 状态清理回调。
     */
    fun onCleared()
}
