/*
 * Stand-in for skin-support's view contract under the app's name (skinhelper.SuspendRequest), which no
 * registry serves: a view that reapplies its skin resources; the same contract as SkinCompatSupportable.
 */
package skinhelper;

import skin.support.widget.SkinCompatSupportable;

public interface SuspendRequest extends SkinCompatSupportable {
}
