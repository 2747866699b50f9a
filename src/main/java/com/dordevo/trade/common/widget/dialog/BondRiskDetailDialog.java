/*
 * onCreateDialog builds a platform AlertDialog with a title, a message from buildMessage and one
 * button that dismisses it. The detail is held in a final field set by the constructor. The
 * no-argument constructor passes null, which buildMessage turns into two "--" lines.
 */
package com.dordevo.trade.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondDetailBean;

/**
 * Shows a bond's default (risk) detail: the default date and its type, with one close button.
 * A missing value shows "--".
 */
public class BondRiskDetailDialog extends DialogFragment {

    @Nullable
    private final BondDetailBean.DefaultDetailDataBean detail;

    public BondRiskDetailDialog() {
        this(null);
    }

    public BondRiskDetailDialog(@Nullable BondDetailBean.DefaultDetailDataBean detail) {
        this.detail = detail;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ts_bond_risk_detail_title)
                .setMessage(buildMessage(detail))
                .setPositiveButton(R.string.i_got_ti, (dialog, which) -> dismiss())
                .create();
    }

    /**
     * The date goes on the first line and the type on the second, and each falls back to "--" on
     * its own. For example, a detail with a date and an empty type gives the date, a newline, then
     * "--".
     */
    static String buildMessage(@Nullable BondDetailBean.DefaultDetailDataBean detail) {
        String date = detail == null ? null : detail.getDate();
        String type = detail == null ? null : detail.getType();
        return (TextUtils.isEmpty(date) ? "--" : date) + "\n" + (TextUtils.isEmpty(type) ? "--" : type);
    }
}
