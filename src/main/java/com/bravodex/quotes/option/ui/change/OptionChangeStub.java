/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.bravodex.quotes.option.ui.change;

public final class OptionChangeStub {
}
