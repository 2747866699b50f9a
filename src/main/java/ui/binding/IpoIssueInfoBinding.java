/*
 * Binds a screen layout to an immutable holder with four children: a LinearLayout, two separate
 * NestedScrollViews and a LoadingStatusView. inflate turns the layout into views, optionally
 * attaches the root to a parent and passes it to bind. bind looks up the four ids in order. It
 * returns a holder only if every lookup succeeds, and otherwise throws a NullPointerException
 * naming the first id that was not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class IpoIssueInfoBinding implements ViewBinding {
  /**
   * Root ConstraintLayout of the layout, handed back by getRoot; the cast in bind is what
   * guarantees its type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * issueNested and issueNestedInfo are two different NestedScrollView children, resolved from the
   * separate ids ipoIssueNested and ipoIssueNestedInfo.
   */
  @NonNull
  public final NestedScrollView issueNested;

  @NonNull
  public final NestedScrollView issueNestedInfo;

  @NonNull
  public final LoadingStatusView loadingStatus;

  private IpoIssueInfoBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout content,
      @NonNull NestedScrollView issueNested, @NonNull NestedScrollView issueNestedInfo,
      @NonNull LoadingStatusView loadingStatus) {
    this.rootView = rootView;
    this.content = content;
    this.issueNested = issueNested;
    this.issueNestedInfo = issueNestedInfo;
    this.loadingStatus = loadingStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation; attach is false in both
    // branches, so attaching happens only through the flag below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_info_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_info_fragment, parent, false);
    // A parent must be supplied when this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order; if both content and loadingStatus are absent, only
      // ipoIssueContent is reported.
      id = R.ViewIds.ipoIssueContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.ipoIssueNested;
      NestedScrollView issueNested = ViewBindings.findChildViewById(rootView, id);
      if (issueNested == null) {
        break missingId;
      }

      id = R.ViewIds.ipoIssueNestedInfo;
      NestedScrollView issueNestedInfo = ViewBindings.findChildViewById(rootView, id);
      if (issueNestedInfo == null) {
        break missingId;
      }

      id = R.ViewIds.ipoLoadingStatus;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      // Reached only when all four children were found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new IpoIssueInfoBinding((ConstraintLayout) rootView, content, issueNested,
          issueNestedInfo, loadingStatus);
    }
    // id still holds the id whose lookup failed, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
