/*
 * Maps a provider name, ignoring case, to its auth object; only HUAWEI is recognised, and any
 * other name yields null.
 */
package com.dordevo.login.auth;

import androidx.annotation.NonNull;

final class AuthFactory {
    static ThirdPartyAuth create(@NonNull String name) {
        switch (name.toUpperCase()) {
            case "HUAWEI":
                return new HuaweiAuth(name);
            default:
                return null;
        }
    }
}
