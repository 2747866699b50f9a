/*
 * Declares an empty public class with no fields or methods.
 */
package app.elroto;

public class Placeholder2 {
}
