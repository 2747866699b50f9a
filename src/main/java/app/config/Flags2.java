/*
 * Holds three mutable static int values shared process-wide, each zero until some code assigns it.
 */
package app.config;

public final class Flags2 {

    public static int flagOne;
    public static int flagTwo;
    public static int flagThree;
}
