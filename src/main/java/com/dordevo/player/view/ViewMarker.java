/*
 * Declares an empty final class with no fields or methods.
 */
package com.dordevo.player.view;

public final class ViewMarker {
}
