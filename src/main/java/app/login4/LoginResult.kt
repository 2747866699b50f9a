/*
 * Login outcome; every field except isSuccess defaults to false or null.
 */
package app.login4

class LoginResult(
    val isSuccess: Boolean,
    val isFirstLogin: Boolean = false,
    val errorCode: String? = null,
    val msg: String? = null
)
