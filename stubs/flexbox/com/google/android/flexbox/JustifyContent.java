/*
 * Stand-in for Google's FlexboxLayout (com.google.android.flexbox), which only Google's Maven
 * repository serves: the justify-content values the app sets.
 */
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int SPACE_BETWEEN = 3;
    int SPACE_AROUND = 4;
}
