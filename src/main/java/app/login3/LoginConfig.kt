package app.login3

/**
 * What a trade-login screen is opened with: the login flags its caller sets ([LoginRequest] holds them).
 */
interface LoginConfig {
    val isUserEnabled: Boolean
    val isPwdEnabled: Boolean
}
