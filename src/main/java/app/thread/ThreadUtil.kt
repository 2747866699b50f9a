/*
 * Reads the calling thread's id on each access, so the value depends on which thread asks.
 */
package app.thread

val currentThreadId: Long
    get() = Thread.currentThread().id
