/*
 * Declares the me module's navigation entry points, each starting from a caller's Context or
 * Activity; as an IModuleProvider it also takes attach and getWebToNative.
 */
package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.draledor.stock.weibo.api.bean.ForumUser;

public interface IMeProvider extends IModuleProvider {
    void openMyHome(Context context);

    void openUserDetail(Activity context, ForumUser user, boolean isMine);

    void openMeWithArgs(Context ctx, String page, Bundle data);

    void openMyProfile(Context context, ForumUser user);

}
