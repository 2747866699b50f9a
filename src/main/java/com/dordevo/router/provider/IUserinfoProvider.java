package com.dordevo.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draledor.stock.tool.FeatureFlags;

import kotlin.Unit;

import callback.ResultCallback;

/**
 * Extends IProvider directly, not IModuleProvider, so it has no attach or getWebToNative.
 */
public interface IUserinfoProvider extends IProvider {

    String getUid();

    String getToken();

    String getSid();

    void refreshUserInfo();

    /**
     * Completion is signalled through a Unit callback, which carries no data.
     */
    void fetchUserInfo(ResultCallback<Unit> code);

    ILoginActions getLoginActions();

    FeatureFlags getAccountInfo();

    String getHsNo();

    /** The statement pages' popup and sign flags (UsQuoteStatementUI sets them when its page closes). */
    Settings getSettings();

    /** Whether the account's binding is on (the user centre then hides the service adviser entry). */
    BindingState getBindingState();

    interface BindingState {
        boolean isBindingEnable();
    }

    /** The US options state the community's stock tags read before opening an option quote. */
    OptionConfig getOptionConfig();

    interface OptionConfig {
        /** Whether the US options quote statement is still due (its page opens instead of the quote). */
        boolean needOptionStatement();

        /** Whether the user may open US option quotes. */
        boolean isUsOptionSupported();
    }

    interface Settings {
        /** Whether the US options statement still pops up. */
        void setEnabled(boolean enabled);

        /** Whether the US all-market statement is signed. */
        void setAllowed(boolean allowed);

        /** Whether the US stock subscription statement still pops up. */
        void setShown(boolean shown);
    }
}
