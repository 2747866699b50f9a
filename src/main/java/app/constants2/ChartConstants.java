/*
 * Boxed Boolean constants, with each alias field holding the same object as its base constant.
 */
package app.constants2;

public final class ChartConstants {
    public static final Boolean FALSE = false;    // 定义全局静态常量false
    public static final Boolean TRUE = true;    // 定义全局静态常量true
    public static final Boolean TRUE_ALIAS = TRUE;  // 锚定别名为true
    public static final Boolean FALSE_ALIAS = FALSE;  // 锚定别名为false
}
