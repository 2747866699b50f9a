/*
 * Shared base for the login strategies. It stores the result callback and a numeric login type,
 * and it gives empty success and failure hooks that the subclasses override.
 */
package com.draledor.stock.ui.login;

import com.draledor.stock.bean.UserBean;

public abstract class BaseLogin implements LoginAction {
    private final LoginCallback callback;
    private int type;
    /**
     * Set to true by markDone; nothing in this class clears it.
     */
    private boolean done;

    BaseLogin(LoginCallback callback, int loginType) {
        this.callback = callback;
        this.type = loginType;
    }


    @Override
    public void markDone() {
        done = true;
    }

    @Override
    public void onLoginSuccess(UserBean item) {
    }

    @Override
    public boolean isThirdParty() {
        // 4 is the type that ThirdPartyLogin passes, so among the strategies shown only that one
        // reports true.
        return type == 4;
    }

    @Override
    public void onLoginFailed(String errorCode, String msg, Exception exception) {
    }

    @Override
    public LoginCallback getLoginCallback() {
        return callback;
    }

    @Override
    public int getType() {
        return type;
    }


}
