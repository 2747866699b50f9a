/*
 * Stand-in for skin-support's view contract under another of the app's names: the same contract as
 * SuspendRequest (SkinCompatSupportable).
 */
package skinhelper;

public interface Skinnable extends SuspendRequest {
}
