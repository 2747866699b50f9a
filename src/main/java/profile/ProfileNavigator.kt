package profile

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.draledor.stock.config.AppSession

/**
 * Opens the profile pages through their routes. The edit page (/me/userInfoPage) answers the
 * request code 272 (0x110), which the user page waits for to reload its posts.
 */
object ProfileNavigator {

    @JvmStatic
    fun openEditProfile(activity: Activity) {
        ARouter.getInstance().build("/me/userInfoPage")
            .withSerializable("user", AppSession.forumUser)
            .withBoolean("isFromGuide", false)
            .navigation(activity, 272)
    }
}
