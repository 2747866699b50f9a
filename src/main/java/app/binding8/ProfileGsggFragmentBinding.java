/*
 * Binds the qt_fragment_profile_gsgg layout: a ConstraintLayout root with a content LinearLayout,
 * a LoadingStatusView and two TextViews. inflate builds the tree and delegates to bind, which
 * resolves the four child IDs in order. Only when all four are found does bind construct the
 * binding; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class ProfileGsggFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  private ProfileGsggFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LoadingStatusView loadingStatusView,
      @NonNull TextView tvMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.loadingStatusView = loadingStatusView;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileGsggFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout root for bind. A non-null inflater is
    // routed through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_profile_gsgg, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_gsgg, parent, false);
    // Manual attachment requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileGsggFragmentBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress and survives the break. If tv_more is absent, id
    // stays at R.id.tv_more and the message names it.
    int id;
    missingId: {
      id = R.id.ll_content;
      // findChildViewById searches only the root's descendants and casts the result to the local's
      // type.
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // four lookups succeed.
      return new ProfileGsggFragmentBinding((ConstraintLayout) rootView, llContent,
          loadingStatusView, tvMore, tvTitle);
    }
    // getResourceName turns the int ID into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
