/*
 * Declares an empty final class that holds no constants or members.
 */
package com.draledor.stock.ui.widget.scroll;

public final class ScrollConstants {
}
