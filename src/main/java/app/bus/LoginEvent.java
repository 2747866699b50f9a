package app.bus;

/**
 * Posted on EventBus once the initial trade password is set; the trade tab's password-or-login
 * page checks the password state again on it.
 */
public class LoginEvent {
}
