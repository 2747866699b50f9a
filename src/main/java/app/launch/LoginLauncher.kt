package app.launch

import app.auth2.LoginCallback
import app.log.Logger
import com.dordevo.router.provider.ILoginActions

/** 默认实现：仅记录未实现日志 */
internal fun ILoginActions.reportNotImplements(callback: ILoginActions.LoginResultCallback?) {
    // Only logs an error. The callback is never invoked, so callers waiting on it get no result.
    Logger.error("ILoginActions", "not implements")
}

/** 默认实现：空操作 */
internal fun ILoginActions.reportNotImplements(callback: LoginCallback?) {
}

/** 启动登录，所有参数均可选 */
internal fun ILoginActions.launchLoginWithAllOptions(
    hideTab: Boolean? = null,
    isMsg: Boolean? = null,
    tag: String? = null,
    isSet: Boolean? = null,
    isRegister: Boolean? = null,
    isPush: Boolean = true,
    onLaunchLogin: () -> Unit = {}
)
{
    // Forwards every option unchanged. A null option means it is not set, and isPush defaults to
    // true.
    launchLogin(hideTab, isMsg, tag, isSet, isRegister, isPush, onLaunchLogin)
}

/**
 * Every option is null and the callback is empty; only isPush is chosen by the caller.
 */
internal fun ILoginActions.launchLogin(isPush: Boolean)
{
    launchLogin(
        null,
        null,
        null,
        null,
        null,
        isPush,
        {}
    )
}

/**
 * Requests the message and set options together, leaving hideTab, tag and isRegister null.
 */
internal fun ILoginActions.launchLoginWithMsgAndSet(isPush: Boolean, onLaunchLoginCallback: () -> Unit)
{
    launchLoginWithAllOptions(isMsg = true, isSet = true, isPush = isPush, onLaunchLogin = onLaunchLoginCallback)
}

internal fun ILoginActions.launchLoginWithMsg(isPush: Boolean, onLaunchLoginCallback: () -> Unit)
{
    launchLoginWithAllOptions(isMsg = true, isPush = isPush, onLaunchLogin = onLaunchLoginCallback)
}

internal fun ILoginActions.launchLoginHideTab(isPush: Boolean, onLaunchLoginCallback: () -> Unit)
{
    launchLoginWithAllOptions(hideTab = true, isPush = isPush, onLaunchLogin = onLaunchLoginCallback)
}

internal fun ILoginActions.launchLoginWithTag(
    isMsg: Boolean?,
    tag: String?,
    isPush: Boolean,
    onLaunchLoginCallback: () -> Unit
)
{
    launchLoginWithAllOptions(isMsg = isMsg, tag = tag, isPush = isPush, onLaunchLogin = onLaunchLoginCallback)
}

internal fun ILoginActions.launchLoginByDefault(isMsg: Boolean = true)
{
    launchLoginByDefault2(isMsg)
}

internal fun ILoginActions.launchLoginMain(isPush: Boolean = true)
{
    launchLoginToMain(isPush)
}

internal fun ILoginActions.launchLoginUp(isUp: Boolean = true)
{
    launchLoginToUp(isUp)
}

/**
 * The forms ILoginActions' default methods call: each hands the instance to the matching step above.
 * The flag launches: offline (kicked out) restarts the main page as another login, to main restarts
 * the main page, up closes only the login page, to web opens webUrl.
 */
object LoginLauncher {

    fun forwardLoginCallback(actions: ILoginActions, callback: LoginCallback?) = actions.checkLogin2(callback)

    fun forwardLoginListener(actions: ILoginActions, callback: ILoginActions.LoginResultCallback?) = actions.autoLogin2(callback)

    fun launchLoginSimple(actions: ILoginActions, isOneKeyLogin: Boolean) = actions.launchLoginByDefault2(isOneKeyLogin)

    /** The forms an ILoginActions implementation calls from its own overrides (no default method in between). */
    fun launchLogin(actions: ILoginActions, isOneKeyLogin: Boolean) = actions.launchLogin(isOneKeyLogin)

    fun launchLoginWithAllOptions(
        actions: ILoginActions, closeOnly: Boolean?, restartMain: Boolean?, webUrl: String?, otherLogin: Boolean?,
        isFromLandActivity: Boolean?, isOneKeyLogin: Boolean
    ) = actions.launchLoginWithAllOptions(closeOnly, restartMain, webUrl, otherLogin, isFromLandActivity, isOneKeyLogin)

    fun launchLoginWithFirstFlagDelegate(actions: ILoginActions, isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit) =
        actions.launchLoginWithMsgAndSet(isOneKeyLogin, onLaunchLoginCallback)

    fun launchLoginWithSecondFlagDelegate(actions: ILoginActions, isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit) =
        actions.launchLoginWithMsg(isOneKeyLogin, onLaunchLoginCallback)

    fun launchLoginWithThirdFlagDelegate(actions: ILoginActions, isOneKeyLogin: Boolean, onLaunchLoginCallback: () -> Unit) =
        actions.launchLoginHideTab(isOneKeyLogin, onLaunchLoginCallback)

    fun launchLoginWithFlagsDelegate(
        actions: ILoginActions,
        restartMain: Boolean?,
        webUrl: String?,
        isOneKeyLogin: Boolean,
        onLaunchLoginCallback: () -> Unit
    ) = actions.launchLoginWithTag(restartMain, webUrl, isOneKeyLogin, onLaunchLoginCallback)
}
