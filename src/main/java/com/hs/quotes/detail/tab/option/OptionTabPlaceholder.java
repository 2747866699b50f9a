/*
 * Empty final class with no members, so nothing can call it.
 */
package com.hs.quotes.detail.tab.option;

public final class OptionTabPlaceholder {
}
