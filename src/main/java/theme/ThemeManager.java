package theme;

import app.quotes.ThemeMode;
import eventbus.EventBus2;
import py.SkinSubject;

/**
 * The app's light or dark look (ThemeMode), and what hears of a theme switch: skin observers are
 * told of every skin change that EventBus2 hands on.
 */
public final class ThemeManager extends SkinSubject {
    /** Told when a theme switch starts and when it has been applied. */
    public interface ThemeListener {
        void onStart();

        void onSuccess();
    }

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
        EventBus2.getInstance().register(new EventBus2.EventListener() {
            @Override
            public void onSkinChanged() {
                notifySkinChanged(null);
            }
        });
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return ThemeMode.isDarkTheme();
    }
}
