/*
 * Builds a row of boxCount single-character boxes that mirror the text of an inflated
 * KeyboardEditText, for password or verification-code entry. The edit text holds the real input. A
 * TextWatcher, added on attach and removed on detach, compares each new text with the last seen
 * content and fills or clears boxes to match. Each newly filled box shows its character in plain
 * form at inputTextSize, then after 200 ms switches to the hiding transformation at
 * cipherTextSize. When the text reaches exactly boxCount characters, the OnCompleteListener
 * receives it.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.dordevo.keyboard.widget.KeyboardEditText;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 密码&验证码输入框
 */

public class PasswordInputLayout extends ConstraintLayout {
    /**
     * 输入框格子数量
     */
    private int boxCount = 6;
    /**
     * Box size in pixels. These defaults apply only when the XML omits the width or height
     * attribute.
     */
    private int childWidth = 120;
    private int childHeight = 120;
    /**
     * The constructor always replaces these 14 defaults, because it reads both paddings with a
     * default of 0.
     */
    private int childHorizontalPadding = 14;
    private int childVerticalPadding = 14;
    private String inputType = "number";
    private float inputTextSize;
    private float cipherTextSize;
    private boolean autoShowKeyboard;
    /**
     * 输入完成监听器
     */
    private OnCompleteListener completeListener;
    private KeyboardEditText inputEdit;
    private SkinCompatLinearLayout inputLayout;
    /**
     * 当前输入字符
     */
    private String content = "";

