package com.draledor.stock.ui.userstocks.helper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dordevo.quotes.R;

/**
 * Shown to a guest once the suggested stocks are added to the watchlist (RecommendView): they are
 * kept on this device until the user logs in.
 */
public class OptionalSuccessDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.add_success)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
