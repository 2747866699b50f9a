/*
 * Display callbacks for a user screen: loading, empty and error states, and showing, updating or
 * clearing a user and a count.
 */
package app.user;

import com.draledor.stock.bean.UserBean;

public interface UserView {

    void showEmpty();

    void showLoading();

    void hideLoading();

    void showUser(UserBean userBean);

    void clearUser();

    void updateUser(UserBean userBean);

    void showCount(int count);

    void showError(String error);
}
