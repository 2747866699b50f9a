/*
 * Declares an empty final class with no fields or methods.
 */
package com.dordevo.app_core.push;

public final class PushConfigHolder {

}
