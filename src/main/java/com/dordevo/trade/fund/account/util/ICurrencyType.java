/*
 * Describes one selectable fund-account currency: an int type, availability, plain and resource
 * names, a drawable icon, an integer balance and a dollar flag, with toString redeclared @NonNull.
 */
package com.dordevo.trade.fund.account.util;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICurrencyType {

    int getType();

    boolean isAvailable();

    String getName();

    String getDisplayName();

    @DrawableRes
    int getIconRes();

    int getBalance();

    boolean isDollar();

    @Override
    @NonNull
    String toString();

    @Retention(RetentionPolicy.SOURCE)
    @interface TypeKey {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CurrencyTypeKey {

    }
}
