package theme;

import app.quotes.ThemeMode;

/**
 * The app's light or dark look (ThemeMode), and what hears of a theme switch.
 */
public final class ThemeManager {
    /** Told when a theme switch starts and when it has been applied. */
    public interface ThemeListener {
        void onStart();

        void onSuccess();
    }

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return ThemeMode.isDarkTheme();
    }
}
