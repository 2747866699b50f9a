/*
 * Offers a static entry point for choosing a router tab, but the call reaches an empty method and
 * has no effect.
 */
package ui.tab;

import android.os.Bundle;

import com.dordevo.router.ui.ITabSelector;
import com.dordevo.router.ui.TabPath;

import org.jetbrains.annotations.Nullable;

public final class TabSelectors {

    // Intentionally does nothing.
    public static void applyTabSelection(ITabSelector tabSelector,
            @Nullable TabPath routePath,
            @Nullable Bundle source,
            @Nullable String classParamKeyPair,
            int currentTabIndex) {
    }

    /**
     * Passes requestCode as classParamKeyPair and type as currentTabIndex, which are ignored.
     */
    public static void selectTab(ITabSelector tabSelector, TabPath path, Bundle params, String requestCode, int type) {
        applyTabSelection(tabSelector, path, params, requestCode, type);
    }
}
