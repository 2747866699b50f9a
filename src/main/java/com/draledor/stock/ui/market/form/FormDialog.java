/*
 * Shows a centred dialog that asks for a name and hands the result to optional callbacks. The left
 * button dismisses the dialog and reports an empty string to the cancel callback. The right button
 * checks the text, shows a tip and keeps the dialog open if the text is empty or over 10
 * characters, and otherwise dismisses and passes the text to the confirm callback. A text watcher
 * swaps the input background depending on whether the field holds any text.
 */
package com.draledor.stock.ui.market.form;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.ClearEditText;
import com.draledor.stock.ui.widget.BaseCenterDialog;

import callback.ResultCallback;

public class FormDialog extends BaseCenterDialog {

    /**
     * Optional; when null, a valid confirm only dismisses the dialog.
     */
    private ResultCallback<String> confirmCallback;
    private ResultCallback<String> cancelCallback;

    public void setConfirmCallback(ResultCallback<String> callback) {
        confirmCallback = callback;
    }

    public void setCancelCallback(ResultCallback<String> callback) {
        cancelCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qt_dialog_form;
    }

    @Override
    protected void initView(View layout) {
        ClearEditText nameEditText = layout.findViewById(R.id.name);
        TextView tipTextView = layout.findViewById(R.id.tips);

        // Dismisses before notifying, and reports "" rather than null so cancel listeners need no
        // null check.
        layout.findViewById(R.id.diaBtnLeft).setOnClickListener(v -> {
            FormDialog.this.dismiss();
            if (cancelCallback != null) {
                cancelCallback.onResult("");
            }
        });

        layout.findViewById(R.id.diaBtnRight).setOnClickListener(v -> {
            String editText = nameEditText.getText().toString();
            // Emptiness is checked before length, so an empty field always shows the empty-name
            // tip.
            if (TextUtils.isEmpty(editText)) {
                tipTextView.setText(ResourceUtils.getStringById(R.string.qt_form_name_empty));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (editText.length() > 10) {
                tipTextView.setText(ResourceUtils.getStringById(R.string.qt_form_name_ten));
                tipTextView.setVisibility(View.VISIBLE);
            } else {
                // Only text of 1 to 10 characters reaches this branch, and the dialog closes
                // before the callback runs.
                FormDialog.this.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onResult(editText);
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field restores the empty-state background
                // straight away.
                if (s.length() == 0){
                    nameEditText.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_form_edit_view));
                }else {
                    nameEditText.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_form_edit_view_input));
                }
            }
        });
    }
}
