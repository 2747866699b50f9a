/*
 * Builds an ordered list of login steps and runs them one after another, returning the result of
 * the last step that ran. The chain stops early when a step returns null or a failure. Steps are
 * appended with addLoginStep before execute is called. A shared step index lets a later call
 * continue from where the previous one stopped.
 */
package com.hs.kmp.biz.trade.tradelogin.dsl

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isFailure
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.handler.DSLStepInterface
import java.util.concurrent.CancellationException

class TransLoginDSL<R> {
    private val steps = mutableListOf<DSLStepInterface<R>>()
    /**
     * Never reset, so a second execute() resumes at the step that last stopped; once every step
     * has passed, a further call returns null.
     */
    private var stepIndex: Int = 0

    /**
     * Returns this so steps can be chained fluently.
     */
    fun addLoginStep(handler: DSLStepInterface<R>): TransLoginDSL<R> {
        steps.add(handler)
        return this
    }

    suspend fun execute(): Result<R, HSException>? {
        // With no steps there is nothing to run, so the result is null rather than a failure.
        if (steps.isEmpty()) return null
        return executeNextStep()
    }

    // Runs the remaining steps in order and stops at the first missing or failed result.
    private suspend fun executeNextStep(): Result<R, HSException>? {
        return try {
            var result: Result<R, HSException>? = null
            while (stepIndex < steps.size) {
                result = steps[stepIndex].start()
                // The index is not advanced on a stop, so the stopping step stays current.
                if (result == null || result.isFailure()) {
                    break
                }
                stepIndex++
            }
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from a step becomes a failure with code 9999, using the
            // exception message or a fallback text.
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }
}
