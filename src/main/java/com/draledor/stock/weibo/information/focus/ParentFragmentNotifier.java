package com.draledor.stock.weibo.information.focus;

import androidx.fragment.app.Fragment;

/**
 * 子Fragment需要通知父Fragment时使用
 */
public final class ParentFragmentNotifier {

    /**
     * 通知可见 - 由实现接口 OnVisibilityChangedListener 的Fragment接收
     * 如果当前Fragment未实现该接口，则递归上一级父Fragment
     */
    public static void notifyAncestorVisible(Fragment fragment) {
        // Reaching null means no fragment up the chain implements the listener, so the
        // notification is silently dropped.
        if (fragment == null) {
            return;
        }
        // Only the nearest implementer is notified; its own ancestors are not.
        if (fragment instanceof OnVisibilityChangedListener) {
            ((OnVisibilityChangedListener) fragment).onVisibilityChanged(fragment, true);
            return;
        }

        notifyAncestorVisible(fragment.getParentFragment());
    }

    /**
     * 需要接收通知的Fragment来实现
     */
    public interface OnVisibilityChangedListener {
        /**
         * @param child the fragment that receives the notification
         * @param visible whether the fragment is visible
         */
        void onVisibilityChanged(Fragment child, boolean visible);
    }
}
