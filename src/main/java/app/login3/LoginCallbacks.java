/*
 * Login result forwarding: forwardLoginResult passes straight to dispatchLoginResult, which does
 * nothing, so the callback is never invoked.
 */
package app.login3;

import com.hs.kmp.biz.uiContext.ITransLoginCallback;

public final class LoginCallbacks {

    public static void forwardLoginResult(ITransLoginCallback callback, boolean success) {
        dispatchLoginResult(callback, success);
    }

    public static void dispatchLoginResult(ITransLoginCallback callback, boolean loggedIn) {
        // 空实现
    }
}
