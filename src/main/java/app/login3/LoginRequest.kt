package app.login3

import android.content.Context
import android.content.Intent
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback

/**
 * Only uiContext is required. The two login flags are fixed at construction and exposed read-only
 * through LoginConfig.
 */
class LoginRequest(
    val uiContext: Context?,
    val intent: Intent? = null,
    private val isUser: Boolean = false,
    private val isPwd: Boolean = false,
    var androidLoginImp: IAndroidLoginCallback? = null,
    var userPerformLogin: LoginPerformer? = null,
    val dialogListener: LoginDialogListener? = null
) : LoginConfig {
    override val isUserEnabled: Boolean
        get() = isUser

    override val isPwdEnabled: Boolean
        get() = isPwd
}
