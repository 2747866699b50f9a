/*
 * Stand-in for skin-support's SkinCompatSupportable (skin.support.widget), which no registry
 * serves: a view that reapplies its skin resources when the skin changes.
 */
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
