package app.login3

import android.content.Context
import android.content.Intent
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback

/**
 * Only context is required. The two login flags are fixed at construction and exposed read-only
 * through LoginConfig.
 */
class LoginRequest(
    val context: Context?,
    val intent: Intent? = null,
    private val isTrading: Boolean = false,
    private val hasTradingPwd: Boolean = false,
    var androidLoginCallback: IAndroidLoginCallback? = null,
    var performLogin: LoginPerformer? = null,
    val dialogListener: LoginDialogListener? = null
) : LoginConfig {
    override val isUserEnabled: Boolean
        get() = isTrading

    override val isPwdEnabled: Boolean
        get() = hasTradingPwd
}
