/*
 * Binds a `ConstraintLayout` root with six required child views and one optional divider. `bind`
 * checks the required ids in order and throws for the first one it cannot find. The divider is
 * looked up last and may be absent without failing, so the same class can bind layouts that
 * include `vDivider` and layouts that omit it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class IndexCompareBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final AppCompatTextView beatUsersText;
    @NonNull
    public final RiseFallTextView beatUsersValue;
    @NonNull
    public final AppCompatImageView chooseIndexIcon;
    @NonNull
    public final AppCompatTextView indexCompareText;
    @NonNull
    public final RiseFallTextView indexCompareValue;
    /**
     * Null whenever the bound layout has no `vDivider`, so callers must check it before use,
     * unlike the other fields.
     */
    @Nullable
    public final View divider;

    /**
     * The parameter order puts `chooseIndexIcon` before `beatUsersText`, unlike the field order.
     * `bind` passes its arguments in this parameter order.
     */
    private IndexCompareBinding2(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull AppCompatImageView chooseIndexIcon, @NonNull AppCompatTextView beatUsersText, @NonNull RiseFallTextView beatUsersValue, @NonNull AppCompatTextView indexCompareText, @NonNull RiseFallTextView indexCompareValue, @Nullable View divider) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.beatUsersText = beatUsersText;
        this.beatUsersValue = beatUsersValue;
        this.chooseIndexIcon = chooseIndexIcon;
        this.indexCompareText = indexCompareText;
        this.indexCompareValue = indexCompareValue;
        this.divider = divider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Six lookups can fail, each one breaking to the throw with its own id. The seventh lookup,
     * for the divider, never fails.
     */
    @NonNull
    public static IndexCompareBinding2 bind(@NonNull View rootView) {

        // `id` tracks the current lookup, so the error names whichever required view broke the
        // sequence.
        int id = R.id.barrierIndexCompareEnd;
        missingId: {
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.ivChooseIndex;
            AppCompatImageView chooseIndexIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (chooseIndexIcon == null) {
                break missingId;
            }

            id = R.id.tvBeatUsers;
            AppCompatTextView beatUsersText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (beatUsersText == null) {
                break missingId;
            }

            id = R.id.tvBeatUsersValue;
            RiseFallTextView beatUsersValue = (RiseFallTextView) ViewBindings.findChildViewById(rootView, id);
            if (beatUsersValue == null) {
                break missingId;
            }

            id = R.id.tvIndexCompare;
            AppCompatTextView indexCompareText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (indexCompareText == null) {
                break missingId;
            }

            id = R.id.tvIndexCompareValue;
            RiseFallTextView indexCompareValue = (RiseFallTextView) ViewBindings.findChildViewById(rootView, id);
            if (indexCompareValue == null) {
                break missingId;
            }

            // This lookup has no null check and no `break`, so a missing divider yields a binding
            // with a null `divider` instead of an exception.
            id = R.id.vDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            // 使用可空对象

            return new IndexCompareBinding2((ConstraintLayout) rootView, barrier, chooseIndexIcon, beatUsersText, beatUsersValue, indexCompareText, indexCompareValue, divider);
        }
        // Only the six required lookups can reach this line, so the message never names
        // `vDivider`. For example, a layout missing `tvBeatUsersValue` reports that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
