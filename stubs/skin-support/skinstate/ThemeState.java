/*
 * Stand-in for the skin engine's current-skin record (skinstate.ThemeState), which no registry
 * serves: the name of the skin in use, "" for the default one.
 */
package skinstate;

public final class ThemeState {
    private static volatile ThemeState current;

    public final String themeName;

    public ThemeState(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeName() {
        return themeName;
    }

    public static ThemeState getCurrent() {
        return current;
    }

    public static void setCurrent(ThemeState state) {
        current = state;
    }
}
