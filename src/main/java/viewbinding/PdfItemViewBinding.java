/*
 * Binds an existing view to typed fields; the view has a DTConstraintLayout root with a content
 * icon, a FrameLayout delete control and a text view. There is no inflate method, so callers
 * inflate the layout themselves and pass the root to bind. bind finds the three children by ID and
 * throws a NullPointerException naming the first missing one.
 */
package viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

@Instrumented
public final class PdfItemViewBinding implements ViewBinding {
    @NonNull
    private final DTConstraintLayout rootView;

    @NonNull
    public final DTImageView contentIcon;

    @NonNull
    public final FrameLayout deleteButton;

    @NonNull
    public final HSDTTextView pdfText;

    private PdfItemViewBinding(
            @NonNull DTConstraintLayout rootView,
            @NonNull DTImageView contentIcon,
            @NonNull FrameLayout deleteButton,
            @NonNull HSDTTextView pdfText
    ) {
        this.rootView = rootView;
        this.contentIcon = contentIcon;
        this.deleteButton = deleteButton;
        this.pdfText = pdfText;
    }

    @Override
    @NonNull
    public DTConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdfItemViewBinding bind(@NonNull View rootView) {
        // CHECKSTYLE:OFF
        int id;
        // id is set before each lookup, so a break leaves the missing ID. For example, with
        // ivContent present but ivDelete absent, the exception reports ivDelete.
        missingId: {
            id = R.ViewIds.ivContent;
            DTImageView contentIcon = ViewBindings.findChildViewById(rootView, id);
            if (contentIcon == null) {
                break missingId;
            }

            id = R.ViewIds.ivDelete;
            FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.ViewIds.tvPDF;
            HSDTTextView pdfText = ViewBindings.findChildViewById(rootView, id);
            if (pdfText == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed. A missing child is therefore
            // reported before a root of the wrong type raises ClassCastException.
            return new PdfItemViewBinding((DTConstraintLayout) rootView, contentIcon, deleteButton,
                    pdfText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
