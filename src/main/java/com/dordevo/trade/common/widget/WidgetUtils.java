/*
 * Final class with no members, so it offers nothing to call.
 */
package com.dordevo.trade.common.widget;

public final class WidgetUtils {

}
