/*
 * Holds no members and defines no behavior in this package.
 */
package com.dordevo.ipo;

public final class IpoUtils {
}
