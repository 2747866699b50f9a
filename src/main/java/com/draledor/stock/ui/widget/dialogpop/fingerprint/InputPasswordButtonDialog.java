/*
 * Non-cancelable password prompt that submits only when a confirm button is pressed. The window is
 * a fixed 325x227 dp, moved up by 93 dp from its starting y. showDialog stores the title in the
 * arguments, sets the listener and shows the dialog. Confirm sends the current input and this
 * dialog to the listener without dismissing. Close dismisses first and then calls the optional
 * close listener.
 */
package com.draledor.stock.ui.widget.dialogpop.fingerprint;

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
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.draledor.stock.ui.widget.dialogpop.BasePasswordDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class InputPasswordButtonDialog extends BasePasswordDialog {
    private PasswordInputLayout passwordInput;
    private PasswordCompleteListener passwordListener;

    /**
     * Builds the arguments with the title and makes the dialog non-cancelable. It sets the
     * listener before showing with the simple class name as tag, and returns the shown instance.
     */
    public static InputPasswordButtonDialog showDialog(FragmentManager manager,
                                                       String title, PasswordCompleteListener listener) {
        InputPasswordButtonDialog inputPasswordDialog = new InputPasswordButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        inputPasswordDialog.setArguments(bundle);
        inputPasswordDialog.setCancelable(false);
        inputPasswordDialog.setPasswordListener(listener);
        inputPasswordDialog.show(manager, InputPasswordButtonDialog.class.getSimpleName());
        return inputPasswordDialog;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        // Replaces BaseDialog's 80%-of-screen width with a fixed size.
        params.width = UiUtil.dipToPxInt(325);
        params.height = UiUtil.dipToPxInt(227);
        // The offset is worked out once and then reused on later onStart calls. For example, with
        // params.y = 0 and density 2, windowOffsetY is -186 and y stays -186.
        if (windowOffsetY == 0) {
            windowOffsetY = params.y - UiUtil.dipToPxInt(93);
        }
        params.y = windowOffsetY;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        passwordInput = view.findViewById(R.CommonIdResources.et_input_authcode);
        ViewFocusHelper.requestFocusWhenReady(passwordInput);
        // The title is set only when arguments exist. Otherwise the layout's own title text is
        // kept.
        if (getArguments() != null) {
            TextView title = view.findViewById(R.CommonIdResources.ts_dialog_title);
            title.setText(getArguments().getString("extra_title"));
        }
        view.findViewById(R.CommonIdResources.close).setOnClickListener(this::onCloseClick);
        // No completion listener is set on the input, so the password goes out only when this
        // button is clicked.
        view.findViewById(R.CommonIdResources.cm_tv_fingerprint_check).setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_input_pwssword_button;
    }


    private View.OnClickListener closeListener;

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, InputPasswordButtonDialog.class);
        // The dialog is dismissed before the optional close listener runs.
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, InputPasswordButtonDialog.class);
        if (passwordListener != null) {
            // The input content at click time is sent as it is. This method does not check its
            // length or whether it is empty.
            passwordListener.onPasswordComplete(passwordInput.getInputContent(), InputPasswordButtonDialog.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns nothing, so unlike InputPasswordDialog's setter it cannot be chained.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setPasswordListener(PasswordCompleteListener listener) {
        passwordListener = listener;
    }

    /**
     * A separate type from InputPasswordDialog.PasswordCompleteListener. A listener fits both
     * dialogs only if it implements both interfaces.
     */
    public interface PasswordCompleteListener {
        void onPasswordComplete(String password, BaseDialog dialog);
    }

}
