/*
 * Centred, non-cancelable password prompt. showDialog stores the title in the arguments, attaches
 * the listener and shows the dialog; initView then wires the input, title and close button. When
 * the PasswordInputLayout reports a complete entry, the text and this dialog go to the listener.
 * The dialog does not dismiss itself at that point, so the listener decides whether to. The window
 * is a fixed 325x172 dp, moved up by 121 dp from its starting y.
 */
package com.draledor.stock.ui.widget.dialogpop;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.dordevo.widget.ViewFocusHelper;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.PasswordInputLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class InputPasswordDialog extends BasePasswordDialog {
    private PasswordInputLayout passwordInput;
    private PasswordCompleteListener passwordListener;

    /**
     * Returns the shown instance so the caller can chain setCloseListener or dismiss it later. The
     * fragment tag is the simple class name.
     */
    public static InputPasswordDialog showDialog(FragmentManager manager, String title, PasswordCompleteListener listener) {
        InputPasswordDialog inputPasswordDialog = new InputPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        inputPasswordDialog.setArguments(bundle);
        inputPasswordDialog.setCancelable(false);
        inputPasswordDialog.setPasswordListener(listener);
        inputPasswordDialog.show(manager, InputPasswordDialog.class.getSimpleName());
        return inputPasswordDialog;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        // Replaces BaseDialog's 80%-of-screen width with a fixed size.
        params.width = UiUtil.dipToPxInt(325);
        params.height = UiUtil.dipToPxInt(172);
        // The offset is worked out once and stored, so later onStart calls reuse it instead of
        // subtracting 121 dp again. For example, with params.y = 0 and density 3, windowOffsetY
        // becomes -363 and y stays -363 on every restart.
        if (windowOffsetY == 0) {
            windowOffsetY = params.y - UiUtil.dipToPxInt(121);
        }
        params.y = windowOffsetY;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        passwordInput = view.findViewById(R.CommonIdResources.et_input_authcode);
        ViewFocusHelper.requestFocusWhenReady(passwordInput);
        // The title is set only when arguments exist. An instance made without showDialog keeps
        // the layout's own title text.
        if (getArguments() != null) {
            TextView title = view.findViewById(R.CommonIdResources.ts_dialog_title);
            title.setText(getArguments().getString("extra_title"));
        }
        passwordInput.setOnCompleteListener(new PasswordInputLayout.OnCompleteListener() {
            @Override
            public void onComplete(String s) {
                // The dialog is passed as BaseDialog so the listener can dismiss it once it has
                // handled the password.
                if (passwordListener != null) {
                    passwordListener.onPasswordComplete(s, InputPasswordDialog.this);
                }
            }
        });
        view.findViewById(R.CommonIdResources.close).setOnClickListener(this::onCloseClick);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ts_dialog_input_pwssword;
    }

    private View.OnClickListener closeListener;

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, InputPasswordDialog.class);
        // The dialog is dismissed before the optional close listener runs.
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns this so it can be chained onto the result of showDialog.
     */
    public InputPasswordDialog setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    public void setPasswordListener(PasswordCompleteListener listener) {
        passwordListener = listener;
    }

    /**
     * Called with the fully entered password and the dialog that collected it.
     */
    public interface PasswordCompleteListener {
        void onPasswordComplete(String password, BaseDialog dialog);
    }
}
