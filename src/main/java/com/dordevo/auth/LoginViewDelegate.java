/*
 * Binds the custom login layout once its view is created. It sets up the close and switch controls
 * and the bottom area according to the mode and checked flag in the configurator's Options. Clicks
 * go to the configurator's callback, and close clicks also shut the page through closeLoginPage.
 */
package com.dordevo.auth;

import android.view.View;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

class LoginViewDelegate extends AbstractPnsViewDelegate {
    final LoginUiConfigurator configurator;

    LoginViewDelegate(LoginUiConfigurator configurator) {
        this.configurator = configurator;
    }

    /**
     * Mode 1 hides the whole bottom area. Other modes show it, and show its left and right views
     * only when isChecked() is false.
     */
    private void updateBottomViews() {
        if (configurator.loginInfo.getMode() == 1) {
            findViewById(R.id.auth_bottom_rl).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auth_bottom_rl).setVisibility(View.VISIBLE);
            if (configurator.loginInfo.isChecked()) {
                findViewById(R.id.auth_bottom_left_view).setVisibility(View.GONE);
                findViewById(R.id.auth_bottom_right_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.auth_bottom_left_view).setVisibility(View.VISIBLE);
                findViewById(R.id.auth_bottom_right_view).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both switch controls raise onSwitchAccount, but only the login one gets mode-dependent text;
     * the number one keeps its layout text.
     */
    private void bindSwitchButtons() {
        TextView authSwitchLoginTv = (TextView) findViewById(R.id.auth_switch_login_tv);
        authSwitchLoginTv.setOnClickListener(v -> {
            if (configurator.authCallback != null) {
                configurator.authCallback.onSwitchAccount();
            }
        });
        authSwitchLoginTv.setText(configurator.getSwitchButtonText());

        TextView authSwitchNumberTv = (TextView) findViewById(R.id.auth_switch_number_tv);
        authSwitchNumberTv.setOnClickListener(v -> {
            if (configurator.authCallback != null) {
                configurator.authCallback.onSwitchAccount();
            }
        });
    }

    /**
     * Mode 1 shows a close button and hides the title bar, while other modes show the title bar
     * and use its back icon. Either path calls onClose before closeLoginPage, so the callback runs
     * while the page is still open.
     */
    private void bindCloseButtons() {
        if (configurator.loginInfo.getMode() == 1) {
            findViewById(R.id.login_close_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auth_title_fl).setVisibility(View.GONE);

            findViewById(R.id.login_close_layout).setOnClickListener(v -> {
                if (configurator.authCallback != null) {
                    configurator.authCallback.onClose();
                }
                configurator.closeLoginPage();
            });
        } else {
            findViewById(R.id.login_close_layout).setVisibility(View.GONE);
            findViewById(R.id.auth_title_fl).setVisibility(View.VISIBLE);

            findViewById(R.id.auth_title_back_iv).setOnClickListener(v -> {
                if (configurator.authCallback != null) {
                    configurator.authCallback.onClose();
                }
                configurator.closeLoginPage();
            });
        }
    }

    @Override
    public void onViewCreated(View view) {
        bindCloseButtons();
        bindSwitchButtons();
        updateBottomViews();
    }
}
