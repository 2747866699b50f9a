/*
 * Declares a class with no members; an instance carries nothing beyond its type.
 */
package app.bus.event;

public class Placeholder2 {
}
