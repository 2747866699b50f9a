/*
 * Stand-in for the skin engine's resource resolver (skinres.ColorResolver, skin-support's
 * SkinCompatResources), which no registry serves: loadSkin records which resources, package and
 * skin are in use.
 */
package skinres;

import android.content.res.Resources;

public final class ColorResolver {
    private static final ColorResolver INSTANCE = new ColorResolver();

    private Resources resources;
    private String packageName;
    private String skinName;

    private ColorResolver() {
    }

    public static ColorResolver getInstance() {
        return INSTANCE;
    }

    public synchronized void loadSkin(Resources resources, String packageName, String skinName, Object loader) {
        this.resources = resources;
        this.packageName = packageName;
        this.skinName = skinName;
    }

    public synchronized String getSkinName() {
        return skinName;
    }
}
