/*
 * Binds four skin-aware check boxes under a ConstraintLayout root into typed fields. Only bind is
 * offered, so the caller inflates the view tree itself and passes in its root. bind looks up each
 * box by id in a fixed order. It either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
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
public final class IndexCheckBoxesAltBinding implements ViewBinding {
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

    private IndexCheckBoxesAltBinding(@NonNull ConstraintLayout root,
            @NonNull SkinCompatCheckBox csiBox, @NonNull SkinCompatCheckBox hsBox,
            @NonNull SkinCompatCheckBox nasdaqBox, @NonNull SkinCompatCheckBox sp500Box) {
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
    public static IndexCheckBoxesAltBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up, so a missing view can be named in the exception.
        int id;
        // Any null lookup breaks out of this block with id left at that box's id. For example, if
        // cbHSIndex is absent, cbNASDAIndex and cbSP500Index are never searched.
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

            // The cast needs rootView itself to be a ConstraintLayout. Otherwise a
            // ClassCastException is thrown here, after all four lookups have succeeded.
            return new IndexCheckBoxesAltBinding((ConstraintLayout) rootView, csiBox, hsBox, nasdaqBox,
                    sp500Box);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
