/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package app.bus.event;

public class EmptyMarker {
}
