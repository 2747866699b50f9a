package task

/**
 * A background job for TaskRunner with a priority; jobs that set none run at 0. TaskRunner runs
 * each job as a Runnable.
 */
interface PriorityTask : Runnable {
    fun getPriority(): Int = 0
}
