/*
 * Static helpers that read and write EventFlow's flowMap, jobMap and stickyMap, keyed by an event
 * identifier or an event class. Subscriptions are grouped per key in copy-on-write lists. Jobs are
 * gathered per key so that cancel can stop them and forget them together.
 */
package com.hs.kmp.biz.event

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

@Deprecated("禁止外部调用.请使用EventFlow")
class EventUtils {
    companion object {

        /**
         * 获取事件对应的 emitter 集合
         * 参数: any - 事件的唯一标识符
         */
        fun getSubscriptions(any: Any): CopyOnWriteArrayList<Subscription>? {
            // Unchecked cast that returns null when nothing is stored under the key.
            return EventFlow.flowMap[any] as CopyOnWriteArrayList<Subscription>?
        }

        /**
         * 设置事件对应的 emitter 集合
         * 参数: any - 事件的唯一标识符
         * 参数: list - 事件的订阅集合
         */
        fun setSubscription(
            any: Any, list: CopyOnWriteArrayList<Subscription>
        ) {
            // Replaces any list already stored under the key.
            EventFlow.flowMap.put(any, list)
        }

        /**
         * 移除事件对应的订阅集合
         * 参数: any - 事件的唯一标识符
         */
        fun removeSubscription(any: Any) {
            EventFlow.flowMap.remove(any)
        }

        /**
         * 移除任务
         * 参数: any - 事件的唯一标识符, job - 该作用域需要取消的任务
         */
        fun removeJob(any: Any?, job: Job) {
            // A null key or an unknown key does nothing, and the job is only dropped from the
            // list, not cancelled.
            any?.let { EventFlow.jobMap[it] }?.remove(job)
        }

        /**
         * 添加任务
         * 参数: any - 事件的唯一标识符, job - 增加该作用域需要取消的任务
         */
        fun addJob(any: Any, job: Job) {
            // Creates the list on a key's first job, so later jobs are added to it rather than
            // replacing it.
            EventFlow.jobMap.getOrPut(any) { mutableListOf() }.add(job)
        }

        /**
         * 取消事件对应的协程任务
         * 参数: any - 事件的唯一标识符
         */
        fun cancel(any: Any) {
            // Cancels every job under the key, then removes the entry. An unknown key does
            // nothing.
            EventFlow.jobMap[any]?.forEach {
                it.cancel()
            }
            EventFlow.jobMap.remove(any)
        }

        /**
         * 获取黏性事件
         * 参数: clazz - 事件的唯一标识符
         */
        fun getStickyEvent(clazz: KClass<*>): Events? {
            return EventFlow.stickyMap[clazz]
        }

        /**
         * 清除黏性事件
         * 参数: clazz - 事件的唯一标识符
         */
        fun removeStickyEvent(clazz: KClass<*>) {
            EventFlow.stickyMap.remove(clazz)
        }

        /**
         * 查询是否存在指定的黏性事件
         * 参数: clazz - 事件的唯一标识符
         */
        fun containsStickyEvent(clazz: KClass<*>): Boolean {
            return EventFlow.stickyMap.containsKey(clazz)
        }

//////////////////////////////////////////内部类///////////////////////////////////

        /**
         * 事件订阅
         */
        class Subscription(
            val clazz: KClass<out Events>,
            val flow: MutableSharedFlow<out Events>
        ) {
            /**
             * Equality checks only clazz, so two subscriptions with different flows but the same
             * event class count as equal, for example in a list's contains or remove.
             */
            override fun equals(other: Any?): Boolean {
                if (other is Subscription) {
                    return other.clazz == this.clazz
                }
                return false
            }

            /**
             * Hashes clazz alone to stay consistent with equals.
             */
            override fun hashCode(): Int {
                return clazz.hashCode()
            }
        }
    }
}
