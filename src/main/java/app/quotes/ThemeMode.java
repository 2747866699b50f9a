/*
 * Keeps the current theme code in one static string that starts at "0". "1" reads as dark and "0"
 * as light, and currentThemeName reports light for any code other than "1", including null.
 */
package app.quotes;

import j$.util.Objects;

public class ThemeMode {

    private static String theme = "0";

    public static boolean isLightThemeValue(String val) { return "0".equals(val); }

    public static String currentThemeName() {
        if (isDarkTheme()) {
            return "dark";
        }
        return "light";
    }

    public static boolean isCurrentTheme(String val) { return Objects.equals(theme, val); }

    public static boolean isDarkTheme() {
        return "1".equals(theme);
    }

    public static boolean isLightTheme() {
        return "0".equals(theme);
    }

    public static void setTheme(String var) {
        theme = var;
    }
}
