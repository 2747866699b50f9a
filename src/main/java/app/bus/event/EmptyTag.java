/*
 * Declares an empty class; its type is the only information an instance carries.
 */
package app.bus.event;

public class EmptyTag {
}
