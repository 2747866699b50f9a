/*
 * Declares a final class in this package with no declared members.
 */
package com.dordevo.warrant.ui;

public final class WarrantUiUtils {

}