    /**
     * The only constructor takes an AttributeSet. Attributes are read before initViews because the
     * box count, size, margins and text size are used while the boxes are created.
     */
    public PasswordInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeInput);

        boxCount = typedArray.getInt(R.styleable.vericationCodeInput_box, 6);
        childHorizontalPadding = (int) typedArray.getDimension(R.styleable.vericationCodeInput_child_h_padding, 0F);
        childVerticalPadding = (int) typedArray.getDimension(R.styleable.vericationCodeInput_child_v_padding, 0F);
        // TypedArray.getString returns null when the attribute is absent, which replaces the
        // "number" default.
        inputType = typedArray.getString(R.styleable.vericationCodeInput_inputType);
        childWidth = (int) typedArray.getDimension(R.styleable.vericationCodeInput_child_width, childWidth);
        childHeight = (int) typedArray.getDimension(R.styleable.vericationCodeInput_child_height, childHeight);
        inputTextSize = typedArray.getDimensionPixelSize(R.styleable.vericationCodeInput_input_size, UiUtil.dipToPxInt(24));
        cipherTextSize = typedArray.getDimensionPixelSize(R.styleable.vericationCodeInput_cipher_size, UiUtil.dipToPxInt(13));
        autoShowKeyboard = typedArray.getBoolean(R.styleable.vericationCodeInput_is_auto_show, false);
        typedArray.recycle();
        // Plain display for a freshly typed character, and the hiding transformation that
        // RestoreTextRunnable applies later.
        showTransformation = HideReturnsTransformationMethod.getInstance();
        hideTransformation = new BiggerDotPasswordTransformationMethod();
        initViews(context);
    }

    /**
     * 输入框监听器
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String editable = s.toString();
            int length = editable.length();
            // Over-long input is cut to boxCount, and setText re-enters this watcher with the cut
            // text. Example: content "123456", box count 6, and a paste makes "1234567". The
            // re-entry sees equal lengths and changes no box.
            if (length > boxCount) {
                inputEdit.setText(editable.substring(0, boxCount));
                inputEdit.setSelection(boxCount);
                return;
            }
            // Each removed character clears one box, starting from the last filled one.
            if (editable.length() < content.length()) {
                // clearLastBox always empties the last filled box, so one box is cleared from the
                // end for each removed character. Example: content "1234" and new text "12" clear
                // box 4, then box 3.
                for (int i = editable.length(); i < content.length(); i++) {
                    clearLastBox();
                }
                int childCount = inputLayout.getChildCount();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < childCount; i++) {
                    stringBuilder.append((((TextView) inputLayout.getChildAt(i)).getText()));
                }
                content = editable;
                return;
            } else {

                // Added characters are taken as the part after the old content's length, so the
                // text is treated as growing at its end. Example: content "12" and new text "1234"
                // give "34", which fills boxes 3 and 4. Equal lengths give an empty string and
                // change no box.
                String newContent = "";
                if (TextUtils.isEmpty(content)) {
                    newContent = s.toString();
                } else {
                    newContent = editable.substring(content.length());
                }
                content = s.toString();
                // Each added character fills the next empty box.
                for (int i = 0; i < newContent.length(); i++) {
                    fillNextBox(String.valueOf(newContent.charAt(i)));
                }
                // Completion is checked only after something was added, so deletions never fire
                // the listener.
                if (newContent.length() > 0) {
                    checkComplete();
                }
            }
        }
    };
    private TransformationMethod showTransformation;
    private TransformationMethod hideTransformation;

    /**
     * 清空最后一个格子
     */
    private void clearLastBox() {
        // Scans backwards from the last box and empties the first one that holds a character. If
        // every box is empty, nothing changes.
        for (int i = inputLayout.getChildCount() - 1; i >= 0; i--) {
            TextView child = (TextView) inputLayout.getChildAt(i);
            if (child.getText().length() == 1) {
                child.setText("");
                return;
            }
        }
    }

    /**
     * 检查输入是否完成
     */
    private void checkComplete() {
        if (inputEdit.getText() != null) {
            String result = inputEdit.getText().toString();
            // Fires only on an exact match with boxCount. The watcher's truncation keeps longer
            // text from staying in the edit text.
            if (result.length() == boxCount) {
                if (completeListener != null) {
                    completeListener.onComplete(result);
                }
            }
        }
    }

    /**
     * 填充下一个输入框
     */
    private void fillNextBox(String content) {
        int childCount = inputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) inputLayout.getChildAt(i);
            // The first empty box from the left gets the character. If every box is full, the
            // character is dropped.
            if (child.getText().length() < 1) {
                // Text size and transformation are set again here because the box may still carry
                // the cipher size from earlier input.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
                child.setText(content);
                child.setTransformationMethod(showTransformation);
                // After 200 ms the box switches to the hiding transformation and the cipher size.
                // RestoreTextRunnable applies this only once.
                child.postDelayed(new RestoreTextRunnable(child, hideTransformation, cipherTextSize), 200);
                return;
            }
        }
    }

    private void initViews(Context context) {
        // Inflates into this layout, then looks up the edit text and the box container by id, so
        // both ids must exist in the inflated layout.
        View.inflate(context, R.layout.common_password_input_layout, this);
        inputEdit = findViewById(R.id.cm_edit_input);
        inputLayout = findViewById(R.id.cm_lin_input);
        // Tapping the row of boxes opens the keyboard for the edit text, which holds the actual
        // input.
        inputLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PasswordInputLayout.class);
                inputEdit.showKeyboard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Colors come from the theme at creation time. resetColor applies the current theme again
        // later.
        boolean lightTheme = ThemeMode.isLightTheme();
        for (int i = 0; i < boxCount; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childWidth, childHeight);
            params.topMargin = params.bottomMargin = childVerticalPadding;
            params.leftMargin = params.rightMargin = childHorizontalPadding;
            params.setMarginStart(childHorizontalPadding);
            params.setMarginEnd(childHorizontalPadding);
            params.gravity = Gravity.CENTER;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
            textView.setTextColor(ResourceUtils.getColor(lightTheme ? R.color.hs_text_primary : R.color.hs_text_primary_night));
            textView.setBackground(ResourceUtils.getDrawable(getContext(), lightTheme ? R.drawable .cm_shape_password_input_bg : R.drawable .cm_shape_password_input_bg_night));
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            // Box ids run from 0 to boxCount - 1.
            textView.setId(i);
            textView.setEms(1);
            inputLayout.addView(textView, i);
        }
    }

    /**
     * 清空所有内容
     */
    public void clearContent() {
        // The boxes are emptied before the edit text. While attached, emptying the edit text sends
        // the watcher into its deletion branch, which finds nothing left to clear and resets
        // content to an empty string.
        if (inputLayout == null) {
            return;
        }
        int childCount = inputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) inputLayout.getChildAt(i);
            child.setText("");
        }
        if (inputEdit == null) {
            return;
        }
        inputEdit.setText("");
        inputEdit.requestFocus();
    }

    public void focusEdit() {
        inputEdit.requestFocus();
    }

    public String getInputContent() {
        if (inputEdit.getText() == null) {
            return "";
        }
        return inputEdit.getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is added on each attach and removed on detach, so the boxes follow the input
        // only while the view is in a window.
        if (autoShowKeyboard) {
            inputEdit.showKeyboard();
        }
        inputEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (textWatcher != null) {
            inputEdit.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Clears all input, then reapplies the current theme's box background and text color.
     */
    public void onVisible() {
        clearContent();
        resetColor();
    }

    public void resetColor() {
        int childCount = inputLayout.getChildCount();
        boolean lightMode = ThemeMode.isLightTheme();
        int boxBg = lightMode ? R.drawable .cm_shape_password_input_bg : R.drawable .cm_shape_password_input_bg_night;
        int textColor = ResourceUtils.getColor(lightMode? R.color.hs_text_primary: R.color.hs_text_primary_night);
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) inputLayout.getChildAt(i);
            child.setText("");
            child.setBackground(ResourceUtils.getDrawable(getContext(), boxBg));
            child.setTextColor(textColor);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag goes only to the direct children of this layout. Nested views such as the
        // individual boxes are not visited.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    public void showSoftInput(boolean showSoftInput) {
        if (showSoftInput) {
            inputEdit.showKeyboard();
            inputEdit.requestFocus();
        } else {
            inputEdit.hideKeyboard();
        }
    }

    /**
     * 输入完成监听器
     */
    public interface OnCompleteListener {
        void onComplete(String content);
    }

    /**
     * Applies the hiding transformation and cipher text size to one box when posted. It drops its
     * reference after the first run, so running it again does nothing.
     */
    private static class RestoreTextRunnable implements Runnable {

        private TextView textView;
        private TransformationMethod transformation;
        private float textSize;

        public RestoreTextRunnable(TextView textView, TransformationMethod transformation, float textSize) {
            this.textView = textView;
            this.transformation = transformation;
            this.textSize = textSize;
        }

        @Override
        public void run() {
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTransformationMethod(transformation);
                textView = null;
            }
        }
    }
}
