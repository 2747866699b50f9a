package arrow.core.raise

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

/**
 * Accepts any error value but always raises an N, built by f, on the wrapped Raise.
 */
@PublishedApi
internal class IgnoreErrorsRaise<in N>(
  raise: Raise<N>,
  error: () -> N
) : Raise<Any?> {
  private val e: Raise<N> = raise
  private val f: () -> N = error

  // Any raised error is replaced by the one supplied by f
  @RaiseDSL
  override fun raise(r: Any?): Nothing {
    // r is dropped; f runs on every raise.
    e.raise(f())
  }

  @RaiseDSL
  fun <A> Option<A>.bind(): A = when (this) {
    // None raises null, which becomes f's error.
    None -> raise(null)
    is Some -> value
  }
}
