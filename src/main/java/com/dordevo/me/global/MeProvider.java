/*
 * Implements IMeProvider for the user-center module and is exposed to ARouter at "/me/provider";
 * each method turns a call from another module into a screen start or a handler object. attach
 * binds the default module route behaviour, and init does nothing.
 */
package com.dordevo.me.global;

import moduleroute.ModuleRouteParam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.router.provider.IMeProvider;
import com.draledor.activity.CommonActivity;
import com.draledor.stock.ui.usercenter.MyFavoriteListFragment;
import com.draledor.stock.ui.usercenter.UserInfoUI;
import com.draledor.stock.ui.usercenter.online.OnlineServiceFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.account.AccountNativeHandler;

import share2.ShareChecker;

import app.launch.ModuleProviderDefaults;

@Route(path = "/me/provider")
public class MeProvider implements IMeProvider {
    @Override
    public void openMeWithArgs(Context context, String type, Bundle args) {
        // Only type is forwarded; args is not passed on and null goes in its place.
        OnlineServiceFragment.start(context, type, null);
    }


    @Override
    public void openMyProfile(Context context, ForumUser user) {
        // context must be an Activity, since it is cast before use, and the profile opens
        // unfolded.
        UserInfoUI.start((Activity) context, user, false);
    }

    @Override
    public void openUserDetail(Activity activity, ForumUser user, boolean fold) {
        UserInfoUI.start(activity, user, fold);
    }

    @Override
    public ShareChecker getWebToNative(Fragment fragment) {
        return new AccountNativeHandler(fragment);
    }

    @Override
    public void openMyHome(Context context) {
        // Opens MyFavoriteListFragment inside CommonActivity with a title bar shown.
        new CommonActivity
                .ActivityBuilder()
                .setTargetClass(MyFavoriteListFragment.class)
                .setTitleBar(true)
                .start3(context);
    }

    @Override
    public void attach(ModuleRouteParam context) {
        ModuleProviderDefaults.bindDefault(this, context);
    }

    @Override
    public void init(Context context) {

    }
}
