/*
 * Runs Runnables repeatedly, wrapping each in its own PeriodicTask keyed by that Runnable, and
 * resume and pause start or stop all of them together.
 */
package com.dordevo.common.utils

import com.draledor.stock.ui.utils.PeriodicTask

class HsTimer {
  private val tasks: HashMap<Runnable, PeriodicTask> = hashMapOf()
  private var started: Boolean = false

  fun resume() {
          started = true
          for (entry in tasks.entries) {
              entry.value.start()
          }
      }
  fun pause() {
          started = false

          for (entry in tasks.entries) {
              entry.value.stop()
          }
      }
  fun remove(task: Runnable) {
          tasks.remove(task)?.stop()
      }
  fun schedule(task: Runnable) {
          schedule(3000, task)
      }
  /**
   * This overload uses the default 3000 ms period and only adds the start delay.
   */
  fun schedule(task: Runnable, delay: Long) {
          schedule(3000, delay, task)
      }
  fun schedule(period: Long, task: Runnable) {
          schedule(period, 0, task)
      }
  fun schedule(period: Long, delay: Long, task: Runnable) {
          var timerTask: PeriodicTask? = tasks.get(task)
          // Scheduling a Runnable that is already held fires it once now and keeps its old period,
          // so the new period and delay are ignored.
          if (timerTask != null) {
              timerTask.triggerNow()
          } else {
              timerTask = object : PeriodicTask(period) {
                  override fun execute() {
                      task.run()
                  }
              }
              tasks.put(task, timerTask)
              // While paused, the task is only stored, and resume starts it later without using
              // this delay.
              if (started) {
                  timerTask.startDelayed(delay)
              }
          }
      }

  companion object
}
