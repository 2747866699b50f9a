/*
 * Builds tab descriptors that pair a fixed tab name with a title string resource, an icon drawable
 * and a launch class. Each forX factory sets the three private fields directly and gets the class
 * by looking up a route path in the ServiceRegistry singleton, which gives null when nothing is
 * registered for that path. nameOf maps HsModule values onto the same name strings the factories
 * use, so a module can be matched to a built tab through getTabName.
 */
package app.nav;

import com.hs.kmp.biz.common.library.MR;
import com.dordevo.app.HsModule;
import com.dordevo.common.R;
import app.registry.ServiceRegistry;

public final class TabItem2 {
    /**
     * iconRes, launchClass and titleRes stay 0, null and 0 on an instance made through the public
     * constructor, because only the factories assign them.
     */
    private int iconRes;
    private Class<?> launchClass;
    private int titleRes;
    private final String tabName;

    public TabItem2(String tabName) {
        this.tabName = tabName;
    }

    public static TabItem2 forQuotes() {
        TabItem2 tabItem2 = new TabItem2("quotes");
        tabItem2.titleRes = R.string.tab_watchlist;
        tabItem2.iconRes = R.drawable.main_tab_watchlist;
        // The class is resolved once, when the factory runs; a target registered for "/quotes"
        // later does not reach a tab that was already built.
        tabItem2.launchClass = resolveLaunchClass("/quotes");
        return tabItem2;
    }

    public static TabItem2 forMarket() {
        TabItem2 tabItem2 = new TabItem2("market");
        // The title id comes from the MR.strings singleton via getResourceId instead of from
        // R.string; forDynamic does the same.
        tabItem2.titleRes = MR.strings.INSTANCE.getMarket_app_1_2().getResourceId();
        tabItem2.iconRes = R.drawable.main_tab_quotes;
        tabItem2.launchClass = resolveLaunchClass("/quotes/market");
        return tabItem2;
    }

    public static TabItem2 forNews() {
        TabItem2 tabItem2 = new TabItem2("news");
        tabItem2.titleRes = R.string.tab_news;
        tabItem2.iconRes = R.drawable.main_tab_news;
        tabItem2.launchClass = resolveLaunchClass("/news");
        return tabItem2;
    }

    public static TabItem2 forTransaction() {
        TabItem2 tabItem2 = new TabItem2("transaction");
        tabItem2.titleRes = R.string.tab_transaction;
        tabItem2.iconRes = R.drawable.main_tab_trans;
        tabItem2.launchClass = resolveLaunchClass("/trade");
        return tabItem2;
    }

    public static TabItem2 forWealth() {
        TabItem2 tabItem2 = new TabItem2("wealth");
        tabItem2.titleRes = R.string.tab_wealth;
        tabItem2.iconRes = R.drawable.main_tab_wealth;
        tabItem2.launchClass = resolveLaunchClass("/wealth");
        return tabItem2;
    }

    public static TabItem2 forCommunity() {
        TabItem2 tabItem2 = new TabItem2("community");
        tabItem2.titleRes = R.string.tab_social;
        tabItem2.iconRes = R.drawable.main_tab_community;
        tabItem2.launchClass = resolveLaunchClass("/community");
        return tabItem2;
    }

    public static TabItem2 forDynamic() {
        TabItem2 tabItem2 = new TabItem2("dynamic");
        tabItem2.titleRes = MR.strings.INSTANCE.getMenu_app_1_1().getResourceId();
        // The dynamic tab reuses the community icon, so these two tabs differ in name, title and
        // route but not in icon.
        tabItem2.iconRes = R.drawable.main_tab_community;
        tabItem2.launchClass = resolveLaunchClass("/dynamic");
        return tabItem2;
    }

    public static TabItem2 forDiscover() {
        TabItem2 tabItem2 = new TabItem2("discover");
        tabItem2.titleRes = R.string.tab_discover;
        tabItem2.iconRes = R.drawable.main_tab_discover;
        tabItem2.launchClass = resolveLaunchClass("/discover");
        return tabItem2;
    }

    public static TabItem2 forMe() {
        TabItem2 tabItem2 = new TabItem2("me");
        tabItem2.titleRes = R.string.tab_me;
        tabItem2.iconRes = R.drawable.main_tab_me;
        tabItem2.launchClass = resolveLaunchClass("/me");
        return tabItem2;
    }

    /**
     * Returns null both when no RouteTarget is registered for the path and when the registered
     * target reports a null class, and the two cases look the same to the caller.
     */
    private static Class<?> resolveLaunchClass(String path) {
        RouteTarget lookup = ServiceRegistry.getInstance().lookup(path);
        if (lookup != null) {
            return lookup.getLaunchClass();
        }
        return null;
    }

    /**
     * Gives the tab name for a module, matching the factory names; TRADE maps to "transaction",
     * and any constant not listed falls to default and returns null.
     */
    public static String nameOf(HsModule hsModule) {
        switch (hsModule) {
            case QUOTES:
                return "quotes";
            case MARKET:
                return "market";
            case WEALTH:
                return "wealth";
            case TRADE:
                return "transaction";
            case NEWS:
                return "news";
            case COMMUNITY:
                return "community";
            case DYNAMIC:
                return "dynamic";
            case ME:
                return "me";
            default:
                return null;
        }
    }

    public Class<?> getLaunchClass() {
        return this.launchClass;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getTabName() {
        return this.tabName;
    }

    public int getTitleRes() {
        return this.titleRes;
    }
}
