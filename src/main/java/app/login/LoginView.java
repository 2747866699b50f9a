/*
 * Callbacks that the one-key login screen exposes to its presenter.
 */
package app.login;

public interface LoginView {
    void onekeyLogin();

    boolean isCheckedProtocol();

    void setProgressVisibility(int visibility);
}
