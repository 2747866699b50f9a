/*
 * Gives typed access to the views of the statement PDF screen layout. inflate parses the layout,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up the seven
 * required children by id and fails fast with the resource name of the first one that is absent.
 * The included password layout is wrapped in its own binding. Every field is final and set once in
 * the private constructor.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.github.barteksc.pdfviewer.PDFView;
import com.dordevo.trade.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class ActivityStatementPdfBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPdf;

  /**
   * Holds the included password layout's own binding rather than the raw view, so its children are
   * reached as that binding's fields.
   */
  @NonNull
  public final PasswordInputBinding layoutPwd;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final HeaderWidget title;

  @NonNull
  public final TextView tvPageNo;

  @NonNull
  public final View vProgress;

  private ActivityStatementPdfBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPdf,
      @NonNull PasswordInputBinding layoutPwd, @NonNull PDFView pdfView,
      @NonNull View shadowView, @NonNull HeaderWidget title, @NonNull TextView tvPageNo,
      @NonNull View vProgress) {
    this.rootView = rootView;
    this.ivPdf = ivPdf;
    this.layoutPwd = layoutPwd;
    this.pdfView = pdfView;
    this.shadowView = shadowView;
    this.title = title;
    this.tvPageNo = tvPageNo;
    this.vProgress = vProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatementPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater generates no parent-derived layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatementPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params here.
    // With a non-null inflater the call goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_activity_statement_pdf, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_activity_statement_pdf, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent.
    // The binding still wraps the layout's own root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatementPdfBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when several views are absent the error names the earliest
    // one, e.g. iv_pdf before pdfView.
    missingId: {
      id = R.id.iv_pdf;
      ImageView ivPdf = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf == null) {
        break missingId;
      }

      id = R.id.layoutPwd;
      View layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, before the remaining lookups run.
      PasswordInputBinding binding_layoutPwd = PasswordInputBinding.bind(layoutPwd);

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tittle;
      HeaderWidget title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvPageNo;
      TextView tvPageNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNo == null) {
        break missingId;
      }

      id = R.id.v_progress;
      View vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast then requires the layout root to be
      // a ConstraintLayout.
      return new ActivityStatementPdfBinding((ConstraintLayout) rootView, ivPdf,
          binding_layoutPwd, pdfView, shadowView, title, tvPageNo, vProgress);
    }
    // Only a break reaches here, so id still holds the id that failed. It is turned into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
