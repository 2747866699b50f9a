/*
 * Shows a full-screen dialog built from dialog_hold_history, then restyles three of its text views
 * once the base class has created the view. Two texts get their first nine characters in bold, and
 * a third has its first character replaced by a warning icon.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.dialog.FullScreenDialog;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

public class HoldHistoryDialog extends FullScreenDialog {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class creates the view, so the lookups below only work if that layout contains
        // these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView NLMS1 = view.findViewById(R.ViewIds.nlms1);
        SpannableString nlms1 = new SpannableString(ResourceUtils.getStringById(R.string.hold_history_nlms_1));
        // The span covers characters 0 to 9, so each of these strings must be at least nine
        // characters long, or setSpan throws.
        nlms1.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NLMS1.setText(nlms1);

        TextView NLMS2 = view.findViewById(R.ViewIds.nlms2);
        SpannableString nlms2 = new SpannableString(ResourceUtils.getStringById(R.string.hold_history_nlms_2));
        nlms2.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NLMS2.setText(nlms2);

        TextView warningTxt = view.findViewById(R.ViewIds.warningText);
        SpannableString warningTxtSpan = new SpannableString(
                ResourceUtils.getStringById(R.string.hold_history_desc_3));
        Drawable warningDrawable = ResourceUtils.getDrawable(getContext(), R.drawable.icon_warning);

        // If the drawable cannot be loaded, setText is skipped and the TextView keeps its previous
        // text, with no icon and no substituted string.
        if (warningDrawable != null) {
            // An ImageSpan needs bounds to size itself. Here the icon is a 12dp square, converted
            // to pixels.
            warningDrawable.setBounds(0, 0, UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(12));
            // The icon replaces the string's first character, 0 to 1, rather than being inserted
            // before it.
            warningTxtSpan.setSpan(new ImageSpan(warningDrawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            warningTxt.setText(warningTxtSpan);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        // The layout resource handed to the base class; onCreateView depends on this layout for
        // the ids it looks up.
        return R.layout.dialog_hold_history;
    }


}
