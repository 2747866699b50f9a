package com.dordevo.trade.account.utils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.ResultCallback;

/**
 * The trade user's bond/fund account state as last reported (account type, bond account status,
 * US account status, the HKD/USD fund status factors, the investor flags), cleared on each trade
 * login. Screens read it, or ask for it with a listener; status listeners hear every change.
 */
public final class AccountCleaner {

    /**
     * Both shapes in one: a query answers onAccountStatus or onError; a registered listener hears
     * onStatusChanged on each change. Each hook defaults to nothing, so a caller overrides its pair.
     */
    public interface AccountStatusListener {
        default void onAccountStatus(boolean hasTradeAccount, boolean hasProInvestor, boolean isProInvestor) {
        }

        default void onError() {
        }

        default void onStatusChanged(boolean loginChanged, boolean ftOpen, boolean usOpen) {
        }

        default void onFailure() {
        }
    }

    private static final List<AccountStatusListener> listeners = new CopyOnWriteArrayList<>();

    private static int accountType;
    private static int accountStatus;
    private static int usAccountStatus;
    private static int hkdFactor;
    private static int usdFactor;
    /** Null until an account answer has been recorded since the last clear. */
    private static boolean[] investor;

    private AccountCleaner() {
    }

    public static int getAccountType() {
        return accountType;
    }

    /** 0 = no bond account. */
    public static int getAccountStatus() {
        return accountStatus;
    }

    /** 0 = no US account. */
    public static int getUsAccountStatus() {
        return usAccountStatus;
    }

    /** Every currency's status is this factor times the currency's own factor. */
    public static int getBaseFactor() {
        return accountType != 0 ? 1 : 0;
    }

    public static int getHkdFactor() {
        return hkdFactor;
    }

    public static int getUsdFactor() {
        return usdFactor;
    }

    /** Records the account answer and tells the status listeners. */
    public static void updateAccounts(int type, int status, int usStatus, int hkd, int usd) {
        accountType = type;
        accountStatus = status;
        usAccountStatus = usStatus;
        hkdFactor = hkd;
        usdFactor = usd;
        notifyChanged(false);
    }

    /** Records the investor flags that queryAccountStatus answers with. */
    public static void updateInvestor(boolean hasTradeAccount, boolean hasProInvestor, boolean isProInvestor) {
        investor = new boolean[]{hasTradeAccount, hasProInvestor, isProInvestor};
    }

    /** Forgets the last user's accounts (trade login changed) and tells the status listeners. */
    public static void clearAccounts() {
        accountType = 0;
        accountStatus = 0;
        usAccountStatus = 0;
        hkdFactor = 0;
        usdFactor = 0;
        investor = null;
        notifyChanged(true);
    }

    public static void addStatusListener(@NonNull AccountStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeStatusListener(AccountStatusListener listener) {
        listeners.remove(listener);
    }

    /** Answers onAccountStatus with the recorded flags, or onError when none are recorded. */
    public static void queryAccountStatus(@NonNull AccountStatusListener listener) {
        boolean[] flags = investor;
        if (flags == null) {
            listener.onError();
        } else {
            listener.onAccountStatus(flags[0], flags[1], flags[2]);
        }
    }

    /** True when the user has a bond account (answered from the record, new request or not). */
    public static void checkAccountPermission(boolean isNewRequest, @NonNull ResultCallback<Boolean> callback) {
        callback.onResult(accountStatus != 0);
    }

    /** True when the bond's market (HK or US) has an open account. */
    public static void checkBondAccount(boolean hkBond, @NonNull ResultCallback<Boolean> callback) {
        callback.onResult(hkBond ? accountStatus != 0 : usAccountStatus != 0);
    }

    private static void notifyChanged(boolean loginChanged) {
        for (AccountStatusListener listener : listeners) {
            listener.onStatusChanged(loginChanged, accountStatus != 0, usAccountStatus != 0);
        }
    }
}
