/*
 * Tracks HTTP requests across the app. request() stores each request that carries a RequestRecord
 * tag, keyed by its creation time. onResponse and onFailure notify the registered listeners and
 * drop that entry. Simple listeners get the URL and a success flag, and detailed listeners get the
 * request plus the response or throwable, always after the simple ones. findUncompletedCalls
 * reports the creation times of entries still pending.
 */
package com.draledor.network.http

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 类描述：http请求监听，需要全局观测http请求，则用此类
 */
object HttpWatcher {
    /** 未完了のリクエスト。キーは作成時刻。 */
    private val pendingRequests: MutableMap<Long, Request> = ConcurrentHashMap()
    /**
     * Copy-on-write lists let listeners be added while a notification loop is iterating over them.
     */
    private val completeListeners: MutableList<OnCompleteListener> = CopyOnWriteArrayList()
    private val detailedListeners: MutableList<OnCompleteListener1> = CopyOnWriteArrayList()
    private fun notifyComplete(req: Request, success: Boolean) {
        for (bizOnCompleteListener in completeListeners) {
            bizOnCompleteListener.onComplete(req.url, success)
        }
        // Untagged requests were never stored, so there is nothing to remove.
        val record = req.tag(RequestRecord::class.java) ?: return
        pendingRequests.remove(record.createdTime)
    }

    /**
     * 获取还未有响应的请求
     */
    @JvmStatic
    fun findUncompletedCalls(startTime:Long,endTime:Long):List<Long>{
        val calls:MutableList<Long> = mutableListOf()
        for (request in pendingRequests) {
            // The range is half-open: with start 100 and end 200, keys 100 and 199 match but 200
            // does not.
            if(startTime<=request.key && request.key<endTime){
                calls.add(request.key)
            }
        }
        return calls.toList()
    }

    /**
     * 添加请求完成监听
     *
     * @param l 监听器
     */
    fun addOnCompleteListener(l: OnCompleteListener) {
        completeListeners.add(l)
    }

    /** 添加请求完成详细监听 */
    fun addOnCompleteListener1(l: OnCompleteListener1) {
        detailedListeners.add(l)
    }

    /**
     * 请求完成回调
     *
     * @param req 当前请求
     * @param t 异常
     */
    fun onFailure(req: Request, t: Throwable?) {
        notifyComplete(req, false)
        for (listener in detailedListeners) {
            listener.onFail(req, t)
        }
    }

    /**
     * 请求完成回调
     *
     * @param resp 响应
     */
    fun onResponse(resp: Response) {
        val req = resp.request
        notifyComplete(req, true)
        for (listener in detailedListeners) {
            listener.onSuccess(resp.request, resp)
        }
    }

    /**
     * 上报请求
     *
     * @param req 请求
     */
    fun request(req: Request) {

        req.tag(RequestRecord::class.java)?:return
        // Requests with the same creation time share one key, so the later request replaces the
        // earlier one.
        pendingRequests[req.tag(RequestRecord::class.java)!!.createdTime] = req
    }

    /** 请求完了通知 */
    interface OnCompleteListener {
        /**
         * 请求完成回调
         *
         * @param url 请求URL
         * @param success true请求成功，false请求失败
         */
        fun onComplete(url: HttpUrl, success: Boolean)
    }

    /** 请求完了详细通知 */
    interface OnCompleteListener1 {
        /**
         * 请求成功的回调
         *
         * @param url 请求
         * @param response 回应
         */
        fun onSuccess(url: Request, response: Response?)

        /**
         * 请求失败的回调
         *
         * @param url 请求
         * @param t 异常
         */
        fun onFail(url: Request, t: Throwable?)
    }
}
