/*
 * An empty final class with no fields or methods, so its instances carry no state.
 */
package arrow.fx.coroutines;

public final class a_2 {
}
