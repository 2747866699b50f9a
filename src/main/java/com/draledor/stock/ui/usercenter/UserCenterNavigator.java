/*
 * Static helpers that each start one user-center screen from the given context with an explicit
 * Intent. Two of them attach extras: the login type, name and password under fixed keys, or a
 * ThirdLoginUserBean under "thirdLoginBean", which putExtra only accepts because the bean is
 * Serializable or Parcelable.
 */
package com.draledor.stock.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import com.draledor.stock.bean.ThirdLoginUserBean;

public final class UserCenterNavigator {
    public static void openFindPassword(Context context) {
        Intent intent = new Intent(context, FindpwdUI.class);
        context.startActivity(intent);
    }

    public static void openMobileVerification(Context context, String loginType, String name, String password) {

        Intent intent = new Intent(context, MobileverificationUI.class);
        intent.putExtra("logintype", loginType);
        intent.putExtra("inputname", name);
        intent.putExtra("inputpass", password);
        context.startActivity(intent);

    }

    public static void openThirdLoginRegister(Context context, ThirdLoginUserBean loginUserBean) {
        Intent intent = new Intent(context, ThirdLoginFastRegisterUI.class);
        intent.putExtra("thirdLoginBean", loginUserBean);
        context.startActivity(intent);
    }

}
