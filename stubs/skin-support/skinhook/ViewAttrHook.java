/*
 * Stand-in for the skin engine's view-attribute hook (skinhook.ViewAttrHook), which no registry
 * serves: handed to ThemeManager.setAttrHook; there is no attribute re-skinning to hook.
 */
package skinhook;

public class ViewAttrHook {
}
