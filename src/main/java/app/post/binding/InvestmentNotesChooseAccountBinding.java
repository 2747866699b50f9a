/*
 * Gives the account-picker dialog's views as fields. bind casts the given content root, and the
 * constructor finds the close button and, for each of three markets, a row with its account icon,
 * account name, status, balance and check mark. The three groups repeat the same shape with hk, us
 * and cn ids, so the dialog can fill each market's row the same way.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dordevo.post.R;

/**
 * The investment-notes account picker (layout dialog_investment_notes_choose_account): the views
 * InvestmentNotesChooseAccountDialog reads, written from its calls.
 */
public final class InvestmentNotesChooseAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCloseAccount;
    /**
     * First group: this row and the five views after it take the _hk ids.
     */
    @NonNull
    public final LinearLayout llTypeHk;
    @NonNull
    public final ImageView ivHkAccount;
    @NonNull
    public final TextView tvHkAccount;
    @NonNull
    public final TextView tvHkStatus;
    @NonNull
    public final TextView tvHkBalance;
    @NonNull
    public final ImageView ivHkChecked;
    /**
     * Second group, with the _us ids; its status field is spelled tvUSStatus, unlike the others in
     * the group.
     */
    @NonNull
    public final LinearLayout llTypeUs;
    @NonNull
    public final ImageView ivUsAccount;
    @NonNull
    public final TextView tvUsAccount;
    @NonNull
    public final TextView tvUSStatus;
    @NonNull
    public final TextView tvUsBalance;
    @NonNull
    public final ImageView ivUsChecked;
    /**
     * Third group, with the _cn ids.
     */
    @NonNull
    public final LinearLayout llTypeCn;
    @NonNull
    public final ImageView ivCnAccount;
    @NonNull
    public final TextView tvCnAccount;
    @NonNull
    public final TextView tvCnStatus;
    @NonNull
    public final TextView tvCnBalance;
    @NonNull
    public final ImageView ivCnChecked;

    /**
     * Looks up all nineteen child views by id under the root, once.
     */
    private InvestmentNotesChooseAccountBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivCloseAccount = rootView.findViewById(R.id.iv_close_account);
        llTypeHk = rootView.findViewById(R.id.ll_type_hk);
        ivHkAccount = rootView.findViewById(R.id.iv_hk_account);
        tvHkAccount = rootView.findViewById(R.id.tv_hk_account);
        tvHkStatus = rootView.findViewById(R.id.tv_hk_status);
        tvHkBalance = rootView.findViewById(R.id.tv_hk_balance);
        ivHkChecked = rootView.findViewById(R.id.iv_hk_checked);
        llTypeUs = rootView.findViewById(R.id.ll_type_us);
        ivUsAccount = rootView.findViewById(R.id.iv_us_account);
        tvUsAccount = rootView.findViewById(R.id.tv_us_account);
        tvUSStatus = rootView.findViewById(R.id.tv_us_status);
        tvUsBalance = rootView.findViewById(R.id.tv_us_balance);
        ivUsChecked = rootView.findViewById(R.id.iv_us_checked);
        llTypeCn = rootView.findViewById(R.id.ll_type_cn);
        ivCnAccount = rootView.findViewById(R.id.iv_cn_account);
        tvCnAccount = rootView.findViewById(R.id.tv_cn_account);
        tvCnStatus = rootView.findViewById(R.id.tv_cn_status);
        tvCnBalance = rootView.findViewById(R.id.tv_cn_balance);
        ivCnChecked = rootView.findViewById(R.id.iv_cn_checked);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InvestmentNotesChooseAccountBinding bind(@NonNull View rootView) {
        // The root must be the layout's LinearLayout; any other view type throws
        // ClassCastException here.
        return new InvestmentNotesChooseAccountBinding((LinearLayout) rootView);
    }
}
