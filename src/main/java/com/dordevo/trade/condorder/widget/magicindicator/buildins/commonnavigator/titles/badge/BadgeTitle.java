/*
 * Declares an empty public class; it carries no state and no behavior.
 */
package com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles.badge;

public class BadgeTitle {
}
