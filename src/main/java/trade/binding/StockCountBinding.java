/*
 * Holds typed references to a quantity-entry widget: a label, an editable count field, add and
 * minus controls with their icons and lot-size-multiple texts, and a position-mode image and
 * frame. There is no inflate method, only bind, so callers pass a view tree inflated elsewhere
 * whose root is a RelativeLayout. bind resolves all eleven children in declaration order. It
 * either returns a binding with every field set or throws, naming the first child it could not
 * find. All fields are final, so a binding never changes which views it points to after
 * construction.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.StockCountEditText;

@Instrumented
public final class StockCountBinding implements ViewBinding {
    /**
     * Cast from the view given to bind only after all lookups succeed, so a missing child shows up
     * as NullPointerException before a wrong root type would show up as ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView addIV;

    /**
     * btnAdd and btnMinus are typed as ConstraintLayout, not Button, and are separate views from
     * the addIV and minusIV images.
     */
    @NonNull
    public final ConstraintLayout btnAdd;

    @NonNull
    public final ConstraintLayout btnMinus;

    @NonNull
    public final ImageView btnPosMode;

    @NonNull
    public final LinearLayout editLayout;

    /**
     * A project-specific StockCountEditText; the generic lookup assigns it through a cast, so a
     * layout with a plain EditText at et_count would fail with ClassCastException.
     */
    @NonNull
    public final StockCountEditText etCount;

    @NonNull
    public final ImageView minusIV;

    @NonNull
    public final FrameLayout posView;

    @NonNull
    public final TextView tvAddLotSizeMultiple;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvMinusLotSizeMultiple;

    private StockCountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIV,
            @NonNull ConstraintLayout btnAdd, @NonNull ConstraintLayout btnMinus,
            @NonNull ImageView btnPosMode, @NonNull LinearLayout editLayout,
            @NonNull StockCountEditText etCount, @NonNull ImageView minusIV,
            @NonNull FrameLayout posView, @NonNull TextView tvAddLotSizeMultiple,
            @NonNull TextView tvLabel, @NonNull TextView tvMinusLotSizeMultiple) {
        this.rootView = rootView;
        this.addIV = addIV;
        this.btnAdd = btnAdd;
        this.btnMinus = btnMinus;
        this.btnPosMode = btnPosMode;
        this.editLayout = editLayout;
        this.etCount = etCount;
        this.minusIV = minusIV;
        this.posView = posView;
        this.tvAddLotSizeMultiple = tvAddLotSizeMultiple;
        this.tvLabel = tvLabel;
        this.tvMinusLotSizeMultiple = tvMinusLotSizeMultiple;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockCountBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup. If both btn_minus and posView are missing, only
        // btn_minus is reported, because the block exits at the first null.
        missingId: {
            id = R.ViewIds.addIV;
            ImageView addIV = ViewBindings.findChildViewById(rootView, id);
            if (addIV == null) {
                break missingId;
            }

            id = R.ViewIds.btn_add;
            ConstraintLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.ViewIds.btn_minus;
            ConstraintLayout btnMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMinus == null) {
                break missingId;
            }

            id = R.ViewIds.btn_posMode;
            ImageView btnPosMode = ViewBindings.findChildViewById(rootView, id);
            if (btnPosMode == null) {
                break missingId;
            }

            id = R.ViewIds.editLayout;
            LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
            if (editLayout == null) {
                break missingId;
            }

            id = R.ViewIds.et_count;
            StockCountEditText etCount = ViewBindings.findChildViewById(rootView, id);
            if (etCount == null) {
                break missingId;
            }

            id = R.ViewIds.minusIV;
            ImageView minusIV = ViewBindings.findChildViewById(rootView, id);
            if (minusIV == null) {
                break missingId;
            }

            id = R.ViewIds.posView;
            FrameLayout posView = ViewBindings.findChildViewById(rootView, id);
            if (posView == null) {
                break missingId;
            }

            id = R.ViewIds.tv_addLotSizeMultiple;
            TextView tvAddLotSizeMultiple = ViewBindings.findChildViewById(rootView, id);
            if (tvAddLotSizeMultiple == null) {
                break missingId;
            }

            id = R.ViewIds.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.ViewIds.tv_minusLotSizeMultiple;
            TextView tvMinusLotSizeMultiple = ViewBindings.findChildViewById(rootView, id);
            if (tvMinusLotSizeMultiple == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly. The three trailing TextViews
            // share a type, so swapping any two would still compile but bind the wrong views.
            return new StockCountBinding((RelativeLayout) rootView, addIV, btnAdd, btnMinus,
                    btnPosMode, editLayout, etCount, minusIV, posView, tvAddLotSizeMultiple,
                    tvLabel, tvMinusLotSizeMultiple);
        }
        // Turns the failing numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
