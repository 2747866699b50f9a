/*
 * Stand-in for skin-support's view contract under another of the app's names (skin.Skinnable): the same
 * contract as SkinCompatSupportable.
 */
package skin;

import skin.support.widget.SkinCompatSupportable;

public interface Skinnable extends SkinCompatSupportable {
}
