/*
 * Shows a trade-password dialog at a fixed width and lifted position. The password, the
 * fingerprint button and the close button are each sent to a listener. showDialog builds the
 * instance and puts the title into its arguments. It keeps the input listener on the instance and
 * shows the dialog. When the window is laid out, initLayoutParams sizes and moves it. initView
 * then fills the title, focuses the password field and wires the three controls to the listeners.
 */
package com.draledor.stock.ui.widget.dialogpop.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordevo.common.R;
import com.dordevo.widget.ViewFocusHelper;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.PasswordInputLayout;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.draledor.stock.ui.widget.dialogpop.BasePasswordDialog;

/**
 * The trade-password dialog offered after a failed fingerprint scan: a completed password goes to
 * the listener, and a second button goes back to biometric unlock.
 */
public class InputPasswordFingerprintDialog extends BasePasswordDialog {
    private InputListener inputListener;
    private View.OnClickListener cancelClickListener;

    /**
     * The title goes in the arguments bundle under "extra_title", which initView reads back.
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so it
     * leaves through its buttons or through the dialog the listener receives.
     */
    public static InputPasswordFingerprintDialog showDialog(FragmentManager manager, String title, InputListener listener) {
        InputPasswordFingerprintDialog dialog = new InputPasswordFingerprintDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.inputListener = listener;
        dialog.show(manager, InputPasswordFingerprintDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        params.width = UiUtil.dipToPxInt(325);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A zero offset means it has not been worked out yet. For example, with params.y at 0 and
        // 121dp at 363px, it becomes -363 and is reused unchanged on later calls. A result of
        // exactly 0 would be worked out again next time.
        if (windowOffsetY == 0) {
            windowOffsetY = params.y - UiUtil.dipToPxInt(121);
        }
        params.y = windowOffsetY;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        PasswordInputLayout passwordInput = view.findViewById(R.CommonIdResources.et_input_authcode);
        ViewFocusHelper.requestFocusWhenReady(passwordInput);
        if (getArguments() != null) {
            TextView title = view.findViewById(R.CommonIdResources.ts_dialog_title);
            title.setText(getArguments().getString("extra_title"));
        }
        // The dialog stays open after a complete password, so the listener closes it through the
        // dialog it is handed.
        passwordInput.setOnCompleteListener(s -> {
            if (inputListener != null) {
                inputListener.onPasswordEntered(s, InputPasswordFingerprintDialog.this);
            }
        });
        // The dialog is dismissed before the listener starts biometric unlock.
        view.findViewById(R.CommonIdResources.cm_tv_fingerprint_check).setOnClickListener(v -> {
            dismiss();
            if (inputListener != null) {
                inputListener.onBiometricUnlock();
            }
        });
        // After dismissing, the clicked view is passed on to the cancel listener, if one is set.
        view.findViewById(R.CommonIdResources.close).setOnClickListener(v -> {
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ts_dialog_input_password_fingerprint;
    }

    /**
     * Returns this so the call can be chained after showDialog.
     */
    public InputPasswordFingerprintDialog setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public interface InputListener {
        void onPasswordEntered(String pass, BaseDialog dialog);

        void onBiometricUnlock();
    }
}
