/*
 * Deprecated abstract class with no members.
 */
package connect;

@Deprecated
public abstract class LegacyConnect {
}
