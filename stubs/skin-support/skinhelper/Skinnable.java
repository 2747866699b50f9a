/*
 * Stand-in for the skin engine's view contract under the app's name (skin-support's
 * SkinCompatSupportable): a view that reapplies its skin resources when the skin changes.
 */
package skinhelper;

import skin.support.widget.SkinCompatSupportable;

public interface Skinnable extends SkinCompatSupportable {
}
