/*
 * Checks password and phone input and reports the first rule that is broken. Password checks
 * return an OpResult whose message comes from string resources read through AppConfig.appContext,
 * which must be set before any call. The phone check returns a boolean and leaves its message in
 * the shared lastError field.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.wq.controls.R;

import app.quotes.AppConfig;

/**
 * 对用户输入进行校验
 */
public class InputValidator {
    /**
     * Written only by checkPhone, which resets it on each call. Because it is static, it holds the
     * outcome of whichever call ran last.
     */
    public static String lastError = "";

    public static OpResult validatePassword(String pass, String pass1) {

        OpResult result = new OpResult();
        // Checks run in the order empty, shorter than 6, mismatch. A failed result keeps success
        // at its default of false.
        if (TextUtils.isEmpty(pass)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.pass_is_not_null));

        } else if (pass.length() < 6) {
            return result.setMessage(AppConfig.appContext.getString(R.string.please_input_six_number));
        } else if (!pass.equals(pass1)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.twice_pass_not_simple));
        } else {
            return result.setSuccess(true);
        }
    }

    public static OpResult validateNewPassword(String pass, String pass1, int minCount, int maxCount) {

        OpResult result = new OpResult();
        if (TextUtils.isEmpty(pass)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.pass_is_not_null));

        }
        if (!pass.equals(pass1)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.pass_is_not_patch));
        }
        // Length is checked against the caller's bounds before the pattern. For bounds 8 and 16
        // the message is the prefix, then "8-16", then the suffix.
        if ((pass.length() < minCount) || (pass.length() > maxCount)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.input_please) + minCount + "-" + maxCount + AppConfig.appContext.getString(R.string.pass_number));
        }
        /**
         * 正则表达式：验证密码
         */
        String reg = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{6,20}$";
        // The pattern rejects text that is all digits, all letters or all other characters. It
        // also requires 6 to 20 characters, so it narrows any wider bounds: "abc123" passes,
        // "abcdef" fails.
        if (!TextFormatUtils.regexMatches(reg, pass)) {
            return result.setMessage(AppConfig.appContext.getString(R.string.pass_char_num_symbol));
        } else {
            return result.setSuccess(true);
        }
    }

    public static boolean checkPhone(@NonNull Context context, String phone, @NonNull View refocus) {
        lastError = "";
        if ((phone == null) || ("".equals(phone.trim()))) {
            lastError = context.getString(R.string.please_input_phone);
            // On each failure, focus moves to refocus so the user lands on the field to correct.
            refocus.requestFocus();
            return false;
        }

        // Accepts the trimmed text only as 11 digits beginning with 1.
        if (!TextFormatUtils.regexMatches("^1\\d{10}$", phone.trim())) {
            lastError = context.getString(R.string.input_phone_err);
            refocus.requestFocus();
            return false;
        }

        return true;
    }

}
