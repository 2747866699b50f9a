package arrow.core.raise

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

/**
 * Accepts any error value but always raises an N, built by errorFactory, on the wrapped Raise.
 */
@PublishedApi
internal class IgnoreErrorsRaise<in N>(
  raise: Raise<N>,
  error: () -> N
) : Raise<Any?> {
  private val wrapped: Raise<N> = raise
  private val errorFactory: () -> N = error

  // Any raised error is replaced by the one supplied by errorFactory
  @RaiseDSL
  override fun raise(r: Any?): Nothing {
    // r is dropped; errorFactory runs on every raise.
    wrapped.raise(errorFactory())
  }

  @RaiseDSL
  fun <A> Option<A>.bind(): A = when (this) {
    // None raises null, which becomes errorFactory's error.
    None -> raise(null)
    is Some -> value
  }
}
