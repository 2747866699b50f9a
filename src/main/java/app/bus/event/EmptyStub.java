/*
 * Declares a class with no members of its own, so instances carry no data.
 */
package app.bus.event;

public class EmptyStub {
}
