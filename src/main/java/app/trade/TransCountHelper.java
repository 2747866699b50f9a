/*
 * Static helpers that take a TransCountLayout callback, an EditText and a validation Runnable; the
 * default variant forwards its three arguments unchanged to bindTransCount.
 */
package app.trade;

import android.widget.EditText;

import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout;

import org.jetbrains.annotations.Nullable;

public final class TransCountHelper {
    public static void bindTransCount(TransCountLayout.TransCountCallback transCountCallback, @Nullable EditText mMinEnterEditText, @Nullable Runnable validate) {

    }
    public static void bindTransCountDefault(TransCountLayout.TransCountCallback callback, EditText anchor, Runnable validator) {
        bindTransCount(callback, anchor, validator);
    }
}
