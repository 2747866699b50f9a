package thirdlogin;

import com.draledor.stock.bean.ThirdLoginUserBean;

/**
 * The third-party sign-in waiting for mobile verification (login error 20222): stored by the third
 * login list, read back by the code verification screen to finish the login.
 */
public final class ThirdLoginHolder {
    public static String thirdType;
    public static ThirdLoginUserBean pendingUser;

    private ThirdLoginHolder() {
    }
}
