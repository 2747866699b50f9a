/*
 * Gives typed access to four skin-aware check boxes under a ConstraintLayout root, using the same
 * ids and lookup order as IndexCheckBoxesAltBinding. There is no inflate method: the caller passes
 * an already inflated root to bind. bind either finds every box and returns the binding or throws
 * a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;

import skin.support.widget.SkinCompatCheckBox;

@Instrumented
public final class IndexCheckBoxesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final SkinCompatCheckBox csiBox;

    @NonNull
    public final SkinCompatCheckBox hsBox;

    @NonNull
    public final SkinCompatCheckBox nasdaqBox;

    @NonNull
    public final SkinCompatCheckBox sp500Box;

    /**
     * Private, so bind is the only way to get an instance, and it sets every field to a non-null
     * view.
     */
    private IndexCheckBoxesBinding(@NonNull ConstraintLayout root, @NonNull SkinCompatCheckBox csiBox,
            @NonNull SkinCompatCheckBox hsBox, @NonNull SkinCompatCheckBox nasdaqBox,
            @NonNull SkinCompatCheckBox sp500Box) {
        this.root = root;
        this.csiBox = csiBox;
        this.hsBox = hsBox;
        this.nasdaqBox = nasdaqBox;
        this.sp500Box = sp500Box;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IndexCheckBoxesBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up, so a missing view can be named in the exception.
        int id;
        // The block lets a null lookup jump straight to the throw with id still holding the id
        // that failed. For example, a layout lacking only cbSP500Index fails after the other three
        // boxes were found.
        missingId: {
            id = R.id.cbCSIIndex;
            SkinCompatCheckBox csiBox = ViewBindings.findChildViewById(rootView, id);
            if (csiBox == null) {
                break missingId;
            }

            id = R.id.cbHSIndex;
            SkinCompatCheckBox hsBox = ViewBindings.findChildViewById(rootView, id);
            if (hsBox == null) {
                break missingId;
            }

            id = R.id.cbNASDAIndex;
            SkinCompatCheckBox nasdaqBox = ViewBindings.findChildViewById(rootView, id);
            if (nasdaqBox == null) {
                break missingId;
            }

            id = R.id.cbSP500Index;
            SkinCompatCheckBox sp500Box = ViewBindings.findChildViewById(rootView, id);
            if (sp500Box == null) {
                break missingId;
            }

            return new IndexCheckBoxesBinding((ConstraintLayout) rootView, csiBox, hsBox, nasdaqBox,
                    sp500Box);
        }
        // The message names the view by its resource name, not its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
